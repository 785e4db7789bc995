/*
 * Makes a text span open a consent page in a dialog on tap. The tapped view is made unclickable
 * first and a dismiss listener re-enables it, so repeated taps can't stack several dialogs.
 */
package com.elnerio.android.lib.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

final class ConsentLinkSpan extends ClickableSpan {

    final ScreenTen host;

    ConsentLinkSpan(ScreenTen host) {
        super();
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        ProgressScreen consentDialog = new ProgressScreen("https://online.klarna.com/consent_de.yaws");
        consentDialog.setOnDismissListener(new ConsentDismissListener(this, view));
        consentDialog.show();
    }
}
