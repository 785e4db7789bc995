/*
 * Handles a row's delete control: the clicked view's id is the row index, which becomes
 * selectedIndex and picks the fund source shown in a new FundSourceDialog wired to the confirm and
 * cancel listeners.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.FundSourceDialog;
import com.elnerio.android.lib.payment2.FundSource;

final class PaymentMethodClickListener implements View.OnClickListener
{

	final SelectPaymentMethodDialog dialog;
	PaymentMethodClickListener(SelectPaymentMethodDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(View view)
	{
		FundSource selectedFs = AppConfig.getInstance().getFundSources().get(view.getId());
		dialog.selectedIndex = view.getId();
		dialog.deleteDialog = new FundSourceDialog(dialog.getContext(),selectedFs,new DeleteDialogClickListener(this),new DeleteCancelClickListener(this));
		dialog.deleteDialog.show();
		
	}

}
