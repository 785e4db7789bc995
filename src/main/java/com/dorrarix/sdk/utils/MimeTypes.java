package com.dorrarix.sdk.utils;

import fi.iki.elonen.NanoHTTPD;

/**
 * The type of a file by its name's extension, from the web server library's table.
 */
public final class MimeTypes {
    private static final MimeTypes instance = new MimeTypes();

    public static MimeTypes getInstance() {
        return instance;
    }

    public String getMimeTypeFromName(String name) {
        return NanoHTTPD.getMimeTypeForFile(name);
    }
}
