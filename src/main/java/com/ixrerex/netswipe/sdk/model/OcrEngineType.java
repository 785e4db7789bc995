/*
 * Kinds of OCR engine: NATIVE, PSEUDO, or NONE.
 */
package com.ixrerex.netswipe.sdk.model;

public enum OcrEngineType {
     NATIVE,
     PSEUDO,
     NONE
}
