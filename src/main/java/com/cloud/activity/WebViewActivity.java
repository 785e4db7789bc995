/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and zoom enabled, after
 * starting cookie syncing, and shows dialog 1 before the load begins. WebViewActivityClient
 * receives the page events, and the Back key walks the page history before closing the screen.
 */
package com.cloud.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cloud.tv.R;

public class WebViewActivity extends AbsActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieSyncManager.getInstance().sync();
        setContentView(R.layout.webview_layout);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The activity must be started with extras; without them getExtras() returns null and the
        // next line throws.
        Bundle b = getIntent().getExtras();
        String url = (String) b.get("url");
        showFragmentDialog(1, null);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back steps back while the page has history; on the first page it finishes the activity
        // and still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !this.webView.canGoBack()) {
            finish();
        }
        // Returns true when the WebView consumed Back, otherwise whatever the superclass handler
        // returns.
        return handled != true ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
