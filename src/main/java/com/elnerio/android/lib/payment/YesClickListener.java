/*
 * Handles Yes on the error dialog by attaching a DismissListener before dismissing the shared
 * Dialog, so the dismiss triggers it.
 */
package com.elnerio.android.lib.payment;

import android.view.View;

final class YesClickListener implements View.OnClickListener
{
	final FundSourceDialog dialog;

	YesClickListener(FundSourceDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		FundSourceDialog.dialog.setOnDismissListener(new DismissListener(this));
		FundSourceDialog.dialog.dismiss();
	}
}
