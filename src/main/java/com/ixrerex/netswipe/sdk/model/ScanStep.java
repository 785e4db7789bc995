/*
 * Stages of a scan session; ScanController starts at NOT_STARTED.
 */
package com.ixrerex.netswipe.sdk.model;

public enum ScanStep {
    NOT_STARTED,
    SCANNING,
    ENTER_CARD_DETAILS_MANUALLY,
    ENTER_CARD_DETAILS_SCANNED
}
