/*
 * Handles a tap on a payment item. It stores a fund source for mobile-operator or Dwolla items and
 * runs the invoice check for Klarna and Dwolla. It then either starts PaypalInitTask or closes the
 * dialog with the item id as the result.
 */
package com.elnerio.android.lib.dialog;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.KlarnaHelper;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment2.DwollaSource;
import com.elnerio.android.lib.payment2.IconItem;

final class SelectPaymentTypeItemClickListener implements OnItemClickListener {
    final SelectPaymentTypeDialog dialog;

    SelectPaymentTypeItemClickListener(SelectPaymentTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Reads the item from the dialog's own adapter, which in authorize mode is the filtered
        // list.
        IconItem Selected = (IconItem) (dialog.listView.getAdapter())
                .getItem(position);
        if (Selected.getName().equals(AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME"))) {
            AppConfig.getInstance().put("SELECTED_FUND_SOURCE", AppConfig.getInstance().getMobileFundSource());
        }

        if (Selected.getName().equals(ResourceUtil.getString(R.string.klarna_product_name))) {
            // A failing check shows its message in an alert, logs it and returns, so the dialog
            // stays open and no result is sent. On success, the tap falls through to the id test
            // below.
            try {
                KlarnaHelper.checkInvoiceItems("Klarna");
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());

                builder.setMessage(e.getMessage());
                builder.show();
                Log.e(SelectPaymentTypeDialog.getDialogName(), e.getMessage());
                return;
            }
        }
        if (Selected.getName().equals("Dwolla")) {
            try {
                KlarnaHelper.checkInvoiceItems(Selected.getName());
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());

                builder.setMessage(e.getMessage());
                builder.show();
                Log.e(SelectPaymentTypeDialog.getDialogName(), e.getMessage());
                return;
            }
            // The fund source is stored only after Dwolla's check passes.
            DwollaSource dwollaSource = new DwollaSource();
            AppConfig.getInstance().put("SELECTED_FUND_SOURCE", dwollaSource);

        }

        // Id 0 starts the PayPal step instead of dismissing; any other id, for example 2, closes
        // the dialog via dismissWithResult(2).
        if (id == 0) {
            new PaypalInitTask(dialog, dialog.getContext()).execute(new Void[0]);
        } else {
            dialog.dismissWithResult((int) id);
        }
    }
}
