/*
 * Keeps links inside the WebView with a loading dialog. Each navigation shows dialog 1 and loads
 * the URL in place, page completion dismisses the dialog, and errors show a short toast with the
 * description.
 */
package com.cloud.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cloud.fragment.AppDialogFragment;

final class WebViewActivityClient extends WebViewClient {
   final WebViewActivity activity;


   WebViewActivityClient(WebViewActivity act) {
      this.activity = act;
   }

   /**
    * Returning true after loading the URL here stops the system from also handling it.
    */
   public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
      this.activity.showFragmentDialog(1, (Bundle)null);
      webView.loadUrl(url);
      return true;
   }

   public final void onPageFinished(WebView webView, String url) {
      AppDialogFragment.dismissDialog(this.activity, 1);
   }

   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      Toast.makeText(this.activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
   }
}
