/*
 * Fetches the e-wallet status of one payment and routes the outcome. doInBackgroundWork returns
 * the fetched status, and onServerSuccess casts it to PaymentMethodInfo. onServerError handles a
 * failed call by opening the fund-source error dialog.
 */
package com.elnerio.android.lib.payment;

import android.content.Context;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.request.EWalletStatusRequest;
import com.elnerio.android.lib.dialog.TimeoutDialog;

import java.util.List;

public final class PaymentRequestTask extends ServerCallTask
{
	private String paymentId;
	private TimeoutDialog callback;

	public PaymentRequestTask(Context context, String paymentId, TimeoutDialog callback)
	{
		super(context);
		this.paymentId = paymentId;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackgroundWork(Object[] paramsgiven) throws TaskException
	{
		EWalletStatusRequest request = new EWalletStatusRequest(context, paymentId);
		Object result = request.fetchStatus();

		return result;
	}

	@Override
	protected final void onServerError()
	{
		// The server message is logged, then extended with the configured suffix when one is set,
		// so "Declined" and "Try again" give "Declined Try again". The result is shown in a
		// FundSourceDialog for the selected source.
		String message = serverException.getMessage();

		Log.d("GeneralAsyncTask", message);

		String more = AppConfig.getInstance().getString("ERROR_MESSAGE_SUFFIX");
		if (!FormatUtil.isEmpty(more))
		{
			message = message + " " + more;
		}

		FundSource fundSource = (FundSource)AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
		ScreenManager screenManager = ScreenManager.getInstance();
		screenManager.showFundSourceDialog(message, fundSource, context);
	}


	@Override
	protected final void onServerSuccess(Object result)
	{
		PaymentMethodInfo paymentInfo = (PaymentMethodInfo)result;

		AppConfig config = AppConfig.getInstance();

		// Final and rejection states store the payment info and close the timeout dialog with 5
		// when a PIN is required, else 4. Pending and Failed clear the selection and close the
		// current dialog with 6 if sources remain, else 9. Other types do nothing.
		switch (paymentInfo.getType())
		{
			case AuthorizationProcess:
			case Succeed:
			case POSCanceled:
			case TPCPending:
			case UserRejected:
				config.setPaymentInfo(paymentInfo);

				if(config.getBoolean("IS_PIN_REQUIRED"))
					callback.dismissWithResult(5);
				else
					callback.dismissWithResult(4);
				break;

			case Pending:
			case Failed:
				List<FundSource> sources = config.getSelectedFundSources();

				config.put("SELECTED_FUND_SOURCE", null);
				if (!sources.isEmpty())
				{
					ScreenManager.getInstance().getCurrentDialog().dismissWithResult(6);
				}
				else
				{
					ScreenManager.getInstance().getCurrentDialog().dismissWithResult(9);
				}
				break;
		}
	}

}
