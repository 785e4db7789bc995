/*
 * Builds and runs the dialog where the user draws an unlock pattern, has it checked by the server,
 * and then pays. createContentView builds the views, and restoreState then wires listeners and
 * sets either the fresh or the saved state. onPatternComplete rejects short patterns locally or
 * hands the pattern to PatternVerifyTask, whose result enables Pay Now or, after repeated
 * failures, turns that button into a retry that runs ConnectTask. Views are shared with
 * OverlayDelayTask, PatternVerifyTask and HideRunnable through package fields, and static fields
 * carry state across dialog recreation, so saveState must precede a restoreState with an expired
 * session.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PatternCheckView
        extends TimeoutDialog
        implements
        View.OnClickListener,
        com.elnerio.android.lib.view.pattern.PatternLifecycleListener {

    private static final String tag = PatternCheckView.class.getSimpleName();
    /**
     * View ids dispatched by onClick; they must match the setId calls in createContentView and the
     * id PatternVerifyTask gives the button once blocked, and as constant fields they can serve as
     * case labels.
     */
    private final int helpButtonId = 70;
    private final int payNowButtonId = 71;
    private final int retryButtonId = 72;
    /**
     * Count of server rejections, raised by PatternVerifyTask after each error and reset by
     * restoreState; patterns rejected as too short are not counted.
     */
    int failedAttempts;
    ImageButton helpButton;
    com.elnerio.android.lib.view.pattern.PatternView patternView;
    TextView instructionView;
    LinearLayout wrongBlock;
    LinearLayout blockedBlock;
    TextView errorText;
    com.elnerio.android.lib.background.FinishButton payNowButton;
    /**
     * String form of the last pattern long enough to send; it goes to the pin check and later to
     * the payment tasks.
     */
    private String pattern;
    private double amount;
    private String currencyCode;
    /**
     * Random per-instance id passed to every payment task this dialog starts.
     */
    private String sessionId;
    /**
     * Minimum number of pattern cells, read from PatternView in restoreState.
     */
    private int minLength;
    private DismissibleDialog helpDialog;

    /**
     * One shared instance, so removeCallbacks can cancel a clear that is still pending.
     */
    private Runnable hideRunnable = new HideRunnable(this);

    /**
     * Static, so it outlives the dialog instance: restoreState uses it after recreation to decide
     * whether input stays off. PatternVerifyTask sets it on success, and OverlayDelayTask also
     * sets it when an overlay starts.
     */
    static boolean verified = false;
    /**
     * Snapshot written by saveState and read then cleared by restoreState; the keys must match in
     * both.
     */
    private static Map savedState;
    /**
     * Set when saveState closed an open help dialog, so the next restoreState drops the stale
     * reference.
     */
    private static boolean helpDismissed;

    public PatternCheckView() {
        // The dialog is built on the activity held by ScreenManager, which must exist at
        // construction. Amount and currency are read once here, so later config changes don't
        // reach this dialog.
        super(com.elnerio.android.lib.payment.ScreenManager.getInstance().getActivity());
        amount = AppConfig.getInstance().getDouble("PAY_AMOUNT");
        currencyCode = AppConfig.getInstance().getString("CURRENCY_CODE");
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Restarts the two-second clear: cancelling first means that after failures at 0 s and 1 s the
     * pattern clears once, at 3 s.
     */
    void scheduleHide(com.elnerio.android.lib.view.pattern.PatternView view) {
        view.removeCallbacks(hideRunnable);
        com.elnerio.android.lib.view.pattern.PatternView.prepareClear();
        view.postDelayed(hideRunnable, 2000L);
    }

    /**
     * Must run after createContentView, as it uses the views built there. Listeners are attached
     * here on every call, so the buttons don't respond before it runs, and Pay Now starts disabled
     * unless a snapshot says otherwise.
     */
    public final void restoreState() {
        failedAttempts = 0;
        wrongBlock.setVisibility(View.INVISIBLE);
        blockedBlock.setVisibility(View.INVISIBLE);
        helpButton.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        payNowButton.setEnabled(false);
        pattern = null;
        // savedState must hold every key saveState writes; the Boolean and Integer casts unbox, so
        // a missing key or a null map throws. Since the map is cleared below, each expired restore
        // needs its own saveState first.
        if (sessionExpired) {
            pattern = ((String) savedState.get("checkPatternString"));
            payNowButton.setEnabled(((Boolean) savedState.get("btnPayNowEnable")));
            blockedBlock.setVisibility(
                    (Integer) savedState.get("blockView"));
            wrongBlock.setVisibility(
                    (Integer) savedState.get("wrongView"));
            instructionView.setText((CharSequence)savedState.get("instructionText"));
            helpButton.setVisibility((Integer) savedState.get("btnHelpVisibility"));
            if (helpDismissed) {
                helpDialog = null;
                helpDismissed = false;
            }
            savedState.clear();
            // Once verified, input stays off and no pattern listener is attached, so nothing can
            // replace the pattern restored above.
            if (verified) {
                patternView.disableInput();
            } else {
                minLength = com.elnerio.android.lib.view.pattern.PatternView.getMinLength();
                patternView.setOnPatternListener(this);
            }
        } else {
            // A fresh start clears the static flag that an earlier dialog may have left set.
            verified = false;
            minLength = com.elnerio.android.lib.view.pattern.PatternView.getMinLength();
            patternView.setOnPatternListener(this);
        }
        // Relabels the pay button for donations; it applies on both the fresh and the restored
        // path.
        if (AppConfig.getInstance().getBoolean("DONATE_TEXT")) {
            payNowButton.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(
                    R.string.donate));
        }
    }

    @Override
    public final void onPatternComplete(List list) {
        // Example: with minLength 4, a three-cell pattern is marked wrong, the short-pattern
        // message goes into the overlay, and the overlay shows for two seconds. No request is sent
        // and failedAttempts is unchanged.
        if (list.size() < minLength) {
            patternView.setDisplayMode(com.elnerio.android.lib.view.pattern.PatternStatus.Wrong);
            scheduleHide(patternView);
            errorText.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(
                    R.string.pattern_short));
            new OverlayDelayTask(this, wrongBlock).execute();
        } else {
            // A pattern long enough is converted to a string, kept for payment and checked on a
            // background task; the request gets the activity from ScreenManager rather than the
            // dialog context.
            pattern = com.elnerio.android.lib.view.pattern.PatternView.patternToString(list);
            new PatternVerifyTask(this, getContext()).execute(
                    new com.elnerio.android.lib.request.PinCodeCheckRequest(com.elnerio.android.lib.payment.ScreenManager.getInstance().getActivity(),
                            pattern)
            );
        }
    }

    /**
     * Builds the view tree in code: a title, a separator, then a body whose layout depends on
     * orientation. In portrait or forced portrait the instruction row, pattern frame and pay
     * button stack vertically. Otherwise the body splits into two equal columns, with the pattern
     * in one and the instruction row and button in the other, swapped for right-to-left. The
     * pattern frame is a RelativeLayout, so the wrong and blocked overlays sit on top of the
     * pattern view.
     */
    @Override
    protected final View createContentView() {
        boolean isPortrait = AppConfig.getInstance().getBoolean("IS_PORTRAIT");
        boolean isForcePortrait = AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT");
        AppConfig.getInstance();
        boolean isRtl = AppConfig.isRtl();
        boolean isTablet = AppConfig.getInstance().getBoolean("IS_TABLET");

        Context context = getContext();
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Gravity value 1 is CENTER_HORIZONTAL.
        contentView.setGravity(1);
        contentView.setBackgroundColor(0xFFEEEEEE);
        int m10 = com.elnerio.android.lib.payment.DimensionHelper.dpToPx(10);
        {
            Context context2 = getContext();
            TextView title = new TextView(context2);
            title.setId(75);
            title.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.secure_payment));
            if (isTablet) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                title.setPadding(
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30),
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(15),
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30),
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(15));
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18
                );
                title.setPadding(m10, m10, m10, m10);
            }
            title.setTextColor(0xFF221F1F);
            title.setSingleLine();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            // Right-to-left layouts align the title to the right.
            if (isRtl) {
                lp.gravity = Gravity.RIGHT;
            }
            contentView.addView(title, lp);
        }
        {
            Context context1 = getContext();
            com.elnerio.android.lib.background.SeparatorLayout separatorView = new com.elnerio.android.lib.background.SeparatorLayout(context1,
                    false);
            contentView.addView(separatorView);
        }
        {
            Context bodyContext = getContext();
            LinearLayout bodyView = new LinearLayout(bodyContext);
            LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(-1, -1);
            LinearLayout landLeft, landRight;
            {
                Context context1 = getContext();
                landLeft = new LinearLayout(context1);
            }
            {
                Context context2 = getContext();
                landRight = new LinearLayout(context2);
            }
            LinearLayout.LayoutParams landLeftParams = null;
            LinearLayout.LayoutParams landRightParams = null;
            // In portrait the two column layouts are created but not attached anywhere.
            if (isPortrait || isForcePortrait) {
                bodyView.setOrientation(LinearLayout.VERTICAL);
                bodyView.setGravity(Gravity.CENTER_VERTICAL);
                contentView.addView(bodyView, bodyLp);
            } else {
                landLeft.setOrientation(LinearLayout.VERTICAL);
                landLeft.setGravity(Gravity.CENTER);
                // Zero width with weight 1 on both columns gives each half of the body width.
                landLeftParams = new LinearLayout.LayoutParams(0, -1, 1);

                landRight.setOrientation(LinearLayout.VERTICAL);
                landRight.setGravity(Gravity.CENTER);
                landRightParams = new LinearLayout.LayoutParams(0, -1, 1);
                bodyView.setOrientation(LinearLayout.HORIZONTAL);
                contentView.addView(bodyView, bodyLp);
                bodyView.addView(landLeft, landLeftParams);
                bodyView.addView(landRight, landRightParams);
            }

            int m5 = com.elnerio.android.lib.payment.DimensionHelper.dpToPx(5);
            LinearLayout patternliner;
            {
                Context context1 = getContext();
                patternliner = new LinearLayout(context1);
                patternliner.setOrientation(LinearLayout.HORIZONTAL);
                patternliner.setId(73);
            }
            LinearLayout.LayoutParams sndLineParams = new LinearLayout.LayoutParams(-1, -2);
            {
                Context context2 = getContext();
                instructionView = new TextView(context2);
            }
            LinearLayout.LayoutParams sndLineParams2 = new LinearLayout.LayoutParams(0, -2, 1);
            instructionView.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.draw_pattern));
            instructionView.setTextColor(0xFF221F1F);

            // Tablets get larger text and 30 dp margins; phones get 5 dp spacing and smaller text.
            if (isTablet) {
                sndLineParams.bottomMargin = com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30);
                sndLineParams2.setMargins(com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30), m5, 0, m5);
                instructionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                sndLineParams2.setMargins(m5, m5, m5, m5);
                instructionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            instructionView.setGravity(Gravity.CENTER_VERTICAL);
            patternliner.addView(instructionView, sndLineParams2);

            {
                int patternButtonSize = com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30);
                Context context1 = getContext();
                helpButton = new ImageButton(context1);
                LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(patternButtonSize, patternButtonSize);
                if (isTablet) {
                    helpParams.setMargins(
                            com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30), m5,
                            com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30), m5);
                } else {
                    helpParams.setMargins(0, m5, 0, m5);
                }
                helpButton.setBackgroundDrawable(new com.elnerio.android.lib.background.InfoButtonDrawable());
                // Same id as helpButtonId, which is how onClick recognises this button.
                helpButton.setId(70);
                patternliner.addView(helpButton, helpParams);
            }

            RelativeLayout patternFrame;
            LinearLayout.LayoutParams payNowParams;
            {
                Context context1 = getContext();
                patternFrame = new RelativeLayout(context1);

                LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(-1, -2);
                patternFrame.setGravity(Gravity.CENTER);
                patternFrame.setPadding(com.elnerio.android.lib.payment.DimensionHelper.dpToPx(3), 0,
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(3),
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(3));
                frameParams.gravity = Gravity.CENTER;
                {
                    Context context2 = getContext();
                    patternView = new com.elnerio.android.lib.view.pattern.PatternView(context2);
                }
                RelativeLayout.LayoutParams thirdLineParams = null;

                // The pattern grid is a fixed 240 dp square centred in its frame.
                int patternSide = com.elnerio.android.lib.payment.DimensionHelper.dpToPx(240);
                thirdLineParams = new RelativeLayout.LayoutParams(patternSide, patternSide);

                if (!isPortrait && !isForcePortrait && !isTablet) {
                    thirdLineParams.setMargins(m10, m10, m10, 0);
                } else {
                    thirdLineParams.setMargins(m10,
                            com.elnerio.android.lib.payment.DimensionHelper.dpToPx(20), m10, m10);
                }
                thirdLineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                patternView.setLayoutParams(thirdLineParams);
                patternView.setId(74);
                patternFrame.addView(patternView);

                {
                    Context context2 = getContext();
                    payNowButton = new com.elnerio.android.lib.background.FinishButton(context2);

                    payNowParams = new LinearLayout.LayoutParams(-1, -2);
                    payNowButton.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.pay_now));
                    // Id 71 matches payNowButtonId; PatternVerifyTask re-ids it to 72 once the
                    // pattern is blocked, turning the same button into retry.
                    payNowButton.setId(71);
                }

                if (isPortrait || isForcePortrait) {
                    patternliner.setPadding(m10, m10, m10, 0);
                    bodyView.addView(patternliner, sndLineParams);
                    bodyView.addView(patternFrame, frameParams);
                    bodyView.addView(payNowButton, payNowParams);
                } else {
                    patternliner.setPadding(m10, m10, m10, m10);
                    // Left-to-right puts the pattern in the left column and the controls on the
                    // right; right-to-left mirrors this.
                    if (!isRtl) {
                        landRight.addView(patternliner, sndLineParams);
                        landRight.addView(payNowButton, payNowParams);
                        landLeft.addView(patternFrame, frameParams);
                    } else {
                        landLeft.addView(patternliner, sndLineParams);
                        landLeft.addView(payNowButton, payNowParams);
                        landRight.addView(patternFrame, frameParams);
                    }
                }
            }
            // payNowParams is already attached to the button above, so the margins set here still
            // take effect at the first layout.
            if (isTablet) {
                payNowParams.setMargins(
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30),
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30),
                        com.elnerio.android.lib.payment.DimensionHelper.dpToPx(30), m10);
            } else {
                payNowParams.setMargins(m10, m5, m10, m5);
            }

            // add wrong
            {
                Context context1 = getContext();
                // Added to the frame after the pattern view, so it draws on top of it. It starts
                // visible until restoreState hides it, and the 60 dp bottom padding shifts its
                // text upward.
                wrongBlock = new LinearLayout(context1);
                wrongBlock.setOrientation(LinearLayout.VERTICAL);
                wrongBlock.setGravity(Gravity.CENTER);
                wrongBlock.setPadding(0, 0, 0, com.elnerio.android.lib.payment.DimensionHelper.dpToPx(60));

                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                patternFrame.addView(wrongBlock, overlayParams);
            }

            {
                Context titleContext = getContext();
                TextView overlayTitle = new TextView(titleContext);
                overlayTitle.setShadowLayer(1.5f, 1.5f, 1.5f, 0xFFFFFFFF);
                overlayTitle.setGravity(Gravity.CENTER);
                overlayTitle.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.incorrect_pattern_title));
                overlayTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                overlayTitle.setTypeface(Typeface.DEFAULT_BOLD);
                overlayTitle.setTextColor(0xFFFF2C00);
                wrongBlock.addView(overlayTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                Context context1 = getContext();
                // The one overlay line changed at run time: onPatternComplete and
                // PatternVerifyTask set it to the short-pattern or incorrect-pattern message.
                errorText = new TextView(context1);
                errorText.setShadowLayer(1.5f, 1.5f, 1.5f, 0xFFFFFFFF);
                errorText.setGravity(Gravity.CENTER);
                errorText.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.incorrect_pattern_text));
                errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                errorText.setTypeface(Typeface.DEFAULT_BOLD);
                errorText.setTextColor(0xFFFF2C00);
                RelativeLayout.LayoutParams overlayTxtViewParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                overlayTxtViewParams.topMargin = com.elnerio.android.lib.payment.DimensionHelper.dpToPx(5);
                wrongBlock.addView(errorText,overlayTxtViewParams);
            }

            // add blocked
            {
                Context blockedContext = getContext();
                // The blocked overlay carries only a title; OverlayDelayTask leaves it showing
                // after its delay, and only restoreState hides it again.
                blockedBlock = new LinearLayout(blockedContext);
                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                blockedBlock.setOrientation(LinearLayout.VERTICAL);
                blockedBlock.setGravity(Gravity.CENTER);
                blockedBlock.setPadding(0, 0, 0, com.elnerio.android.lib.payment.DimensionHelper.dpToPx(60));
                patternFrame.addView(blockedBlock, overlayParams);
            }
            {
                Context blockedTitleContext = getContext();
                TextView overlayTitle = new TextView(blockedTitleContext);
                overlayTitle.setShadowLayer(1.5f, 1.5f, 1.5f, 0xFFFFFFFF);
                overlayTitle.setGravity(Gravity.CENTER);
                overlayTitle.setText(com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.incorrect_pattern_title));
                overlayTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                overlayTitle.setTypeface(Typeface.DEFAULT_BOLD);
                overlayTitle.setTextColor(0xFFFF2C00);
                blockedBlock.addView(overlayTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        return contentView;
    }

    @Override
    public final void onPause() {
        // Cancels a pending clear so it does not fire while the dialog is paused; onStop does the
        // same.
        patternView.removeCallbacks(hideRunnable);
    }

    @Override
    public final void onStop() {
        this.patternView.removeCallbacks(hideRunnable);
    }

    public final void saveState() {
        // A new map each time, so keys from an older snapshot never linger.
        savedState = new HashMap();
        savedState.put("checkPatternString", this.pattern);
        savedState.put("btnPayNowEnable", Boolean.valueOf(this.payNowButton.isEnabled()));
        savedState.put("blockView", Integer.valueOf(this.blockedBlock.getVisibility()));
        savedState.put("wrongView", Integer.valueOf(this.wrongBlock.getVisibility()));
        savedState.put("instructionText", this.instructionView.getText());
        savedState.put("btnHelpVisibility", this.helpButton.getVisibility());
        // An open help dialog is closed now and flagged, so restoreState forgets the reference.
        if (isHelpShowing()) {
            helpDialog.dismiss();
            helpDismissed = true;
        }
    }

    public final boolean isHelpShowing() {
        // False when no help dialog has been created yet.
        return helpDialog != null && helpDialog.isShowing();
    }

    public final void showHelp() {
        // Each call builds a new dialog, replacing the reference to any earlier one.
        helpDialog = new DismissibleDialog(
                getContext(),
                com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.pattern_check_help_title),
                com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.pattern_check_help_text), true, null, false);
        helpDialog.show();
    }

    public final void hideHelp() {
        // Needs a help dialog created by showHelp or the help button first; otherwise helpDialog
        // is null.
        helpDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so one listener serves the help, pay and retry buttons; the pay
        // button's id changes to the retry id after blocking.
        switch (view.getId()) {
            case helpButtonId:
                helpDialog = new DismissibleDialog(
                        getContext(),
                        com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.pattern_check_help_title),
                        com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.pattern_check_help_text), true, null, false);
                helpDialog.show();
                break;
            case payNowButtonId:
                // The fund source was stored in AppConfig earlier, for example by
                // SubmitFormListener.
                com.elnerio.android.lib.payment2.FundSource selectedFundSource = (com.elnerio.android.lib.payment2.FundSource) AppConfig
                        .getInstance().get("SELECTED_FUND_SOURCE");
                // Either of the two fund-source types tested here goes through ExternalPaymentTask
                // with the pattern, skipping the subscription check.
                if ((selectedFundSource instanceof com.elnerio.android.lib.payment2.QiwiMethod) ||
                        (selectedFundSource instanceof com.elnerio.android.lib.payment2.DwollaSource)) {
                    new com.elnerio.android.lib.payment.ExternalPaymentTask(getContext(),
                            selectedFundSource, sessionId, amount, currencyCode, pattern, this).execute();
                    break;
                }
                // With subscription details present a SubscriptionTask runs, which receives no
                // pattern; otherwise a PaymentTask gets it.
                if (AppConfig.getInstance().getSubscriptionDetails() != null) {
                    new com.elnerio.android.lib.payment.SubscriptionTask(getContext(), selectedFundSource, sessionId,
                            amount, currencyCode, true, this).execute();
                } else {
                    new com.elnerio.android.lib.payment.PaymentTask(getContext(), selectedFundSource,
                            sessionId, amount, currencyCode, true, this, pattern).execute();
                }
                break;
            case retryButtonId:
                // The array is empty because ConnectTask reads no parameters.
                new ConnectTask(this, getContext()).execute(new com.elnerio.android.lib.request.ApiRequest[0]);
                break;
            default:
                // Any other view id reaching this listener throws.
                throw new RuntimeException(com.elnerio.android.lib.payment.ResourceUtil.getString(
                        R.string.error));
        }
    }
}
