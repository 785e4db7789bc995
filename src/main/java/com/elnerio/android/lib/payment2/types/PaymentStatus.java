package com.elnerio.android.lib.payment2.types;

/**
 * A payment's status as the server names it.
 */
public enum PaymentStatus {
    AuthorizationProcess,
    Succeed,
    POSCanceled,
    TPCPending,
    UserRejected,
    Pending,
    Failed
}
