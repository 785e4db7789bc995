/*
 * Runs when the delete confirmation closes: builds a DeleteFundSourceRequest for the fund source
 * at the dialog's selectedIndex and runs it on a FundSourceTask, which updates the list on
 * success.
 */
package com.elnerio.android.lib.dialog;

import android.content.DialogInterface;

import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.request.ApiRequest;
import com.elnerio.android.lib.request.DeleteFundSourceRequest;

final class DeleteDismissListener implements android.content.DialogInterface.OnDismissListener
{
	final DeleteDialogClickListener owner;
	
	DeleteDismissListener(DeleteDialogClickListener listener)
	{
		owner = listener;
	}
	
	public void onDismiss(DialogInterface dialog) 
	{
		// selectedIndex must still hold the row index set by PaymentMethodClickListener; with -1
		// the get call throws.
		DeleteFundSourceRequest request = new DeleteFundSourceRequest(owner.owner.dialog.getContext(),((FundSource)owner.owner.dialog.fundSources.get(owner.owner.dialog.selectedIndex)).getFundSourceId());
		FundSourceTask task = new FundSourceTask(owner.owner.dialog,owner.owner.dialog.getContext());
		task.execute(new ApiRequest[]{request});
	}
	
	
	
}
