/*
 * Publishes SDK and OCR engine version strings and a model checksum as non-final static fields.
 */
package com.ixrerex.netswipe.sdk.ocr;

public final class VersionInfo {
    public static String netswipeVersion = "1.6.0";

    public static String ocrEngineVersion = "1.11.0";

    public static String modelChecksum = "de28ebe1e55dcc4c02f433a3dd5ba4847385a7948acbeffb487261ed46cd1948";
}
