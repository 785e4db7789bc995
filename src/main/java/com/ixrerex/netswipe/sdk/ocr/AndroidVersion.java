package com.ixrerex.netswipe.sdk.ocr;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixrerex.netswipe.sdk.device.CameraHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * What the kit needs to know of the device: its Android version, camera and CPU, and a fingerprint
 * that the OCR server gets with each scan.
 */
public final class AndroidVersion {

    public static boolean isAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * The scanner needs Android 2.3 (its camera API) and a camera.
     */
    public static boolean isPlatformSupported(Activity activity) {
        return isAtLeast(9) && CameraHelper.getNumberOfCameras(activity) > 0;
    }

    /**
     * Makes ready the card detection engine's library and its data folder (files/data).
     */
    public static void loadNativeLibraries(Context context) {
        new File(context.getFilesDir(), "data").mkdirs();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuFamily(Context context) {
        if (!isAtLeast(21)) {
            return Build.CPU_ABI;
        }
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : System.getProperty("os.arch");
    }

    /**
     * The CPU's feature flags as the kernel lists them, or "" where it does not.
     */
    public static String getCpuFeatures(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Features") || line.startsWith("flags")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            // no such file on this system
        }
        return "";
    }

    /**
     * SHA-256 of the device's id and build, in hex.
     */
    public static String getDigitalFingerprint(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.FINGERPRINT;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(device.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
