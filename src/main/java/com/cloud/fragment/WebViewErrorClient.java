/*
 * Keeps link navigation inside the WebView and shows load errors as a short toast in the
 * fragment's activity.
 */
package com.cloud.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class WebViewErrorClient extends WebViewClient {
  final WebViewFragment fragment;
  
  WebViewErrorClient(final WebViewFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    // Loading the URL in the same view and returning true keeps clicked links out of an external
    // browser.
    view.loadUrl(url);
    return true;
  }
  
  @Override
  public final void onPageFinished(final WebView view, final String url) {
  }
  
  @Override
  public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
    // Only the description reaches the user; errorCode and failingUrl are not shown.
    Toast.makeText(fragment.getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
  }
}
