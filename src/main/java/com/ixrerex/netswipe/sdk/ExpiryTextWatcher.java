/*
 * Revalidates the form on every expiry change and moves focus to the CVV field once the expiry
 * text reaches seven characters.
 */
package com.ixrerex.netswipe.sdk;

import android.text.Editable;
import android.text.TextWatcher;

final class ExpiryTextWatcher implements TextWatcher {

            final EnterCardDetailsActivity activity;

            ExpiryTextWatcher(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                EnterCardDetailsActivity.validateInput(this.activity);
                if (editable.length() == 7) {
                    this.activity.cvvField.focusInput();
                }

            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        }
