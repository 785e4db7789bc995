/*
 * Holds the registration answer: the error code and message are only written here, and
 * needLoadMeta is the only value read back, false unless set.
 */
package com.dorrarix.sdk.bean;

/**
 * The answer to the device registration.
 */
public class RegisterBean {
    private int errorCode;
    private String errorMessage;
    private boolean needLoadMeta;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isNeedLoadMeta() {
        return needLoadMeta;
    }

    public void setNeedLoadMeta(boolean needLoadMeta) {
        this.needLoadMeta = needLoadMeta;
    }
}
