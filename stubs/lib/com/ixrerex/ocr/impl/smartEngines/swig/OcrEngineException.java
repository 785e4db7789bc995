// Stand-in for the card-scan kit's native card detection engine: its error.
package com.ixrerex.ocr.impl.smartEngines.swig;

public class OcrEngineException extends Exception {
    public OcrEngineException(String message) {
        super(message);
    }
}
