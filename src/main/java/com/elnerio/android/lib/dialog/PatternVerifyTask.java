/*
 * Checks a drawn pattern with the server and updates the pattern dialog with the outcome. The
 * background step runs the PinCodeCheckRequest passed as the first parameter. Success confirms the
 * pattern and enables payment, while an error shows the wrong overlay or, once enough failures
 * have accrued, the blocked overlay with the button turned into retry.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;

import com.elnerio.android.lib.R;

final class PatternVerifyTask extends com.elnerio.android.lib.payment.ServerCallTask {


    final PatternCheckView view;

    PatternVerifyTask(PatternCheckView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    protected final Object doInBackgroundWork(Object[] params) throws com.elnerio.android.lib.payment.TaskException {
        return ((com.elnerio.android.lib.request.PinCodeCheckRequest) params[0]).checkPinCode();
    }

    @Override
    protected final void onServerError() {
        view.patternView.setDisplayMode(com.elnerio.android.lib.view.pattern.PatternStatus.Wrong);
        view.scheduleHide(view.patternView);
        // failedAttempts is read before it is incremented below: errors one to four see 0 to 3 and
        // get the wrong overlay, and the fifth sees 4 and blocks.
        if (view.failedAttempts < 4) {
            view.errorText.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.incorrect_pattern_text));
            new OverlayDelayTask(view, view.wrongBlock).execute();
        } else {
            view.payNowButton.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(
                    R.string.pattern_blocked_text));
            // Id 72 is PatternCheckView's retry id, so the next click runs ConnectTask instead of
            // a payment.
            view.payNowButton.setId(72);
            view.payNowButton.setEnabled(true);
            new OverlayDelayTask(view, view.blockedBlock).execute();
        }
        view.failedAttempts++;
    }

    @Override
    protected final void onServerSuccess(Object o) {
        view.patternView.setDisplayMode(com.elnerio.android.lib.view.pattern.PatternStatus.Correct);
        view.patternView.disableInput();
        // The static flag makes a later restoreState keep input off for this confirmed pattern.
        PatternCheckView.verified = true;
        view.payNowButton.setEnabled(true);
        view.instructionView.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(
                R.string.pattern_check_confirm_text));
        // 4 is View.INVISIBLE, which hides the help button while keeping its space.
        view.helpButton.setVisibility(4);
    }
}
