/*
 * Normalizes the month as digits are typed. It pads the single digits 2 to 9 with a leading zero,
 * drops second digits that would make an invalid month, and pushes a third digit into the year
 * part. After a complete month it moves the cursor to the end, focuses the year and rebuilds the
 * combined text.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

final class MonthTextWatcher implements TextWatcher {
    final ExpiryInputLayout owner ;
    private int changeStart;

    MonthTextWatcher(final ExpiryInputLayout owner) {
        this.owner = owner ;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Records where the latest change started, so afterTextChanged can tell when a digit was
        // typed in front of the existing one.
        this.changeStart = start;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable e) {
        boolean shouldUpdate = false;

        // Detached while e is edited, so its own insert and delete calls do not re-enter this
        // method.
        this.owner.monthInput.removeTextChangedListener(this.owner.monthWatcher);

        // "5" becomes "05"; "0" and "1" wait for a second digit.
        if (e.length() == 1 && !e.toString().equals("0") && !e.toString().equals("1")) {
            e.insert(0, "0");
            shouldUpdate = true;
        } else if (e.length() == 2) {
            // "13" to "19" and "00" lose their second digit, leaving "1" or "0".
            if ((e.charAt(0) == '1' && e.charAt(1) != '0' && e.charAt(1) != '1' && e.charAt(1) != '2') || (e.charAt(0) == '0' && e.charAt(1) == '0')) {
                e.delete(1, 2);
            } else if ((e.charAt(0) != '0' && e.charAt(0) != '1') && this.changeStart == 0) {
                e.delete(0, 1);
            } else {
                shouldUpdate = true;
            }
        } else if (e.length() == 3) {
            // Example: "12" plus "3" gives "123"; the "3" is cut off and placed at the start of
            // the year if the year has at most one digit, and is discarded otherwise.
            CharSequence tmp = e.subSequence(2, 3);
            e.delete(2, 3);

            if (this.owner.yearInput.getText().length() <= 1) {
                this.owner.yearInput.getText().insert(0, tmp);
            }

            shouldUpdate = true;
        }

        if (shouldUpdate) {
            Selection.setSelection(e, e.length());
            this.owner.yearInput.requestFocus();
            this.owner.updateCombinedText();
        }

        this.owner.monthInput.addTextChangedListener(this.owner.monthWatcher);
    }
}
