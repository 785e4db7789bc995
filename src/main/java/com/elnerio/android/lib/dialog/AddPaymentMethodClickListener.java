/*
 * Handles the add-payment-method control of SelectPaymentMethodDialog by closing that dialog with
 * a result code chosen from the merchant's configured payment types.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import java.util.List;

final class AddPaymentMethodClickListener implements android.view.View.OnClickListener
{

	final SelectPaymentMethodDialog dialog;
	AddPaymentMethodClickListener(SelectPaymentMethodDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(View v)
	{
		List fundSources = AppConfig.getInstance().getMerchantConfig().getPaymentTypes();
		// Result 2 is used only when credit card is the sole configured type; an empty list or any
		// other mix gives 9.
		if(fundSources.size() == 1 && fundSources.contains(FundSourceType.CreditCard))
			dialog.dismissWithResult(2);
		else
			dialog.dismissWithResult(9);
	}
}
