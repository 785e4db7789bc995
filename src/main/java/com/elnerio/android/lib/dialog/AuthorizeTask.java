/*
 * Registers the selected fund source with the server without charging it, as a background call on
 * ServerCallTask. doInBackgroundWork picks the request by fund source type and by whether a
 * symmetric key is stored, and returns the resulting PaymentMethodInfo. onPreExecute disables the
 * screen's pay button, and both outcome callbacks enable it again. On success the result is stored
 * in AppConfig and the screen is dismissed with a result code that depends on IS_PIN_REQUIRED.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.request.AddPaymentOptionRequest;
import com.elnerio.android.lib.request.AddUserPaymentOptionRequest;
import com.elnerio.android.lib.request.ApprovePayPalRequest;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment.ServerCallTask;
import com.elnerio.android.lib.payment.TaskException;

final class AuthorizeTask extends ServerCallTask
{
	/**
	 * PaymentScreen.onClick reads this from preferences; when FormatUtil.isEmpty reports it empty,
	 * the add-user request is used instead of the plain add-option request.
	 */
	private String symmetricKey;
	/**
	 * Shared with PaymentScreen, whose package-private fundSource, currencyCode and payButton this
	 * task reads and changes.
	 */
	final PaymentScreen screen;
	
	protected AuthorizeTask(PaymentScreen screen, Context context, String symmetricKey)
	{
		super(context, ResourceUtil.getString(R.string.connecting));
		this.screen = screen;
		this.symmetricKey = symmetricKey;
	}
	
	@Override
	protected final Object doInBackgroundWork(Object[] args) throws TaskException
	{
		PaymentMethodInfo target;
		
		// Stored cards and bank accounts take the same path; only the symmetric key decides which
		// request is built.
		if ((screen.fundSource instanceof StoredCreditCard) ||
			(screen.fundSource instanceof BankAccountSource))
		{
			if (FormatUtil.isEmpty(symmetricKey))
			{
				// Add User with Payment Option
				target = new AddUserPaymentOptionRequest(
					screen.getContext(), screen.fundSource, screen.currencyCode).parseResponse();
			}
			else
			{
				// Add Payment Option
				target = new AddPaymentOptionRequest(
					screen.getContext(), screen.fundSource, screen.currencyCode).submit();
			}
		}
		else if (screen.fundSource instanceof PayPalMethod)
		{
			// Add Pre Approved PayPal Payment Option
			target = new ApprovePayPalRequest(
				screen.getContext(), screen.fundSource.getFundSourceId()).submit();
		}
		else
		{
			// Reached by any fund source type other than the three checked above; PaymentScreen
			// routes Qiwi and Dwolla to ExternalPaymentTask before it gets here.
			throw new TaskException("Can't use fund source " + screen.fundSource.getDisplayName() + " in IS_AUTHORIZE mode.");
		}
		
		// Must be a PaymentMethodInfo, because onServerSuccess casts its argument to that type.
		return target;
	}

	@Override
	protected final void onServerError()
	{
		String str = this.serverException.getMessage();
		Log.d(PaymentScreen.TAG, str);
		// Undoes the disable from onPreExecute so the user can try again after the error is shown.
		screen.payButton.setEnabled(true);
		ScreenManager.getInstance().showErrorMessage(str);
	}

	@Override
	protected final void onServerSuccess(Object object)
	{
		PaymentMethodInfo typedObject = (PaymentMethodInfo) object;
		screen.payButton.setEnabled(true);
		// Stored globally before the dismiss so that code reacting to the result can read the new
		// payment method.
		AppConfig.getInstance().setPaymentMethodInfo(typedObject);
		
		if (AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED"))
		{
			screen.dismissWithResult(5);
		}
		else
		{
			screen.dismissWithResult(4);
		}
	}

	@Override
	protected final void onPreExecute()
	{
        // Disabled before the task starts, so a second tap cannot launch another authorization
        // while this one runs.
        screen.payButton.setEnabled(false);
		super.onPreExecute();
	}
}
