/*
 * Keeps the form's validation state current by revalidating after every text change in the field
 * it watches; the other two callbacks do nothing.
 */
package com.ixrerex.netswipe.sdk;

import android.text.Editable;
import android.text.TextWatcher;

final class UpdateTextWatcher implements TextWatcher {

            final EnterCardDetailsActivity activity;

            UpdateTextWatcher(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                EnterCardDetailsActivity.validateInput(this.activity);
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        }
