/*
 * Confirms deletion of the selected fund source by installing a DeleteDismissListener before
 * dismissing, so the server request starts from the confirmation's dismissal.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

final class DeleteDialogClickListener implements android.view.View.OnClickListener
{

	final PaymentMethodClickListener owner;
	
	DeleteDialogClickListener(PaymentMethodClickListener listener)
	{
		owner = listener;
	}
	
	public void onClick(View arg0) 
	{
		owner.dialog.deleteDialog.setDismissListener(new DeleteDismissListener(this));
		owner.dialog.deleteDialog.dismiss();
	}

}
