/*
 * Shows the closing screen after a payment: a status message chosen from authorize mode, payment
 * status and subscription state, a checkmark title and a finish button. Outside kiosk mode it adds
 * a remember-me checkbox and an enhance-security button, wired through
 * RememberUserDetailsListener, which writes the choice to AppConfig and toggles the two buttons.
 * The constructor relies on the TimeoutDialog constructor having run createContentView, since it
 * uses the buttons and checkbox straight after super(). Finishing sends a RememberMeRequest
 * through DismissDialogTask or calls dismissAndProceed, and enhance security dismisses with result
 * 3.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.background.SecurityButtonDrawable;
import com.elnerio.android.lib.background.SeparatorLayout;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.DismissDialogTask;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.types.PaymentStatus;
import com.elnerio.android.lib.payment2.types.SubscriptionStatus;
import com.elnerio.android.lib.request.RememberMeRequest;

public final class ThankYouDialog
        extends TimeoutDialog implements View.OnClickListener {
    /**
     * Created only outside kiosk mode and null otherwise; every use below checks KIOSK_MODE first.
     */
    private CheckBox rememberCheckBox;
    /**
     * Id 42; package-private so RememberUserDetailsListener can enable or disable it.
     */
    FinishButton      finishButton;
    /**
     * Id 41, created only outside kiosk mode; the listener enables it while the box is ticked and
     * disables it otherwise.
     */
    Button            enhanceSecurityButton;
    /**
     * Static, so the last saved choice outlives this instance and seeds the next dialog when its
     * session expired; it starts as true.
     */
    private static boolean rememberUserDetails = true;

    public ThankYouDialog() {

        // None of the view fields has an initializer: Java runs field initializers after super()
        // returns, so one would overwrite the views built during the superclass constructor, and
        // the calls below would fail.
        super(ScreenManager.getInstance().getActivity());

        finishButton.setOnClickListener(this);
        boolean isKioskMode = AppConfig.getInstance().getBoolean("KIOSK_MODE");
        if (!isKioskMode) {
            enhanceSecurityButton.setOnClickListener(this);
            CompoundButton.OnCheckedChangeListener listener = new RememberUserDetailsListener(this);
            rememberCheckBox.setOnCheckedChangeListener(listener);
            // The box starts ticked, so setChecked(true) fires no change event. Calling the
            // listener directly applies the stored choice to AppConfig and the buttons either way.
            // With a stored false, setChecked fires it once and this call repeats the same writes.
            if (sessionExpired) {

                rememberCheckBox.setChecked(rememberUserDetails);
                listener.onCheckedChanged(rememberCheckBox, rememberUserDetails);
            }
        }

    }

    /**
     * Copies the box state into the static field for the next instance; skipped in kiosk mode,
     * where no box exists.
     */
    public final void saveRememberChoice() {
        if (!AppConfig.getInstance().getBoolean("KIOSK_MODE")) {
            rememberUserDetails = rememberCheckBox.isChecked();
        }
    }

    @Override
    protected final View createContentView() {
        boolean isTablet = AppConfig.getInstance().getBoolean("IS_TABLET");
        boolean isKioskMode = AppConfig.getInstance().getBoolean("KIOSK_MODE");

        Context context = getContext();
        // Ids: 60 is the message, 61 the separator, 42 the finish button, 62 the title, 64 the
        // checkbox row, 41 enhance security and 63 the footer; the RelativeLayout rules below
        // refer to them.
        RelativeLayout mainLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(0xFFEEEEEE);

        int sideMargin = DimensionHelper.dpToPx(10);
        boolean isAuthorize = AppConfig.getInstance().getBoolean("IS_AUTHORIZE");

        context = getContext();
        TextView thankYouTextView = new TextView(context);
        thankYouTextView.setId(60);
        // Authorize mode wins over status; next, Pending or TPCPending picks the pending text;
        // otherwise the subscription decides. For example, status Pending with a valid
        // subscription still shows the pending text, and a null status goes straight to the
        // subscription test.
        String paymentStatus = AppConfig.getInstance().getString("PAYMENT_STATUS");
        if (isAuthorize) {
            thankYouTextView.setText(ResourceUtil.getString(R.string.thank_you_text_authorize));
            thankYouTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        } else if (paymentStatus != null && (paymentStatus.equals(PaymentStatus.Pending.name()) ||
                paymentStatus.equals(PaymentStatus.TPCPending.name()))) {
            thankYouTextView.setText(ResourceUtil.getString(R.string.thank_you_pending));
        } else {
            // No subscription shows the plain thank-you text; a subscription that is not Valid
            // gets the pending subscription text.
            if (AppConfig.getInstance().getSubscription() != null) {
                if (AppConfig.getInstance().getSubscription().getSubscriptionStatus() == SubscriptionStatus.Valid) {
                    thankYouTextView.setText(ResourceUtil.getString(R.string.thank_you_subscription));
                    thankYouTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
                } else {
                    thankYouTextView
                            .setText(ResourceUtil.getString(R.string.thank_you_subscription_pending));
                    thankYouTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
                }

            } else {
                thankYouTextView.setText(ResourceUtil.getString(R.string.thank_you_text));
                thankYouTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
            }
        }
        // Tablets get 30 dp side padding and 24 sp text; phones get 10 dp padding and 18 sp.
        if (isTablet) {
            thankYouTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F);
            thankYouTextView
                    .setPadding(DimensionHelper.dpToPx(30), sideMargin, DimensionHelper.dpToPx(30), sideMargin);
        } else {
            thankYouTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
            thankYouTextView
                    .setPadding(sideMargin, sideMargin, sideMargin, sideMargin);
        }
        thankYouTextView.setTextColor(0xFF221F1F);
        LinearLayout.LayoutParams thankYouTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (AppConfig.getInstance().isRtl()) {
            thankYouTextView.setGravity(Gravity.RIGHT);
        }
        mainLayout.addView(thankYouTextView, thankYouTextViewParams);

        context = getContext();
        SeparatorLayout separatorLayout1 = new SeparatorLayout(context, true);
        separatorLayout1.setId(61);
        // The separator hangs below the message text; its height of 1 is raw pixels.
        RelativeLayout.LayoutParams separatorParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 1);
        separatorParams1.setMargins(sideMargin, 0, sideMargin, 0);
        separatorParams1.addRule(RelativeLayout.BELOW, thankYouTextView.getId());
        mainLayout.addView(separatorLayout1, separatorParams1);

        context = getContext();
        // Built here rather than with the footer so its id 42 exists for the scroll view's ABOVE
        // rule; it is added to the layout near the end.
        finishButton = new FinishButton(context);
        finishButton.setId(42);

        context = getContext();
        ScrollView parentScrollView = new ScrollView(context);
        parentScrollView.setVerticalScrollBarEnabled(true);
        parentScrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        LinearLayout.LayoutParams mainparams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams parentScrollViewParams = new RelativeLayout.LayoutParams(
                mainparams2);
        // The scroll view fills the space between the separator and the finish button, so tall
        // content scrolls instead of pushing the button down.
        parentScrollViewParams.addRule(RelativeLayout.BELOW, separatorLayout1.getId());
        parentScrollViewParams.addRule(RelativeLayout.ABOVE, finishButton.getId());
        parentScrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentScrollViewParams.topMargin = sideMargin;

        mainLayout.addView(parentScrollView, parentScrollViewParams);

        RelativeLayout innerLayout = new RelativeLayout(getContext());
        innerLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams innerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        innerLayoutParams.gravity = Gravity.CENTER;
        innerLayoutParams.topMargin = DimensionHelper.dpToPx(5);

        // The inner layout holds the title and, outside kiosk mode, the checkbox row and
        // enhance-security button, stacked by BELOW rules.
        parentScrollView.addView(innerLayout, innerLayoutParams);

        context = getContext();
        TextView tvTitle = new TextView(context);
        tvTitle.setId(62);
        tvTitle.setText(ResourceUtil.getString(R.string.thank_you_title));
        tvTitle.setTextColor(0xFF221F1F);
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only portrait tablets get the 40 sp title; everything else uses 28 sp.
        if (isTablet && AppConfig.getInstance().getBoolean("IS_PORTRAIT")) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40F);
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28F);
        }
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        Bitmap src = ResourceUtil.getBitmap(R.drawable.checkmark);
        Bitmap bmp;

        // Factor 1 leaves the checkmark at 28 by 25 dp.
        float factor = 1F;
        bmp = Bitmap.createScaledBitmap(src,
                DimensionHelper.dpToPx((int) (28 * factor)), DimensionHelper.dpToPx((int) (25 * factor)), true);
        BitmapDrawable d = new BitmapDrawable(bmp);
        // RTL puts the checkmark on the left of the text and the margin on the right; LTR mirrors
        // both.
        if (AppConfig.getInstance().isRtl()) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            tvTitleParams.rightMargin = sideMargin;
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            tvTitleParams.leftMargin = sideMargin;
        }
        tvTitle.setCompoundDrawablePadding(DimensionHelper.dpToPx(5));
        tvTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        innerLayout.addView(tvTitle, tvTitleParams);

        // Kiosk mode builds no checkbox or enhance-security button, leaving those fields null.
        if (!isKioskMode) {

            context = getContext();
            LinearLayout checkBoxLayout = new LinearLayout(context);
            checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
            checkBoxLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            checkBoxLayout.setId(64);
            RelativeLayout.LayoutParams checkBoxLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Row side margins are 35 dp on tablets and 23 dp on portrait phones; landscape phones
            // get 90 dp with no vertical margin.
            if (isTablet) {
                checkBoxLayoutParams
                        .setMargins(DimensionHelper.dpToPx(35), sideMargin, DimensionHelper.dpToPx(35),
                                DimensionHelper.dpToPx(20));
            } else {
                if (AppConfig.getInstance().getBoolean("IS_PORTRAIT")) {
                    checkBoxLayoutParams
                            .setMargins(DimensionHelper.dpToPx(23), sideMargin, DimensionHelper.dpToPx(23),
                                    sideMargin);
                } else {
                    checkBoxLayoutParams
                            .setMargins(DimensionHelper.dpToPx(90), 0,
                                    DimensionHelper.dpToPx(90), 0);
                }
            }
            checkBoxLayoutParams.addRule(RelativeLayout.BELOW, tvTitle.getId());
            checkBoxLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            innerLayout.addView(checkBoxLayout, checkBoxLayoutParams);

            context = getContext();
            TextView rememberMeBoxText = new TextView(context);
            if (isTablet) {
                rememberMeBoxText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            } else {
                rememberMeBoxText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
            }
            rememberMeBoxText.setTextColor(0xFF221F1F);
            if (isAuthorize) {
                rememberMeBoxText.setText(ResourceUtil.getString(R.string.remember_me_authorize));
            } else {
                rememberMeBoxText.setText(ResourceUtil.getString(R.string.remember_me));
            }
            // Zero width with weight 1 lets the label take whatever width the checkbox leaves.
            LinearLayout.LayoutParams rememberMeBoxTextParams = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1F);

            rememberMeBoxTextParams.gravity = Gravity.CENTER_VERTICAL;
            context = getContext();
            rememberCheckBox = new CheckBox(context);
            // Starts ticked; the constructor's restore logic depends on this default.
            rememberCheckBox.setChecked(true);
            LinearLayout.LayoutParams rememberCheckBoxParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rememberCheckBoxParams.gravity = Gravity.CENTER_VERTICAL;
            // RTL adds the label first and puts the gap on the box's left; LTR adds the box first
            // with the gap on its right. Either way, the box sits at the start of the reading
            // direction.
            if (AppConfig.getInstance().isRtl()) {
                rememberCheckBoxParams.leftMargin = sideMargin;
                rememberMeBoxText.setGravity(Gravity.RIGHT);
                checkBoxLayout.addView(rememberMeBoxText, rememberMeBoxTextParams);
                checkBoxLayout.addView(rememberCheckBox, rememberCheckBoxParams);
            } else {
                rememberCheckBoxParams.rightMargin = sideMargin;
                checkBoxLayout.addView(rememberCheckBox, rememberCheckBoxParams);
                checkBoxLayout.addView(rememberMeBoxText, rememberMeBoxTextParams);
            }

            context = getContext();
            enhanceSecurityButton = new Button(context);
            enhanceSecurityButton.setBackgroundDrawable(new SecurityButtonDrawable());
            enhanceSecurityButton.setId(41);
            enhanceSecurityButton.setText(ResourceUtil.getString(R.string.enhance_security_btn));
            if (isTablet) {
                enhanceSecurityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            } else {
                enhanceSecurityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
            }
            // Pressed is listed first, so a pressed button shows white even though it is also
            // enabled; otherwise enabled text is blue.
            enhanceSecurityButton.setTextColor(new ColorStateList(new int[][]{
                            new int[]{
                                    android.R.attr.state_pressed
                            },
                            new int[]{
                                    android.R.attr.state_enabled
                            }
                    },
                    new int[]{
                            0xFFFFFFFF, 0xFF29A8DC
                    }));
            enhanceSecurityButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams enhanceSecurityButtonParams;
            // The tablet button is 350 by 120 dp and the phone button 239 by 71 dp; on both, left
            // padding is larger than right.
            if (isTablet) {
                enhanceSecurityButtonParams = new RelativeLayout.LayoutParams(
                        DimensionHelper.dpToPx(350), DimensionHelper.dpToPx(120));
                enhanceSecurityButton
                        .setPadding(DimensionHelper.dpToPx(95), 0, DimensionHelper
                                .dpToPx(85), 0);
            } else {
                enhanceSecurityButton
                        .setPadding(DimensionHelper.dpToPx(44), 0, DimensionHelper.dpToPx(35), 0);
                enhanceSecurityButtonParams = new RelativeLayout.LayoutParams(
                        DimensionHelper.dpToPx(239), DimensionHelper.dpToPx(71));
            }
            enhanceSecurityButtonParams.addRule(RelativeLayout.BELOW, checkBoxLayout.getId());
            enhanceSecurityButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            innerLayout.addView(enhanceSecurityButton, enhanceSecurityButtonParams);
        }

        context = getContext();
        FooterView footerView = new FooterView(context);
        footerView.setId(63);
        // Despite the name, these params place the finish button directly above the footer (id
        // 63), with 30 dp or 10 dp side margins and 5 dp below.
        RelativeLayout.LayoutParams footerViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (isTablet) {
            footerViewParams
                    .setMargins(DimensionHelper.dpToPx(30), sideMargin, DimensionHelper.dpToPx(30),
                            DimensionHelper.dpToPx(5));
        } else {
            footerViewParams
                    .setMargins(sideMargin, sideMargin, sideMargin, DimensionHelper.dpToPx(5));
        }
        footerViewParams.addRule(RelativeLayout.ABOVE, footerView.getId());
        finishButton.setText(ResourceUtil.getString(R.string.finish));
        mainLayout.addView(finishButton, footerViewParams);

        RelativeLayout.LayoutParams footerViewParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The footer itself is pinned to the bottom edge.
        footerViewParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(footerView, footerViewParams2);
        return mainLayout;
    }

    @Override
    public final void onBackPressed() {
        boolean isKioskMode = AppConfig.getInstance().getBoolean("KIOSK_MODE");
        if (isKioskMode) {
            new DismissDialogTask(getContext(), this).execute(new RememberMeRequest(getContext(), false));
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
            case 41:
                // Enhance security closes the dialog with result code 3.
                dismissWithResult(3);
                break;
            case 42:
                boolean isKioskMode = AppConfig.getInstance().getBoolean("KIOSK_MODE");
                if (isKioskMode) {
                    new DismissDialogTask(getContext(), this).execute(new RememberMeRequest(getContext(), false));
                    return;
                }
                // The listener stores the box state under REMEMBER_USER_DETAILS on each change, so
                // an unticked box normally sends false here. A ticked box skips the request and
                // calls dismissAndProceed.
                if (!rememberCheckBox.isChecked()) {
                    new DismissDialogTask(getContext(), this)
                            .execute(new RememberMeRequest(getContext(),
                                    AppConfig.getInstance().getBoolean("REMEMBER_USER_DETAILS")));
                } else {
                    dismissAndProceed();
                }
                break;
            default:
                break;
        }
    }

}
