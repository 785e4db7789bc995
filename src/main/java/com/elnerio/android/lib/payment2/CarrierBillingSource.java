/*
 * Describes a carrier billing fund source: an SMS number, a keyword, an amount and currency, a
 * billing type and a bitmap. parseJson reads the id through FundSource and the carrier fields from
 * flat keys of the same object. It then loads the bitmap from a fixed drawable and reads the
 * operator name from AppConfig, which also supplies getDisplayName. A field is overwritten only
 * when its key is present and non-null.
 */
package com.elnerio.android.lib.payment2;

import android.graphics.Bitmap;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.CarrierBillingType;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import org.json.JSONException;
import org.json.JSONObject;

public final class CarrierBillingSource extends FundSource {

    private String smsNumber;
    private String keyword;
    private CarrierBillingType billingType;
    private double amount;
    private String currency;
    private Bitmap image;
    /**
     * Unlike the other fields, this starts as CarrierBilling, so getFundSourceType returns a value
     * even before parseJson or resetType runs.
     */
    private FundSourceType fundSourceType = FundSourceType.CarrierBilling;

    @Override
    public final int getSmallIconRes() {
        // Neither icon size gets a drawable id; -1 is returned for both.
        return -1;
    }

    @Override
    public final int getLargeIconRes() {
        return -1;
    }

    public final String getSmsNumber() {
        return smsNumber;
    }

    @Override
    public final String getDisplayName() {
        return AppConfig.instance().getString("MOBILE_OPERATOR_NAME");
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final FundSourceType getFundSourceType() {
        return fundSourceType;
    }

    @Override
    public final void resetType() {
        fundSourceType = FundSourceType.CarrierBilling;
    }

    public final String getKeyword() {
        return keyword;
    }

    public final Bitmap getImage() {
        return image;
    }

    public final double getAmount() {
        return amount;
    }

    public final String getCurrency() {
        return currency;
    }

    @Override
    public final void parseJson(JSONObject jsonObject) throws TaskException {
        super.parseJson(jsonObject);
        try {
            if (!jsonObject.isNull("carrierBillingSmsNumber")) {
                smsNumber = jsonObject.getString("carrierBillingSmsNumber");
            }
            if (!jsonObject.isNull("carrierBillingKeyWord")) {
                keyword = jsonObject.getString("carrierBillingKeyWord");
            }
            if (!jsonObject.isNull("carrierBillingAmount")) {
                // A value that cannot be read as a number makes getDouble throw JSONException,
                // which becomes a TaskException below.
                amount = jsonObject.getDouble("carrierBillingAmount");
            }
            if (!jsonObject.isNull("carrierBillingCurrency")) {
                currency = jsonObject.getString("carrierBillingCurrency");
            }

            if (!jsonObject.isNull("carrierBillingType")) {
                // valueOf needs the exact constant name. An unknown name throws
                // IllegalArgumentException, which the JSONException handler does not catch.
                billingType = CarrierBillingType.valueOf(jsonObject.getString("carrierBillingType"));
            }
            // The operator name must be non-empty. On an empty string, substring(0, 1) throws
            // StringIndexOutOfBoundsException after the carrier fields have already been set.
            String operatorName = AppConfig.instance().getString("MOBILE_OPERATOR_NAME");
            String label = operatorName.substring(0, 1).toUpperCase() + operatorName.substring(1);
            image = ResourceUtil.getBitmap(R.drawable.cards_carrier_billing);
            fundSourceType = FundSourceType.CarrierBilling;
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }

    }

}
