/*
 * A horizontal header row built once in its constructor from AppConfig: the logo and app name from
 * the stored PaymentOptions, then the formatted PAY_AMOUNT with CURRENCY_CODE unless the
 * IS_AUTHORIZE flag is on.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment2.PaymentOptions;

/**
 * Every screen's header: the merchant's logo and app name from the server, and the price to pay.
 */
final class CardIconView extends LinearLayout {
    CardIconView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int margin = DimensionHelper.dpToPx(10);
        setPadding(margin, DimensionHelper.dpToPx(5), margin, DimensionHelper.dpToPx(5));
        // PaymentOptions must already be set in AppConfig before any screen is built, since
        // merchant is used with no null check.
        PaymentOptions merchant = AppConfig.getInstance().getMerchantInfo();
        ImageView logo = new ImageView(context);
        logo.setImageBitmap(merchant.getPosLogo());
        addView(logo, new LayoutParams(DimensionHelper.dpToPx(45), DimensionHelper.dpToPx(28)));
        TextView appName = new TextView(context);
        appName.setText(merchant.getAppName());
        appName.setTextColor(0xFF221F1F);
        appName.setTypeface(Typeface.DEFAULT_BOLD);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        appName.setPadding(margin, 0, margin, 0);
        // Width 0 with weight 1 gives the name all the width left over, which pushes the price to
        // the far edge.
        addView(appName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // getBoolean is true only for Boolean true, so an unset flag still shows the price.
        if (!AppConfig.getInstance().getBoolean("IS_AUTHORIZE")) {
            TextView price = new TextView(context);
            // An unset PAY_AMOUNT reads as 0 through getDouble; a value that isn't numeric text
            // makes Double.parseDouble throw.
            price.setText(FormatUtil.formatPrice(FormatUtil.formatAmount(AppConfig.getInstance().getDouble("PAY_AMOUNT")),
                    AppConfig.getInstance().getString("CURRENCY_CODE")));
            price.setTextColor(0xFF221F1F);
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(price, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
