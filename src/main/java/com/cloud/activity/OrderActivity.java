/*
 * Runs the package purchase screen: it reads the package chosen by packageId from the market
 * package map, shows its 1, 3, 6 and 12 month prices, and keeps payAmount and monthCount for the
 * selected period. onCreate shows loading dialog 101 and starts PayPalInitThread.
 * PaymentResultHandler receives messages on the main thread: 8961 builds the PayPal checkout
 * button, 8962 runs sendPaymentRequest, and 1 parses a payment result string. createPayment turns
 * the current payAmount and monthCount into a PayPal payment. The PayPal outcome comes back in
 * onActivityResult with request code 1, and success leads to the review dialog.
 */
package com.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.fragment.AppDialogFragment;
import com.cloud.fragment.ReviewDialogFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.AppConfigBean;
import com.dorrarix.sdk.bean.PackageBean;
import com.dorrarix.sdk.utils.Logger;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

public class OrderActivity extends AbsActivity
{
    /**
     * Prices come from the matched PackageBean and stay 0.0 when no package matches; payAmount is
     * the price of the period now selected.
     */
    double oneMonthPrice, threeMonthPrice, sixMonthPrice, twelveMonthPrice, payAmount;
    AppConfigBean appConfig;
    private FrameLayout paypalContainer;
    private TextView packageDescriptionView;
    String packageDescription, packageName;
    private static String LOG_TAG = "OrderActivity";
    private CheckoutButton checkoutButton;
    /**
     * packageId comes from the intent, packageBeanId from the matched bean, and monthCount is the
     * billing period that createPayment puts into the IPN path.
     */
    int packageId, packageBeanId, monthCount;

    public static ImageButton  cardButton, zoozButton, alipayButton;
    /**
     * Created during construction on the main thread, so it uses the main looper, and messages
     * sent to it from other threads are handled on the UI thread.
     */
    PaymentResultHandler resultHandler = new PaymentResultHandler(this);

    static final class PaymentResultHandler extends Handler
    {
        /**
         * Weak, so a message still in the queue does not keep a finished activity alive.
         */
        WeakReference<OrderActivity> activityRef;

