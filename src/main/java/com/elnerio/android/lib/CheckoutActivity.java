package com.elnerio.android.lib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Surface;

import com.elnerio.android.lib.dialog.DismissibleDialog;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment.ServerCallTask;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.UserDetails;
import com.elnerio.android.lib.request.InitializeRequest;

/**
 * The checkout, which a calling app starts for a result. Its extras are the library's keys
 * ("com.elnerio.android.lib." + an AppConfig key, e.g. APP_KEY, PAY_AMOUNT, CURRENCY_CODE) and the
 * user's details that UserDetails reads. It initializes with the payment server, then shows the
 * screens. It ends with RESULT_OK and the payment's PAYMENT_ID, PAYMENT_TOKEN and PAYMENT_STATUS (or
 * the SUBSCRIPTION_ID), with RESULT_ERROR and the ERROR_MESSAGE of the last error shown, or with
 * RESULT_CANCELED.
 */
public class CheckoutActivity extends Activity {
    public static final String TAG = "PaymentSDK";
    public static final String EXTRA_PREFIX = "com.elnerio.android.lib.";
    public static final int RESULT_ERROR = RESULT_FIRST_USER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig config = AppConfig.getInstance();
        config.reset();
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        for (String key : extras.keySet()) {
            if (key.startsWith(EXTRA_PREFIX)) {
                config.put(key.substring(EXTRA_PREFIX.length()), extras.get(key));
            }
        }
        setLayoutFlags();
        ResourceUtil.init(this);
        DimensionHelper.init(this);
        ZoozServerClient.getInstance().init(this);
        ScreenManager.getInstance().setActivity(this);
        TelephonyManager telephony = config.getTelephonyManager();
        config.put("MOBILE_OPERATOR_COUNTRY", telephony.getNetworkCountryIso());
        config.put("MOBILE_OPERATOR_NAME", telephony.getNetworkOperatorName());
        config.setUserDetails(new UserDetails(extras, this));
        new InitializeTask(this).execute();
    }

    private void setLayoutFlags() {
        Configuration configuration = getResources().getConfiguration();
        AppConfig.getInstance().put("IS_PORTRAIT", configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        AppConfig.getInstance().put("IS_TABLET", configuration.smallestScreenWidthDp >= 600);
        AppConfig.getInstance().put("IS_REVERSE_LANDSCAPE",
                getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutFlags();
        ScreenManager.getInstance().restoreScreen();
    }

    /**
     * Shows the message; the checkout ends with it when the user closes it.
     */
    public void showError(final String message) {
        DismissibleDialog dialog = new DismissibleDialog(this, ResourceUtil.getString(R.string.error), message, false,
                null, false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                exitWithError(message);
            }
        });
        dialog.show();
    }

    public void exitWithError(String message) {
        setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_PREFIX + "ERROR_MESSAGE", message));
        ScreenManager.getInstance().exitFlow();
    }

    /**
     * Sets the caller's result as the flow ends, before AppConfig is reset: the payment made, else
     * the last error shown, else a cancel.
     */
    public void setCheckoutResult(String lastError) {
        PaymentMethodInfo payment = (PaymentMethodInfo) AppConfig.getInstance().get("PAYMENT_RESULT");
        if (payment != null) {
            Intent result = new Intent();
            result.putExtra(EXTRA_PREFIX + "PAYMENT_ID", payment.getName());
            result.putExtra(EXTRA_PREFIX + "PAYMENT_TOKEN", payment.getDescription());
            result.putExtra(EXTRA_PREFIX + "PAYMENT_STATUS", AppConfig.getInstance().getString("PAYMENT_STATUS"));
            Subscription subscription = AppConfig.getInstance().getSubscription();
            if (subscription != null) {
                result.putExtra(EXTRA_PREFIX + "SUBSCRIPTION_ID", subscription.getSubscriptionId());
            }
            setResult(RESULT_OK, result);
        } else if (lastError != null) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_PREFIX + "ERROR_MESSAGE", lastError));
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Runs initialize with the server, then opens the first screen.
     */
    private static final class InitializeTask extends ServerCallTask {
        private final CheckoutActivity activity;

        InitializeTask(CheckoutActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected Object doInBackgroundWork(Object... params) throws TaskException {
            return new InitializeRequest(context).execute();
        }

        @Override
        protected void onServerSuccess(Object result) {
            ScreenManager.getInstance().createContainer();
        }

        @Override
        protected void onServerError() {
            activity.exitWithError(serverException.getMessage());
        }
    }
}
