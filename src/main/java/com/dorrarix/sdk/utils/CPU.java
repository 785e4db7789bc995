/*
 * getFeature turns each ABI name that the device reports into feature bits, and getFeatureString
 * names the bits that are set. Each flag equals 1 shifted left by its index in NAMES, and that is
 * what lets getFeatureString pair bits with names.
 */
package com.dorrarix.sdk.utils;

import android.os.Build;

/**
 * The processor's features, as flags, from the ABIs that the device supports.
 */
public final class CPU {
    public static final int FEATURE_ARM_V5TE = 1;
    public static final int FEATURE_ARM_V6 = 2;
    public static final int FEATURE_ARM_VFP = 4;
    public static final int FEATURE_ARM_V7A = 8;
    public static final int FEATURE_ARM_VFPV3 = 16;
    public static final int FEATURE_ARM_NEON = 32;
    public static final int FEATURE_X86 = 64;
    public static final int FEATURE_MIPS = 128;
    private static final String[] NAMES = { "ARMv5TE", "ARMv6", "VFP", "ARMv7a", "VFPv3", "NEON", "x86", "MIPS" };

    public static int getFeature() {
        int feature = 0;
        // From API 21 on, every supported ABI is listed; older releases give only CPU_ABI and
        // CPU_ABI2.
        for (String abi : Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS
                : new String[] { Build.CPU_ABI, Build.CPU_ABI2 }) {
            // Any arm64 ABI, or armeabi-v7a, sets all six ARM bits: 1+2+4+8+16+32 = 63.
            if (abi.startsWith("arm64") || abi.equals("armeabi-v7a")) {
                feature |= FEATURE_ARM_V5TE | FEATURE_ARM_V6 | FEATURE_ARM_VFP | FEATURE_ARM_V7A
                        | FEATURE_ARM_VFPV3 | FEATURE_ARM_NEON;
            } else if (abi.equals("armeabi")) {
                // Plain armeabi sets only ARMv5TE (1).
                feature |= FEATURE_ARM_V5TE;
            } else if (abi.startsWith("x86")) {
                feature |= FEATURE_X86;
            } else if (abi.startsWith("mips")) {
                feature |= FEATURE_MIPS;
            }
        }
        return feature;
    }

    public static String getFeatureString() {
        int feature = getFeature();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            // Bit i goes with NAMES[i]: a feature of 65 (1|64) gives "ARMv5TE x86".
            if ((feature & (1 << i)) != 0) {
                text.append(text.length() == 0 ? "" : " ").append(NAMES[i]);
            }
        }
        return text.toString();
    }
}
