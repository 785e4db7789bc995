/*
 * Keeps the order's price and month count in step with the period radio group: each check copies
 * one of the activity's four stored prices into payAmount, which the Alipay button later puts in
 * the order as total_fee.
 */
package com.cloud.activity;

import android.widget.RadioGroup;

import com.cloud.tv.R;

/**
 * Sets the amount and the month count of the order from the checked period: 1, 3, 6 or 12 months.
 */
final class BillingMonthChangeListener implements RadioGroup.OnCheckedChangeListener {
    final OrderActivity activity;

    BillingMonthChangeListener(OrderActivity act) {
        this.activity = act;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the four buttons leaves both payAmount and monthCount as they
        // were.
        if (checkedId == R.id.one_month) {
            activity.payAmount = activity.oneMonthPrice;
            activity.monthCount = 1;
        } else if (checkedId == R.id.three_month) {
            activity.payAmount = activity.threeMonthPrice;
            activity.monthCount = 3;
        } else if (checkedId == R.id.six_month) {
            activity.payAmount = activity.sixMonthPrice;
            activity.monthCount = 6;
        } else if (checkedId == R.id.twelve_month) {
            activity.payAmount = activity.twelveMonthPrice;
            activity.monthCount = 12;
        }
    }
}
