/*
 * Handles No on the error dialog by dismissing the most recently built FundSourceDialog.
 */
package com.elnerio.android.lib.payment;

import android.view.View;

final class NoClickListener implements View.OnClickListener
{
	final FundSourceDialog dialog;

	NoClickListener(FundSourceDialog dialog1)
	{
		super();
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view)
	{
		FundSourceDialog.dialog.dismiss();
	}
}
