/*
 * Validates the phone and email typed into QiwiPhoneScreen and shows an error for the first check
 * that fails. On success it stores the digits-only phone and the email in the user details, puts a
 * new QiwiMethod into AppConfig as SELECTED_FUND_SOURCE, and dismisses the screen with a result
 * code.
 */
package com.elnerio.android.lib.dialog;

import android.text.Editable;
import android.view.View;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.payment.EmailValidator;
import com.elnerio.android.lib.payment.PhoneValidator;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;

final class QiwiNextClickListener implements View.OnClickListener
{
	final QiwiPhoneScreen screen;
	
	QiwiNextClickListener(QiwiPhoneScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final void onClick(View view)
	{
		Editable phone = this.screen.phoneField.getText();
		
		// The checks run in order (empty phone, invalid phone, invalid email), and only the first
		// failure is shown.
		if (phone.length() == 0) // empty
		{
			ScreenManager.getInstance().showErrorMessage(ResourceUtil.getString(R.string.qiwi_instructions));
		}
		else if (!(new PhoneValidator()).isValidPhone(phone.toString()))
		{
			ScreenManager.getInstance().showErrorMessage(ResourceUtil.getString(R.string.invalid_phone_number));
		}
		else if (this.screen.emailField.getText().length() == 0 ||
				!(new EmailValidator().isValidEmail(this.screen.emailField.getText().toString().toLowerCase())))
		{
			ScreenManager.getInstance().showErrorMessage(ResourceUtil.getString(R.string.email_invalid));
		}
		else
		{
			// Separators are removed before storing, so "912-345-67" becomes "91234567".
			String phoneStr = phone.toString().replaceAll("[^0-9]", "");
			AppConfig.getInstance().getUserDetails().putAttribute("phoneNumber", phoneStr);
			AppConfig.getInstance().getUserDetails().putAttribute("email", this.screen.emailField.getText().toString());
			
			QiwiMethod qiwi = new QiwiMethod();
			qiwi.setCellphoneNumber(phoneStr);
			qiwi.resetType();
			
			AppConfig.getInstance().put("SELECTED_FUND_SOURCE", qiwi);
			
			this.screen.dismissWithResult(1);
		}
	}
}
