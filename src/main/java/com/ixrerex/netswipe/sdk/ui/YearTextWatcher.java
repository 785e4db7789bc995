/*
 * Watches the year part: deleting back to its start moves focus to the month, and reaching two
 * digits rebuilds the combined text.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class YearTextWatcher implements TextWatcher {
    final ExpiryInputLayout owner ;

    YearTextWatcher(final ExpiryInputLayout owner) {
        this.owner = owner ;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: backspace on "2" reports start 0, before 1, count 0, so focus moves to the
        // month; deleting the last digit of "25" reports start 1, before 1, and focus stays.
        if (before > start && count == 0) {
            this.owner.monthInput.requestFocus();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable e) {
        if (e.length() == 2) {
            this.owner.updateCombinedText();
        }
    }
}
