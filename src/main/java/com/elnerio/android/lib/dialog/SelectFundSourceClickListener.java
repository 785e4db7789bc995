/*
 * Handles a tap on a fund source row: unless IS_AUTHORIZE is set, it stores the fund source at the
 * view id's index as SELECTED_FUND_SOURCE and closes SelectPaymentMethodDialog with result 1.
 */
package com.elnerio.android.lib.dialog;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.KlarnaHelper;
import com.elnerio.android.lib.payment2.FundSource;

final class SelectFundSourceClickListener implements android.view.View.OnClickListener
{

	final SelectPaymentMethodDialog dialog;
	
	SelectFundSourceClickListener(SelectPaymentMethodDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(View v)
	{
		// don't do anything if payment is being authorized
		if (AppConfig.getInstance().getBoolean("IS_AUTHORIZE"))		
		{			
		}	
		else
		{
			FundSource selectedFs = (FundSource)dialog.fundSources.get(v.getId());
			
			// For these two display names, KlarnaHelper.checkInvoiceItems must pass; any exception
			// is shown in an alert and logged, and the return leaves the selection unchanged and
			// the dialog open.
			if (selectedFs.getDisplayName().equals("Klarna") || selectedFs.getDisplayName().equals("Dwolla"))
			{
				try
				{
					String type = selectedFs.getDisplayName();
					dialog.getContext();
					KlarnaHelper.checkInvoiceItems(type);
				}
				catch (Exception e)
				{
					AlertDialog.Builder error = new AlertDialog.Builder(dialog.getContext());
					error.setMessage(e.getMessage());
					error.show();
					Log.e(SelectPaymentMethodDialog.logTag(),e.getMessage());
					return;
				}
				
			}
			AppConfig.getInstance().put("SELECTED_FUND_SOURCE", selectedFs);
			dialog.dismissWithResult(1);
		}
	}
}
