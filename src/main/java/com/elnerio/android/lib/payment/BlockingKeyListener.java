package com.elnerio.android.lib.payment;

import android.text.method.DigitsKeyListener;

/**
 * Lets only digits into a field: card number, expiry, CVV and id.
 */
public final class BlockingKeyListener extends DigitsKeyListener {
    public BlockingKeyListener() {
        super(false, false);
    }
}
