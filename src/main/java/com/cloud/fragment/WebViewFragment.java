/*
 * A fragment that shows the forum page in a WebView with JavaScript and built-in zoom turned on.
 * Page events go to a WebViewErrorClient bound to this fragment.
 */
package com.cloud.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cloud.tv.R;

public class WebViewFragment extends Fragment {

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // It is inflated with no parent, so the container's layout parameters are not applied to the
    // root view.
    final View view = inflater.inflate(R.layout.webview_layout, null);

    final WebView mWebView = (WebView)view.findViewById(R.id.webview);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setBuiltInZoomControls(true);
    mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    mWebView.setWebViewClient(new WebViewErrorClient(this));
    mWebView.loadUrl("http://getaerostream.example/forum");

    return view;
  }

}
