package com.cloud.util;

public final class StringUtils2 {

    /**
     * Text for a list row, and the key its localized string is looked up under: null becomes "",
     * surrounding blanks are dropped.
     */
    public static String toDisplayText(String text) {
        return text == null ? "" : text.trim();
    }

}
