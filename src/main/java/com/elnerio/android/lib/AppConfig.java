package com.elnerio.android.lib;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.AccountDetails;
import com.elnerio.android.lib.payment2.AttributeMap;
import com.elnerio.android.lib.payment2.CardType;
import com.elnerio.android.lib.payment2.CarrierBillingSource;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.Invoice;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.PaymentOptions;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.UserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The state of one checkout: the caller's settings (its extras under their key names, without the
 * "com.elnerio.android.lib." prefix), the flags that the screens set, and what the server answered
 * to initialize. reset() starts a new checkout. The callers read it under several names, so each
 * kind of access has them all.
 */
public final class AppConfig {
    private static AppConfig instance;

    private final Map<String, Object> values = new HashMap<String, Object>();
    private List<FundSource> fundSources = new ArrayList<FundSource>();
    private UserDetails userDetails;
    private PaymentOptions paymentOptions;
    private AccountDetails accountDetails;
    private AttributeMap attributeMap = new AttributeMap();
    private String sessionId = UUID.randomUUID().toString();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public static AppConfig instance() {
        return getInstance();
    }

    /**
     * Forgets everything of the checkout that ended, the session id included.
     */
    public void reset() {
        values.clear();
        fundSources = new ArrayList<FundSource>();
        userDetails = null;
        paymentOptions = null;
        accountDetails = null;
        attributeMap = new AttributeMap();
        sessionId = UUID.randomUUID().toString();
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void setValue(String key, Object value) {
        put(key, value);
    }

    public void putString(String key, Object value) {
        put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void removeValue(String key) {
        remove(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object getObject(String key) {
        return get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key) {
        return (T) values.get(key);
    }

    /**
     * Any value as its text (PAY_AMOUNT is kept as a Double), or null when the key is unset.
     */
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public String getStringValue(String key) {
        return getString(key);
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        return value == null ? 0 : Double.parseDouble(value.toString());
    }

    /**
     * A flag is on only when it holds Boolean true; an unset flag is off.
     */
    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public boolean getFlag(String key) {
        return getBoolean(key);
    }

    public boolean hasFlag(String key) {
        return getBoolean(key);
    }

    /**
     * Whether the device's language is written right to left.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRightToLeft() {
        return isRtl();
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public UserDetails getBillingDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * The caller's subscription (extra SUBSCRIPTION), or null for a one-off payment.
     */
    public Subscription getSubscription() {
        return (Subscription) values.get("SUBSCRIPTION");
    }

    public Subscription getSubscriptionDetails() {
        return getSubscription();
    }

    public void setSubscription(Subscription subscription) {
        put("SUBSCRIPTION", subscription);
    }

    /**
     * The caller's invoice (extra INVOICE), or null.
     */
    public Invoice getInvoice() {
        return (Invoice) values.get("INVOICE");
    }

    public List<FundSource> getFundSources() {
        return fundSources;
    }

    public List<FundSource> getSelectedFundSources() {
        return fundSources;
    }

    public void setFundSources(List fundSources) {
        this.fundSources = fundSources;
    }

    public void addFundSource(FundSource fundSource) {
        fundSources.add(fundSource);
    }

    /**
     * The carrier billing source that initialize added, or null.
     */
    public FundSource getMobileFundSource() {
        for (FundSource fundSource : fundSources) {
            if (fundSource instanceof CarrierBillingSource) {
                return fundSource;
            }
        }
        return null;
    }

    public void setPaymentOptions(PaymentOptions paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public PaymentOptions getConfiguration() {
        return paymentOptions;
    }

    public PaymentOptions getCheckoutData() {
        return paymentOptions;
    }

    public PaymentOptions getMerchantConfig() {
        return paymentOptions;
    }

    public PaymentOptions getMerchantSettings() {
        return paymentOptions;
    }

    public PaymentOptions getMerchantInfo() {
        return paymentOptions;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    /**
     * The server's system variables.
     */
    public AttributeMap getSettings() {
        return attributeMap;
    }

    public void setAttributeMap(AttributeMap attributeMap) {
        this.attributeMap = attributeMap;
    }

    public boolean isCardAccepted(CardType cardType) {
        return paymentOptions.getSelectedMethods().contains(cardType);
    }

    /**
     * The device's id, which the server keeps the user's fund sources and key under.
     */
    public String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * One id for each checkout, sent in the carrier billing SMS.
     */
    public String getSessionId(Context context) {
        return sessionId;
    }

    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) ScreenManager.getInstance().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Keeps the payment's outcome for the caller, and its status as PAYMENT_STATUS for the
     * thank-you screens. A subscription answers with no payment, so info may be null.
     */
    public void setPaymentResult(PaymentMethodInfo info) {
        put("PAYMENT_RESULT", info == null ? new PaymentMethodInfo() : info);
        if (info != null && info.getType() != null) {
            put("PAYMENT_STATUS", info.getType().name());
        }
    }

    public void setPaymentMethod(PaymentMethodInfo info) {
        setPaymentResult(info);
    }

    public void setPaymentInfo(PaymentMethodInfo info) {
        setPaymentResult(info);
    }

    public void setPaymentMethodInfo(PaymentMethodInfo info) {
        setPaymentResult(info);
    }
}
