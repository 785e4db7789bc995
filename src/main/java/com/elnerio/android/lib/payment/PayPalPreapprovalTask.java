/*
 * Prepares PayPal preapproval as a server call behind a cancellable progress dialog. Background
 * work initialises the PayPal library when no instance exists, publishes a pending PayPalMethod as
 * SELECTED_FUND_SOURCE, and asks the server for a preapproval key. It then builds the PayPal
 * preapproval intent from that key. On success the checkout activity launches the intent with
 * request code 1. Server errors call onPayPalCancelled, an empty hook that subclasses may
 * override.
 */
package com.elnerio.android.lib.payment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPreapproval;
import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.request.AddPayPalRequest;
import com.elnerio.android.lib.request.AddUserPayPalRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PayPalPreapprovalTask extends ServerCallTask {
    /**
     * Locale strings passed to setLanguage as they are; any other device locale falls back to
     * "en_US".
     */
    private final String[] supportedLocales = {
      "zh_HK", "zh_TW", 
      "nl_BE", "nl_NL", 
      "en_AU", "en_BE", "en_FR", "en_DE", "en_GB", "en_HK", "en_IN", "en_JP",
      "en_MX", "en_NL", "en_PL", "en_SG", "en_ES", "en_CH", "en_TW", "en_US",
      "fr_BE", "fr_CA", "fr_FR", "fr_CH", 
      "de_AT", "de_DE", "de_CH", 
      "it_IT", 
      "ja_JP", 
      "es_AR", "es_MX", "es_ES",
      "pl_PL", 
      "pt_BR"
    };

    public PayPalPreapprovalTask(Context ctx) {
        super(ctx, ResourceUtil.getString(R.string.paypal_loading));
        // A cancellable dialog lets the user back out, and the listener then cancels this task
        // too.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new PayPalCancelListener(this));
    }

    @Override
    protected final Object doInBackgroundWork(Object[] params) throws TaskException {
        // Preapproval
        PayPal pp = PayPal.getInstance();
        // Runs only when no PayPal instance exists yet, so the server and language chosen here
        // hold for every later call in the process.
        if (pp == null) {
            int server;
            String paypalApplicationId = AppConfig
                    .getInstance().getSettings().getAttribute("PAYPAL_APPLICATION_ID");

            // Server 0 is chosen only when the ID equals this exact string. Any other ID,
            // including null, selects server 1.
            if ("APP-SANDBOX-PLACEHOLDER".equals(paypalApplicationId)) {
                server = 0; // sandbox environment
            } else {
                server = 1; // live environment
            }

            pp = PayPal.initWithAppID(context, paypalApplicationId, server);

            // Fall back to en_US when the device locale is not supported
            List<String> supported = new ArrayList<String>(Arrays.asList(supportedLocales));
            String locale = Locale.getDefault().toString();
            // Keeps at most five characters. For example, "en_US_POSIX" becomes "en_US" and is
            // kept, while "de" stays "de", is not listed, and becomes "en_US".
            locale = locale.substring(0, Math.min(locale.length(), 5));
            if(!supported.contains(locale)) {
                locale = "en_US";
            }
            
            pp.setLanguage(locale);
        }
        
        // This object is stored before the network calls and updated in place below, so readers of
        // SELECTED_FUND_SOURCE see PENDING first and then the key with INACTIVE status.
        PayPalMethod selectedMethod = new PayPalMethod();
        selectedMethod.setStatus(FundSourceStatus.PENDING);
        AppConfig.getInstance().setValue("SELECTED_FUND_SOURCE", selectedMethod);
        
        
        String preapprovalKey = null;
        // First-time users get the request that creates the user along with the PayPal source.
        // Others use the plain add request, and each returns the preapproval key or null.
        if (AppConfig.getInstance().getBoolean("IS_FIRST_TIME") == true) {
            AddUserPayPalRequest addPayPalRequest = new AddUserPayPalRequest(
                    context);
            preapprovalKey = addPayPalRequest.parseResponse();
        } else {
            AddPayPalRequest addPayPalRequest = new AddPayPalRequest(context);
            preapprovalKey = addPayPalRequest.parsePreapprovalKey();
        }

        // Without a key no intent can be built, so the task fails with a user-facing message.
        if (preapprovalKey == null) {
            throw new TaskException(
                    "Error to call PayPal API. Please try again later.");
        }
        
        // Update selected Fund Source (PayPal)
        selectedMethod.setPreapprovalKey(preapprovalKey);
        selectedMethod.setStatus(FundSourceStatus.INACTIVE);
        selectedMethod.resetType();

        PayPalPreapproval preapproval = new PayPalPreapproval();
        preapproval.setCurrencyType(AppConfig.getInstance().getString(
                "CURRENCY_CODE"));
        preapproval.setMerchantName("Acme Checkout");

        pp = PayPal.getInstance();
        pp.setPreapprovalKey(preapprovalKey);
        Intent preapprovalIntent = pp.preapprove(preapproval, context);
        return preapprovalIntent;
    }

    @Override
    protected void onServerError() {
        onPayPalCancelled();
    }

    @Override
    protected final void onServerSuccess(Object result) {
        Intent preapprovalIntent = (Intent) result;
        CheckoutActivity activity = ScreenManager.getInstance().getActivity();

        try {
            // Request code 1 must match the code the checkout activity checks when it receives the
            // PayPal result.
            activity.startActivityForResult(preapprovalIntent, 1);
        } catch (ActivityNotFoundException e) {
            // PayPal checkout activity could not be started
            AppConfig.getInstance().setValue("FORCE_EXIT", Boolean.valueOf(true));
            activity.showError(ResourceUtil.getString(R.string.missing_paypal));
        }
    }

    /**
     * Intentionally empty; subclasses override it to react when preapproval fails on the server
     * side.
     */
    protected void onPayPalCancelled() {
    }
}
