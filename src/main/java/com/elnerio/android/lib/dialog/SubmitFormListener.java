/*
 * Submits ScreenTen's personal-details form. It validates the fields first, showing the
 * exception's message and stopping on failure. On success it copies the entries into user details
 * attributes and the host's fund source, stores the fund source in AppConfig as the selected one,
 * and dismisses the host with result 1.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

import com.elnerio.android.lib.AppConfig;

final class SubmitFormListener implements View.OnClickListener {

    final ScreenTen host;

    SubmitFormListener(ScreenTen host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Validation errors arrive as exceptions whose message is shown as is; nothing is
            // written before this passes.
            ScreenTen.validateFields(host);
        } catch (Exception e) {
            com.elnerio.android.lib.payment.ScreenManager.getInstance().showErrorMessage(e.getMessage());
            return;
        }
        AppConfig.getInstance().put("SELECTED_FUND_SOURCE", host.fundSource);
        com.elnerio.android.lib.payment2.UserDetails userDetails = AppConfig.getInstance().getUserDetails();
        // Without stored details a new UserDetails is built from the host's context.
        if (userDetails == null) {
            userDetails = new com.elnerio.android.lib.payment2.UserDetails(host.getContext());
        }
        userDetails.putAttribute("firstName", host.firstNameField.getText().toString());
        userDetails.putAttribute("lastName", host.lastNameField.getText().toString());
        String gender = null;
        // Radio ids 104 and 105 map to the two genders; any other id, including -1 when nothing is
        // checked, leaves the attribute unset.
        switch (host.genderGroup.getCheckedRadioButtonId()) {
            case 104:
                gender = "Male";
                break;
            case 105:
                gender = "Female";
                break;
            default:
        }
        if (gender != null) {
            userDetails.putAttribute("gender", gender);
        }
        // The type is reset before the personal number is set on the fund source.
        host.fundSource.resetType();
        host.fundSource.setPersonalNumber(host.identifierField.getText().toString());
        // Billing and shipping take the same country, city, street and zip; the zip is also
        // written under addressZip.
        userDetails.putAttribute("billing.country", host.country.name());
        userDetails.putAttribute("billing.city", host.cityField.getText().toString());
        userDetails.putAttribute("billing.street", host.streetField.getText().toString());
        userDetails.putAttribute("billing.house", host.houseField.getText().toString());
        userDetails.putAttribute("addressZip", host.zipField.getText().toString());
        userDetails.putAttribute("billing.zip", host.zipField.getText().toString());
        userDetails.putAttribute("countryCode", host.countryCodeField.getText().toString());
        userDetails.putAttribute("phoneNumber", host.phoneField.getText().toString());
        userDetails.putAttribute("email", host.emailField.getText().toString());
        userDetails.putAttribute("shipping.country", host.country.name());
        userDetails.putAttribute("shipping.city", host.cityField.getText().toString());
        userDetails.putAttribute("shipping.street", host.streetField.getText().toString());
        // Unlike billing.house, which is always written, shipping.house is set only when the house
        // field isn't empty.
        if (host.houseField.getText().length() > 0) {
            userDetails.putAttribute("shipping.house", host.houseField.getText().toString());
        }
        userDetails.putAttribute("shipping.zip", host.zipField.getText().toString());
        AppConfig.getInstance().put("SELECTED_FUND_SOURCE", host.fundSource);
        // The host is dismissed only after every attribute and the fund source have been written.
        host.dismissWithResult(1);
    }
}
