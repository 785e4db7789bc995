/*
 * Rewrites the card number field as the user types. It reformats the text, fixes the field's
 * maximum length from the first digits, moves focus to the expiry field once the number is
 * complete, and puts the cursor back where the edit happened. onTextChanged records the cursor
 * position, and afterTextChanged uses it once the text has been reformatted.
 */
package com.ixrerex.netswipe.sdk;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;

import com.ixrerex.netswipe.sdk.device.CardNumberUtils;

final class CardNumberTextWatcher implements TextWatcher {

            final EnterCardDetailsActivity activity;
            /**
             * Index to restore after reformatting, or -1 to leave the cursor at the end where the
             * append places it.
             */
            private int cursorPosition;

            CardNumberTextWatcher(EnterCardDetailsActivity activity) {
                this.activity = activity;
                this.cursorPosition = -1;
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                int maxLength = CardNumberUtils.getMaxLength(editable.toString());
                // The length filter is set only while the text is at most seven characters, so the
                // limit chosen from the leading digits stays fixed for the rest of the number.
                if (editable.length() <= 7) {
                    this.activity.cardNumberField.getInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }

                // Clearing and appending the editable fires text watchers, so this watcher is
                // detached to avoid handling its own rewrite again.
                this.activity.cardNumberField.getInput().removeTextChangedListener(this);
                String formatted = CardNumberUtils.formatCardNumber(editable.toString());
                editable.clear();
                editable.append(formatted);
                this.activity.cardNumberField.getInput().addTextChangedListener(this);
                if (editable.length() == maxLength) {
                    this.activity.expiryField.focusInput();
                    EnterCardDetailsActivity.validateInput(this.activity);
                }

                // A saved position past the formatted text is skipped, so the cursor stays at the
                // end.
                if (this.cursorPosition != -1 && this.cursorPosition < formatted.length()) {
                    Selection.setSelection(editable, this.cursorPosition);
                    EnterCardDetailsActivity.validateInput(this.activity);
                }

            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset on every edit so that a plain append at the end restores nothing.
                this.cursorPosition = -1;
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // A deletion puts the cursor at the removal point, e.g. deleting one character at
                // index 5 gives before=1, count=0 and position 5. An insertion before the end puts
                // it just after the inserted text.
                if (before > count) {
                    this.cursorPosition = start;
                } else if (start + count < s.length()) {
                    this.cursorPosition = start + count;
                }

            }
        }
