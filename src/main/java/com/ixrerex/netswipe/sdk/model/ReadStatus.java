package com.ixrerex.netswipe.sdk.model;

/**
 * Status of a credit card image read.
 */
public enum ReadStatus {
     PENDING,
     NOT_READABLE,
     TIMEOUT,
     /**
      * An OK read of an unsupported card makes ScanController show the unsupported-card error.
      */
     OK,
     UNKNOWN
}
