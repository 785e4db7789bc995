/*
 * Handles the billing form's submit. It copies the six text fields into the form and checks them.
 * On success it records the details as AppConfig user attributes, builds a DwollaSource, stores it
 * as SELECTED_FUND_SOURCE and closes the form with result 1. A failed check shows an error through
 * ScreenManager and leaves the form open.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.EmailValidator;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.DwollaSource;

final class BillingSubmitListener implements View.OnClickListener {
  final ScreenSeventeen billingForm;
  BillingSubmitListener(ScreenSeventeen billingForm) { this.billingForm = billingForm; }
  @Override public final void onClick(View v) {
    
    // The values are copied before validation, so the form's fields hold the latest text even when
    // the check fails.
    billingForm.firstName = billingForm.firstNameField.getText().toString();
    billingForm.email = billingForm.emailField.getText().toString();
    billingForm.lastName = billingForm.lastNameField.getText().toString();
    billingForm.zip = billingForm.zipField.getText().toString();
    billingForm.state = billingForm.stateField.getText().toString();
    billingForm.city = billingForm.cityField.getText().toString();
    
    // Every field except email must be non-empty. This check runs first, so a missing name reports
    // user_info even when the email is also bad.
    if (!FormatUtil.isEmpty(billingForm.firstName) && !FormatUtil.isEmpty(billingForm.lastName) && 
        !FormatUtil.isEmpty(billingForm.state) && !FormatUtil.isEmpty(billingForm.city) &&
        !FormatUtil.isEmpty(billingForm.zip)) {
      
      // The email is validated in lower case, but the attribute and the source keep the text as
      // typed.
      if (billingForm.emailField.length() == 0 || !new EmailValidator().isValid(billingForm.emailField.getText().toString().toLowerCase())) {
        ScreenManager.getInstance().showErrorMessage(ResourceUtil.getString(R.string.email_invalid));
      } else {
        AppConfig.getInstance().getUserDetails().putAttribute("email", billingForm.email);  
        AppConfig.getInstance().getUserDetails().putAttribute("firstName", billingForm.firstName);
        AppConfig.getInstance().getUserDetails().putAttribute("lastName", billingForm.lastName);
        AppConfig.getInstance().getUserDetails().putAttribute("billing.state", billingForm.state);
        AppConfig.getInstance().getUserDetails().putAttribute("billing.city", billingForm.city);
        AppConfig.getInstance().getUserDetails().putAttribute("billing.zip", billingForm.zip);
        
        final DwollaSource ds = new DwollaSource();
        ds.resetType();
        
        ds.setFirstName(billingForm.firstName);
        ds.setLastName(billingForm.lastName);
        ds.setState(billingForm.state);
        ds.setCity(billingForm.city);
        ds.setPostalCode(billingForm.zip);
        ds.setEmail(billingForm.email);
        
        // The source is stored before dismissing, so it is already set when the form closes with
        // result 1.
        AppConfig.getInstance().setValue("SELECTED_FUND_SOURCE", ds);
        billingForm.dismissWithResult(1);
      }
    } else {
      ScreenManager.getInstance().showErrorMessage(ResourceUtil.getString(R.string.user_info));
    }
  }
}
