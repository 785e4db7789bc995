/*
 * Handles WebPaymentView's close button by storing the page's payment result in AppConfig and
 * dismissing with code 5 or 4, depending on IS_PIN_REQUIRED.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment2.types.PaymentStatus;

final class ConfirmPaymentClickListener implements android.view.View.OnClickListener
{

	final WebPaymentView page;
	
	ConfirmPaymentClickListener(WebPaymentView page)
	{
		this.page = page;
	}
	
	public void onClick(View v)
	{
		// PaymentWebViewClient clears paymentPending once a success redirect has set the status,
		// so closing before that stores the result as Pending.
		if(page.paymentPending)
			page.request.setType(PaymentStatus.Pending);
		AppConfig.getInstance().setPaymentResult(page.request);
		
		if(AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED"))
			page.dismissWithResult(5);
		else
			page.dismissWithResult(4);
		
	}
	

}
