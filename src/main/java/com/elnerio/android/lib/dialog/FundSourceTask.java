/*
 * Runs an ApiRequest through ServerCallTask and applies the outcome to SelectPaymentMethodDialog.
 * On success it removes the row at selectedIndex, refreshes the list, writes the remaining items
 * to AppConfig and clears the selection; on failure it shows the server's error message.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment.ServerCallTask;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.request.ApiRequest;

final class FundSourceTask extends ServerCallTask
{
	final SelectPaymentMethodDialog dialog;
	protected FundSourceTask(SelectPaymentMethodDialog dialog,Context context)
	{
		super(context, ResourceUtil.getString(R.string.connecting));
		this.dialog = dialog;
	}
	
	@Override
	protected final Object doInBackgroundWork(Object[] params) throws TaskException 
	{
		// Only the first request in params runs, and its result is cast to PaymentMethodInfo, so a
		// request returning another type throws ClassCastException here.
		PaymentMethodInfo info = (PaymentMethodInfo)((ApiRequest[])params)[0].execute();
		return info;
	}

	@Override
	protected final void onServerError() 
	{
		String errorMsg = this.serverException.getMessage();
		ScreenManager.getInstance().showErrorMessage(errorMsg);
	}

	@Override
	protected final void onServerSuccess(Object paymentMethodResult) 
	{
		// delete the item from the list since we erased it from the server
		dialog.adapter.removeItem(dialog.selectedIndex);
		// set the adapter again to refresh the list
		dialog.paymentMethodList.setAdapter(dialog.adapter);
		// invalidate will call onDraw again to refresh the list
		dialog.paymentMethodList.invalidate();
		dialog.adapter.notifyDataSetChanged();
		// Keeps AppConfig's fund sources in step with the list shown, since later dialogs build
		// their list from AppConfig.getFundSources().
		AppConfig.getInstance().setFundSources(dialog.adapter.getItems());
		// Resetting to -1 keeps a later delete from reusing the index of the removed row.
		dialog.selectedIndex = -1;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

}