        PaymentResultHandler(OrderActivity activity) {
            this.activityRef = new WeakReference<OrderActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // May be null once the activity has been collected; the calls below then throw, and
            // the outer catch only logs it.
            OrderActivity activity = this.activityRef.get();
            try {
                // A non-String obj throws ClassCastException here, which the outer catch logs.
                String transactionId = (String) msg.obj;
                Logger.e(OrderActivity.LOG_TAG, transactionId);
                // Messages 1 and 8961 go on to create the PayPal checkout button
                checkout: {
                    switch (msg.what) {
                        case 1:
                            AppDialogFragment.dismissDialog(activity, 101);
                            Logger.i(OrderActivity.LOG_TAG, transactionId);
                            try {
                                int statusIndex = transactionId.indexOf("resultStatus=");
                                // Takes the text between "resultStatus={" and "};memo="; for
                                // example "resultStatus={6001};memo={...}" gives "6001".
                                String resultStatus = transactionId.substring(statusIndex + "resultStatus={".length(), transactionId.indexOf("};memo="));
                                // Only "9000" counts as success; any other code shows dialog 102
                                // with that code in the message.
                                if (resultStatus.equals("9000")) {
                                    int indexBegin = transactionId.indexOf("out_trade_no=\"");
                                    int indexEnd = transactionId.indexOf("\"&subject=");
                                    transactionId.substring(indexBegin + "out_trade_no=\"".length(), indexEnd);
                                    Toast.makeText(DorraRixApplication.getInstance(), R.string.order_successful_content_text,
                                            Toast.LENGTH_LONG).show();
                                    activity.showOrderSuccessDialog();
                                    break;
                                }
                                Bundle args = new Bundle();
                                args.putString("title", "提示");
                                args.putString("content", "支付失败。交易状态码:" + resultStatus);
                                args.putInt("icon", R.drawable.infoicon);
                                activity.showFragmentDialog(102, args);
                                break;
                            } catch (Exception e) {
                                Logger.e(OrderActivity.LOG_TAG, e.toString());
                                Bundle args = new Bundle();
                                args.putString("title", "提示");
                                args.putString("content", transactionId);
                                args.putInt("icon", R.drawable.infoicon);
                                activity.showFragmentDialog(102, args);
                                break;
                            }
                        case 8961:
                            break;
                        case 8962:
                            // Leaves the labeled block, so no checkout button is created for this
                            // message.
                            activity.sendPaymentRequest();
                            break checkout;
                        default:
                            break checkout;
                    }
                    activity.startPayPalCheckout();
                }
                // Runs for every message that does not throw, after the switch has handled it.
                super.handleMessage(msg);
            } catch (Exception e) {
                Logger.e(OrderActivity.LOG_TAG, e.toString());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appConfig = DorraRixApplication.getInstance().getAppConfig();

        // Dialog 101 cannot be closed with back; startPayPalCheckout, sendPaymentRequest or a
        // message 1 result dismisses it.
        Bundle b = new Bundle();// 声明加载对话框
        b.putString("title", getString(R.string.please_wait));// 标题
        b.putString("content", getString(R.string.payment_init_lib));// 内容
        b.putBoolean("cancel", false);// false 按返回键无反应 true 按返回键取消
        showFragmentDialog(101, b);// 加载Fragment对话框

        // Builds the views before the init thread starts, so paypalContainer exists by the time
        // the checkout button is added.
        initViews();

        /* Start PayPal lib initialize thread */
        PayPalInitThread pinit = new PayPalInitThread(this);
        pinit.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews()
    {
        setContentView(R.layout.order_layout);

        oneMonthButton = (RadioButton) findViewById(R.id.one_month);
        threeMonthButton = (RadioButton) findViewById(R.id.three_month);
        sixMonthButton = (RadioButton) findViewById(R.id.six_month);
        twelveMonthButton = (RadioButton) findViewById(R.id.twelve_month);

        this.paypalContainer = (FrameLayout) findViewById(R.id.paypal_button_container);

        this.cardButton = (ImageButton) findViewById(R.id.card_button);
        this.zoozButton = (ImageButton) findViewById(R.id.zooz_button);
        this.alipayButton = (ImageButton) findViewById(R.id.alipay_button);

        monthGroup = (RadioGroup) findViewById(R.id.monthgroup);
        packageDescriptionView = (TextView) findViewById(R.id.order_package_description);

        // A missing extra gives 0, which matches only a package whose id is 0.
        this.packageId = getIntent().getIntExtra("packageId", 0);
        Map<String, PackageBean> packages = app.getDatabase().getMarketPackageMap();
        // Linear scan that stops at the first bean with a matching id; if none matches, the
        // description stays null and every price 0.0.
        for (Map.Entry<String, PackageBean> ent : packages.entrySet()) {
            PackageBean bean = ent.getValue();
            if (this.packageId == bean.getId()) {
                this.oneMonthPrice = bean.getPrice();
                this.threeMonthPrice = bean.getThreePrice();
                this.sixMonthPrice = bean.getSixPrice();
                this.twelveMonthPrice = bean.getTwelvePrice();
                this.packageName = bean.getName();
                this.packageBeanId = bean.getId();
                this.packageDescription = bean.getDescription();
                break;
            }
        }
        // One month is the starting selection until the month group's listener changes payAmount
        // and monthCount.
        this.payAmount = oneMonthPrice;
        this.monthCount = 1;

        packageDescriptionView.setText(packageDescription);
        // String.valueOf(double) gives labels such as "USD9.99" followed by the period text; a
        // whole price reads as "USD10.0".
        oneMonthButton.setText("USD".concat(String.valueOf(oneMonthPrice)).concat(getString(R.string.order_one_month)));
        threeMonthButton.setText("USD".concat(String.valueOf(threeMonthPrice)).concat(getString(R.string.order_three_month)));
        sixMonthButton.setText("USD".concat(String.valueOf(sixMonthPrice)).concat(getString(R.string.order_six_month)));
        twelveMonthButton.setText("USD".concat(String.valueOf(twelveMonthPrice)).concat(getString(R.string.order_twelve_month)));

        cardButton.setOnClickListener(this.cardClickListener);
        alipayButton.setOnClickListener(this.alipayClickListener);
        // The zooz button is always hidden, whatever the config says.
        zoozButton.setVisibility(View.GONE);
        // In entrust mode every payment option stays visible; otherwise an option is hidden when
        // its config value is empty.
        if (this.appConfig.isEntrust() == false) {
            if (TextUtils.isEmpty(this.appConfig.getAlipayPartner()))
                alipayButton.setVisibility(View.GONE);
            if (TextUtils.isEmpty(this.appConfig.getPaypalAppId()))
                this.paypalContainer.setVisibility(View.GONE);
        }

        monthGroup.setOnCheckedChangeListener(new BillingMonthChangeListener(this));
    }

    private static RadioGroup monthGroup;
    private static RadioButton oneMonthButton, threeMonthButton, sixMonthButton, twelveMonthButton;

    // Create a PayPal checkout button
    public final void startPayPalCheckout() {
        // Adds a view, so it must run on the UI thread; the handler's main-looper binding makes
        // sure of this.
        checkoutButton = PayPal.getInstance().getCheckoutButton(this, 0, 0);
        checkoutButton.setOnClickListener(this.paypalClickListener);
        paypalContainer.addView(checkoutButton);

        // dismiss loading dialog
        AppDialogFragment.dismissDialog(this, 101);
    }

    public final void showOrderSuccessDialog() {
        // The review dialog gets the package id as a string and the fragment tag "dialog".
        ReviewDialogFragment.newInstance(String.valueOf(this.packageId)).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so initViews sees
     * these listeners even though they are declared later in the file.
     */
    private View.OnClickListener cardClickListener = new OrderSubmitClickListener(this);
    private View.OnClickListener paypalClickListener = new PayPalCheckoutListener(this);
    private View.OnClickListener alipayClickListener = new AlipayPayListener(this);

    public final void sendPaymentRequest() {
        // Swaps the loading dialog for dialog 41.
        AppDialogFragment.dismissDialog(this, 101);
        showFragmentDialog(41, null);
    }

    // Initializes the PayPal library once, with the configured app id or the default one
    static void initPayPal(OrderActivity activity) {
        try {
            // Initializes only when no PayPal instance exists yet, so a second visit to this
            // screen reuses the first one.
            if (PayPal.getInstance() == null) {
                PayPal pal;
                // The configured app id is used only outside entrust mode and when it is non-null;
                // an empty but non-null id is still passed on.
                if (!activity.appConfig.isEntrust() && activity.appConfig.getPaypalAppId() != null) {
                    pal = PayPal.initWithAppID(activity, activity.appConfig.getPaypalAppId(), 1);
                } else {
                    pal = PayPal.initWithAppID(activity, "YOUR_PAYPAL_APP_ID", 1);
                }
                // Sets the fee payer mode to 1 on the PayPal library.
                pal.setFeesPayer(1);
                // Any device language "zh", whatever its region, switches the PayPal UI to zh_HK.
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    pal.setLanguage("zh_HK");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static PayPalPayment createPayment(OrderActivity activity) {
        PayPalPayment payment = new PayPalPayment();
        payment.setCurrencyType("USD");
        // The IPN path carries packageBeanId, then monthCount, then a flag; for bean 5 and three
        // months it ends in 5/3/ before the flag.
        String ipnBase = "http://api.vendor.example/billing/paypal_ipn/" + activity.packageBeanId + "/" + activity.monthCount + "/";
        String ipnUrl;
        // The flag is "0/" when the configured receiver email is used and "1/" when the fixed
        // recipient is used.
        if (!activity.appConfig.isEntrust() && activity.appConfig.getPaypalReceiverEmail() != null) {
            payment.setRecipient(activity.appConfig.getPaypalReceiverEmail());
            ipnUrl = ipnBase + "0/";
        } else {
            payment.setRecipient("contact@vendor.example");
            ipnUrl = ipnBase + "1/";
        }
        // Charges the amount for the period selected now, so the month choice must be made before
        // checkout.
        payment.setSubtotal(new BigDecimal(activity.payAmount));
        payment.setPaymentType(1);
        payment.setMerchantName(activity.appConfig.getProductName());
        payment.setDescription("Package Order");
        payment.setIpnUrl(ipnUrl);
        // Unlike the home screen label, the memo holds the full device id, upper-cased.
        payment.setMemo(activity.packageDescription + activity.getString(R.string.about_lable_deviceid)
                .concat(DorraRixCore.getDeviceID().toUpperCase(Locale.US)));
        return payment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 2 shows dialog 104 only on RESULT_OK; other result codes do nothing.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                showFragmentDialog(104, null);
            }
        } else if (requestCode == 1) {
            // Request code 1 is the PayPal checkout: result 2 shows the failure toasts, RESULT_OK
            // shows success and the review dialog, and RESULT_CANCELED shows the cancel message.
            switch (resultCode) {

                case 2:
                    Toast.makeText(this, R.string.order_failed_content_text, Toast.LENGTH_LONG).show();
                    Toast.makeText(this, "com.paypal.android.ERROR_MESSAGE", Toast.LENGTH_LONG).show();
                    break;

                case RESULT_OK:
                    Toast.makeText(this, R.string.order_successful_content_text, Toast.LENGTH_SHORT).show();
                    showOrderSuccessDialog();
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, R.string.order_cancel_payment, Toast.LENGTH_LONG).show();
                    break;
            }
            // Re-Enable the checkout button after the payment attempt
            checkoutButton.updateButton();
        }
    }
}
