package com.ixrerex.netswipe.sdk.remote;

import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.model.ReadStatus;

/**
 * What the remote calls report to the scan session. The calls come on the tasks' worker threads.
 */
public interface ScanEventListener {
    void onTimeoutError();

    void onConnectionError();

    void onAuthenticationError();

    void onUnknownError();

    void onOfflineError();

    void onScanReferenceReceived(String scanReference);

    void onCardScanned(NetswipeCardInformation info, String scanReference, boolean expiryDateProvided);

    void onRetryError();

    void onBackofficeUpdate(int progressCount, ReadStatus state, NetswipeCardInformation cardInformation, String scanReference, boolean expiryDateProvided);
}
