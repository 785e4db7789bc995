/*
 * Chooses the current screen's result once the error dialog closes after Yes. It reads the
 * selected fund sources and clears the stored selection. It then dismisses the current dialog with
 * result 9 when the list is empty or holds only the source shown in FundSourceDialog, and with 6
 * otherwise.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment2.FundSource;

import java.util.List;

final class DismissListener implements DialogInterface.OnDismissListener
{
	final YesClickListener parentListener;

	DismissListener(YesClickListener parentListener)
	{
		super();
		this.parentListener = parentListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		List<FundSource> list = AppConfig.getInstance().getSelectedFundSources();
		AppConfig.getInstance().put("SELECTED_FUND_SOURCE", null);
		
		// No other fund source left besides the one being deleted
		if (list.isEmpty() || (list.size() == 1 && list.get(0).getFundSourceId() == FundSourceDialog.fundSource.getFundSourceId()))
		{
			ScreenManager.getInstance().getCurrentDialog().dismissWithResult(9);
			return;
		}
		ScreenManager.getInstance().getCurrentDialog().dismissWithResult(6);
	}
}
