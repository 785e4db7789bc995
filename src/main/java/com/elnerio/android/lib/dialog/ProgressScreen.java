package com.elnerio.android.lib.dialog;

import android.app.Dialog;
import android.view.Window;
import android.webkit.WebView;

import com.elnerio.android.lib.payment.ScreenManager;

/**
 * A web page over the checkout: the payment server's help page, or Klarna's consent text. Back
 * closes it.
 */
public final class ProgressScreen extends Dialog {
    public ProgressScreen(String url) {
        super(ScreenManager.getInstance().getActivity());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView page = new WebView(getContext());
        setContentView(page);
        page.loadUrl(url);
    }
}
