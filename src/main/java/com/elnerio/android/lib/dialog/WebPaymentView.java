/*
 * Shows the payment page named by a QiwiPaymentResult's redirect URL in a WebView inside a
 * TimeoutDialog, with a close button and footer. PaymentWebViewClient handles page loads and the
 * checkout redirects, ProgressChromeClient feeds load progress into the progress dialog, and
 * ConfirmPaymentClickListener handles the close button. All three share request, progressDialog
 * and paymentPending with this class and end the view through dismissWithResult.
 */
package com.elnerio.android.lib.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.request.QiwiPaymentResult;
import com.elnerio.android.lib.background.BlueButtonDrawable;
import com.elnerio.android.lib.background.SeparatorLayout;

public final class WebPaymentView extends TimeoutDialog
{
	/**
	 * Payment result whose status the web client or the close button sets before storing it in
	 * AppConfig.
	 */
	QiwiPaymentResult request;
	private WebView webView;
	
	/**
	 * Shared loading indicator; PaymentWebViewClient dismisses it and sets it to null, and
	 * ProgressChromeClient updates it only while it is non-null.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Stays true until a success redirect is handled; while true, closing records the payment as
	 * Pending.
	 */
	boolean paymentPending = true;
	
	/**
	 * Dialog that is used to show the Qiwi payment page
	 * @param request - the result holding the url of the payment page
	 */
	public WebPaymentView(QiwiPaymentResult request)
	{
		super(ScreenManager.getInstance().getActivity());
		this.request = request;
		String url = request.getRedirectUrl();
		// webView is assigned in createContentView, so that method must have run before this load.
		webView.loadUrl(url);
	}
	
	public final QiwiPaymentResult getRequest()
	{
		return request;
	}

	@Override
	protected final View createContentView() 
	{
		boolean isTablet = AppConfig.getInstance().getBoolean("IS_TABLET");
		
		Context mainContext = getContext();
		RelativeLayout mainLayout = new RelativeLayout(mainContext);
	    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    mainParams.gravity = Gravity.CENTER_HORIZONTAL;
	    mainLayout.setLayoutParams(mainParams);
	    mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	    mainLayout.setBackgroundColor(0xFFEEEEEE);
	    
		CardIconView iconView = new CardIconView(getContext());
	    // Ids 60 to 64 only need to be distinct within this layout, because the RelativeLayout
	    // rules refer to them through getId().
	    iconView.setId(60);
	    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    mainLayout.addView(iconView,iconParams);
	    
	    int margin = DimensionHelper.dpToPx(10);
	    
	    SeparatorLayout top = new SeparatorLayout(getContext(), true);
		top.setId(61);
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,1);
		separatorParams.setMargins(margin, 0, margin, 0);
		separatorParams.addRule(RelativeLayout.BELOW, iconView.getId());
		mainLayout.addView(top,separatorParams);
	    
		// create webview
		webView = new WebView(getContext());
		webView.setId(62);
		
		Button close = new Button(getContext());
		close.setId(64);
		FooterView footer = new FooterView(getContext());
		footer.setId(63);
		close.setText(ResourceUtil.getString(R.string.close));
		
		getContext();
		close.setBackgroundDrawable(new BlueButtonDrawable());
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		close.setTextColor(Color.WHITE);
	    close.setTypeface(Typeface.DEFAULT_BOLD);
	    close.setGravity(Gravity.CENTER);
	    close.setOnClickListener(new ConfirmPaymentClickListener(this));
		
		LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		// The WebView fills the space between the separator and the close button through the BELOW
		// and ABOVE rules.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonLP);
		buttonParams.addRule(RelativeLayout.BELOW, top.getId());
		buttonParams.addRule(RelativeLayout.ABOVE, close.getId());
		
		// Android accepts requestFeature only before the window's content is set, so this must run
		// before the returned view is installed.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.setScrollbarFadingEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		
		final CheckoutActivity activity = ScreenManager.getInstance().getActivity();
		
		Context c2 = getContext();
		// ProgressChromeClient sends load progress into whichever dialog this field holds.
		progressDialog = new ProgressDialog(c2);
		progressDialog.setMessage(ResourceUtil.getString(R.string.processing));
		
		webView.setWebChromeClient(new ProgressChromeClient(this));
	    
	    // The client gets the checkout activity, not this dialog's context, for its toasts and
	    // progress dialogs.
	    webView.setWebViewClient(new PaymentWebViewClient(this, activity));
	    
	    mainLayout.addView(webView,buttonParams);
	    
	    
	    // set layout params
		RelativeLayout.LayoutParams confirmLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The close button sits above the footer, and the WebView's ABOVE rule attaches to it
		// through id 64.
		confirmLayoutParams.addRule(RelativeLayout.ABOVE, footer.getId());
		int spacer = DimensionHelper.dpToPx(10);
		
		
	    // Side margins are 30dp on tablets and 10dp otherwise; the bottom margin is 5dp either
	    // way.
	    if (isTablet)
	    {
	    	confirmLayoutParams.setMargins(DimensionHelper.dpToPx(30), spacer, DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(5));
	    }
	    
	    // default spacing
	    else
	    {
	    	confirmLayoutParams.setMargins(spacer, spacer, spacer, DimensionHelper.dpToPx(5));
	    }
	    
	    mainLayout.addView(close,confirmLayoutParams);
	    
		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    // The footer is pinned to the bottom, and the button and WebView stack above it.
	    footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    mainLayout.addView(footer,footerParams);
	    return mainLayout;
	}
}
