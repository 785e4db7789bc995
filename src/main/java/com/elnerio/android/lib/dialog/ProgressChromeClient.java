package com.elnerio.android.lib.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient
{
	final WebPaymentView page;

	ProgressChromeClient(WebPaymentView page)
	{
		this.page = page;
	}

	public final void onProgressChanged(WebView view, int newProgress)
	{
		// the dialog is cleared once the page finished or failed loading
		if(page.progressDialog != null)
		{
			page.progressDialog.setProgress(newProgress);
		}
	}
}
