package com.elnerio.android.lib.payment2.types;

/**
 * How a carrier billing payment is confirmed: by the SMS that PaymentTask sends, or by a PIN.
 */
public enum CarrierBillingType {
    SMS,
    PIN
}
