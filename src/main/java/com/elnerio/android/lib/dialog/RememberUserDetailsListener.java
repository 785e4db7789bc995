/*
 * Keeps the remember-me setting and ThankYouDialog's two buttons in step with the checkbox.
 */
package com.elnerio.android.lib.dialog;

import android.widget.CompoundButton;

import com.elnerio.android.lib.AppConfig;

final class RememberUserDetailsListener
    implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ThankYouDialog dialog;

    RememberUserDetailsListener(ThankYouDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {

        AppConfig.getInstance().put("REMEMBER_USER_DETAILS", Boolean.valueOf(isChecked));
        dialog.enhanceSecurityButton.setEnabled(isChecked);
        // With MANDATORY_PATTERN set, ticking the box disables finish and enables enhance
        // security; unticking reverses both.
        if (AppConfig.getInstance().getBoolean("MANDATORY_PATTERN")) {
            dialog.finishButton.setEnabled(!isChecked);
        }
    }
}
