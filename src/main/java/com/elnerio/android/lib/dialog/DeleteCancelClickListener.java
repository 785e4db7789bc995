/*
 * Cancels a deletion by resetting the dialog's selectedIndex to -1, meaning no row is selected,
 * and closing the confirmation.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

final class DeleteCancelClickListener implements android.view.View.OnClickListener
{

	final PaymentMethodClickListener owner;
	DeleteCancelClickListener(PaymentMethodClickListener listener)
	{
		owner = listener;
	}
	
	public void onClick(View arg0) 
	{
		owner.dialog.selectedIndex = -1;
		owner.dialog.deleteDialog.dismiss();
	}

}
