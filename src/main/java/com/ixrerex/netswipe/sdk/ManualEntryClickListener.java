/*
 * Switches the entry screen to manual input. The scan step is set first, so the form and the
 * finish logic both see manual mode, and the expiry-provided flag is cleared so backoffice updates
 * no longer overwrite expiry and holder name.
 */
package com.ixrerex.netswipe.sdk;

import android.view.View;

import com.ixrerex.netswipe.sdk.model.ScanStep;

final class ManualEntryClickListener implements View.OnClickListener {

            final EnterCardDetailsActivity activity;

            ManualEntryClickListener(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void onClick(View view) {
                this.activity.scanStep = ScanStep.ENTER_CARD_DETAILS_MANUALLY;
                EnterCardDetailsActivity.clearExpiryDateProvided(this.activity);
                this.activity.showCardEntryForm();
                EnterCardDetailsActivity.validateInput(this.activity);
            }
        }
