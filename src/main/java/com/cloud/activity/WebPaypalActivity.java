/*
 * Shows the HTML passed in the "html" extra in a WebView with JavaScript and zoom turned on, and
 * hands navigation to PaypalWebViewClient. The "url" extra is kept twice, as url and startUrl.
 * When the activity stops it returns RESULT_CANCELED if url still equals startUrl and RESULT_OK
 * otherwise, then finishes, so leaving the screen in any way ends it.
 */
package com.cloud.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cloud.tv.R;
import com.flurry.android.FlurryAgent;

public class WebPaypalActivity extends AbsActivity {
	
	String url;
	String startUrl; 
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cookie sync manager is created and started before the layout and WebView are set up.
		CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieSyncManager.getInstance().sync();

		setContentView(R.layout.web_layout);
		WebView webView = (WebView) findViewById(R.id.web_view);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		Object value = getIntent().getExtras().get("html");
        url = getIntent().getStringExtra("url");
        startUrl = url;
		// A null encoding makes loadData read the data as plain text rather than base64.
		webView.loadData((String) value, "text/html; charset=UTF-8", null);

		webView.setWebChromeClient(new WebChromeClient());
		// The client gets this activity, and url is package-visible, so it can be changed from
		// outside this class before onStop compares it.
		webView.setWebViewClient(new PaypalWebViewClient(this));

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
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        // TextUtils.equals counts two nulls as equal, so with no "url" extra the result is
        // cancelled unless url is set later.
        if(TextUtils.equals(startUrl, url)) {
        	setResult(RESULT_CANCELED, null);
        } else {
        	setResult(RESULT_OK, null);
        }
        finish();
    }

}
