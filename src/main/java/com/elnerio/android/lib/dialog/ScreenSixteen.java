/*
 * Collects the four details of a bank account to debit and checks that none is blank. On Next it
 * stores them as a new BankAccountSource in AppConfig and closes with result 1. The constructor
 * fills the form in one of two ways: from the texts saveState kept, when the base class reports an
 * expired session, or from the selected bank account in edit mode.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.BankAccountSource;

/**
 * ELV: the bank account to debit. Next keeps it as the selected fund source and goes on to the pay
 * screen (1). In edit mode the form shows the selected bank account.
 */
public final class ScreenSixteen extends TimeoutDialog implements View.OnClickListener {
    /** The field texts kept by saveState for the screen that restoreScreen builds next. */
    private static String[] savedValues;

    /**
     * Built by createContentView in the order holder, account number, bank number, country. The
     * restore loops, saveState and the fixed indices in onClick all rely on this order.
     */
    EditText[] fields;
    FinishButton nextButton;

    /**
     * Uses nextButton and fields right after super returns, so it needs createContentView to have
     * run inside the base constructor. These fields have no initializers, so values assigned there
     * survive. editMode is unboxed below and must not be null.
     */
    public ScreenSixteen(Boolean editMode) {
        super(ScreenManager.getInstance().getActivity());
        nextButton.setOnClickListener(this);
        Object selected = AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
        // savedValues is static, so texts saved by one instance are what the next instance
        // restores. Restoring wins over edit mode.
        if (sessionExpired && savedValues != null) {
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(savedValues[i]);
            }
        } else if (editMode && selected instanceof BankAccountSource) {
            BankAccountSource account = (BankAccountSource) selected;
            String[] values = { account.getAccountHolder(), account.getAccountNumber(), account.getBankNumber(),
                account.getBankCountry() };
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(values[i]);
            }
        }
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        LinearLayout body = ScreenLayout.form(context);
        ScreenLayout.text(body, ResourceUtil.getString(R.string.please_enter_bank_details));
        fields = new EditText[] {
            ScreenLayout.field(body, R.string.account_holder, InputType.TYPE_CLASS_TEXT),
            ScreenLayout.field(body, R.string.account_number, InputType.TYPE_CLASS_NUMBER),
            ScreenLayout.field(body, R.string.bank_number, InputType.TYPE_CLASS_NUMBER),
            ScreenLayout.field(body, R.string.bank_country, InputType.TYPE_CLASS_TEXT)
        };
        nextButton = new FinishButton(context);
        nextButton.setText(ResourceUtil.getString(R.string.next_button));
        return ScreenLayout.frame(context, body, nextButton);
    }

    public void saveState() {
        // Replaces the whole static array on each call, with one text per field in fields order.
        savedValues = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            savedValues[i] = fields[i].getText().toString();
        }
    }

    @Override
    public void onClick(View view) {
        for (EditText field : fields) {
            // Trimmed only for this check: a field holding only spaces fails, but the stored
            // values keep their spaces. The first blank field shows the message and stops.
            if (FormatUtil.isEmpty(field.getText().toString().trim())) {
                ScreenManager.getInstance().showErrorMessage(ResourceUtil.getString(R.string.user_info));
                return;
            }
        }
        BankAccountSource account = new BankAccountSource();
        account.resetType();
        account.setAccountHolder(fields[0].getText().toString());
        account.setAccountNumber(fields[1].getText().toString());
        account.setBankNumber(fields[2].getText().toString());
        account.setBankCountry(fields[3].getText().toString());
        // Replaces whatever fund source was selected before.
        AppConfig.getInstance().put("SELECTED_FUND_SOURCE", account);
        dismissWithResult(1);
    }
}
