package com.dorrarix.sdk.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class EncryptUtils {
    /**
     * The MD5 of the text's UTF-8 bytes in lower-case hex, "" for an empty text.
     */
    public static String md5LowerHex(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
