/*
 * Follows navigation in WebPaymentView's WebView. It shows a progress dialog while a page loads
 * and removes it when loading finishes or fails. It also intercepts the checkout's success and
 * failure redirects to record the payment result and close the view.
 */
package com.elnerio.android.lib.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.payment2.types.PaymentStatus;

final class PaymentWebViewClient extends WebViewClient
{
	final WebPaymentView page;
	final Activity activity;

	PaymentWebViewClient(WebPaymentView page, Activity activity)
	{
		this.page = page;
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url)
	{
		// Nulling the field after dismissal lets onPageStarted build a fresh dialog for the next
		// page.
		if(page.progressDialog != null && page.progressDialog.isShowing())
		{
			page.progressDialog.dismiss();
			page.progressDialog = null;
		}
		super.onPageFinished(view, url);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// A dialog is built only when none exists, so several page starts before a finish show a
		// single dialog.
		if(page.progressDialog == null)
		{
			page.progressDialog = new ProgressDialog(activity);
			page.progressDialog.setMessage(ResourceUtil.getString(R.string.processing));
			page.progressDialog.show();
		}
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		if(page.progressDialog != null && page.progressDialog.isShowing())
		{
			page.progressDialog.dismiss();
			page.progressDialog = null;
		}
		Toast.makeText(activity, (new StringBuilder()).append("Page failed to load. ").append(description).toString(), Toast.LENGTH_SHORT).show();
		page.onBackPressed();
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Success redirect: a status parameter of "captured" approves the selected fund source and
		// marks the payment Succeed, while any other or missing value leaves it Pending; returning
		// true stops the WebView from loading the redirect.
		if(url.startsWith("http://success.checkout.example"))
		{
			UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
			urlQuerySanitizer.getValue("merchant_order");
			if("captured".equals(urlQuerySanitizer.getValue("status")))
			{
				((QiwiMethod)AppConfig.getInstance().get("SELECTED_FUND_SOURCE")).setStatus(FundSourceStatus.APPROVED);
				page.request.setType(PaymentStatus.Succeed);
			} else
			{
				page.request.setType(PaymentStatus.Pending);
			}
			AppConfig.getInstance().setPaymentResult(page.request);
			// Clearing the flag stops ConfirmPaymentClickListener from overwriting this status
			// with Pending.
			page.paymentPending = false;
			if(AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED"))
				page.dismissWithResult(5);
			else
				page.dismissWithResult(4);
			return true;
		}
		// The failure redirect is consumed too, but it only shows an error and leaves the view
		// open; every other URL returns false so the WebView loads it normally.
		if(url.startsWith("http://failure.checkout.example"))
		{
			ScreenManager.getInstance().showErrorMessage("Error with Qiwi. Please try again.");
			return true;
		}
		else
			return false;
	}
}
