/*
 * Callbacks that report a cancel, each scan attempt's reference, the finished card, or an
 * unsupported platform.
 */
package com.ixrerex.netswipe.sdk.core;

public interface NetswipeCallback {
    void netswipeScannerDidCancel();

    void netswipeScanAttempt(String scanReference);

    void netswipeScannerDidFinishWithCardInfo(NetswipeCardInformation card, String scanReference);

    void platformNotSupported();
}
