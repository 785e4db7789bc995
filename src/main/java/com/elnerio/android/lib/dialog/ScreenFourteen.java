package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.payment.PaymentRequestTask;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.request.CheckoutPaymentResult;

/**
 * Dwolla: the payment opened at the wallet, under its checkout id. Once the user has approved it
 * there, Next asks the server for the payment's status (PaymentRequestTask), which goes on to the
 * thank-you screen, or back to choosing a fund source while it is not paid.
 */
public final class ScreenFourteen extends TimeoutDialog implements View.OnClickListener {
    private final CheckoutPaymentResult paymentResult;
    private final String shortName;
    TextView messageView;
    FinishButton nextButton;

    public ScreenFourteen(CheckoutPaymentResult paymentResult, String shortName) {
        super(ScreenManager.getInstance().getActivity());
        this.paymentResult = paymentResult;
        this.shortName = shortName;
        messageView.setText(String.format(ResourceUtil.getString(R.string.wallet_checkout), shortName,
                paymentResult.getCheckoutId()));
        nextButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        LinearLayout body = ScreenLayout.form(context);
        messageView = ScreenLayout.text(body, "");
        nextButton = new FinishButton(context);
        nextButton.setText(ResourceUtil.getString(R.string.next_button));
        return ScreenLayout.frame(context, body, nextButton);
    }

    public CheckoutPaymentResult getPaymentResult() {
        return paymentResult;
    }

    public String getShortName() {
        return shortName;
    }

    @Override
    public void onClick(View view) {
        new PaymentRequestTask(getContext(), AppConfig.getInstance().getString("TRX_GUID"), this).execute();
    }
}
