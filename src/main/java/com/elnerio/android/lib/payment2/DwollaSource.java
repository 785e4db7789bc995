/*
 * A Dwolla fund source holding a checkout id and payer contact fields that are set through
 * setters. parseJson reads the id through FundSource from the outer object, then takes checkoutId
 * from the object returned by ResponseUnwrapper.unwrapResponse. Display name, label and icons are
 * fixed.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import org.json.JSONException;
import org.json.JSONObject;

public final class DwollaSource extends FundSource {

    private String checkoutId;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String city;
    private String state;
    private String postalCode;
    private String country;

    /**
     * Initialised to Dwolla, so the type is set even before parseJson or resetType runs.
     */
    private FundSourceType fundSourceType = FundSourceType.Dwolla;

    @Override
    public final String getDisplayName() {
        return "Dwolla";
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    @Override
    public final void parseJson(JSONObject jsonObject) throws TaskException {
        // FundSource reads fundSourceId from the outer jsonObject, while checkoutId below is read
        // from the unwrapped object, so the two keys are looked up at different levels.
        super.parseJson(jsonObject);

        try {
            JSONObject data = ResponseUnwrapper.unwrapResponse(jsonObject);
            if (!data.isNull("checkoutId")) {
                checkoutId = data.getString("checkoutId");
            }
            // This line is reached only if unwrapping and reading checkoutId succeed. A
            // JSONException leaves the type untouched and becomes a TaskException.
            fundSourceType = FundSourceType.Dwolla;
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }

    }

    @Override
    public final String getLabel() {
        return "Dwolla";
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public final int getSmallIconRes() {
        return R.drawable.cards_dwolla_s;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    @Override
    public final int getLargeIconRes() {
        return R.drawable.cards_dwolla_l;
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public final void setState(String state) {
        this.state = state;
    }

    @Override
    public final FundSourceType getFundSourceType() {
        return fundSourceType;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    @Override
    public final void resetType() {
        this.fundSourceType = FundSourceType.Dwolla;
    }

    public final void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }
}
