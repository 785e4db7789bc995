/*
 * Dialog that collects a phone number and email for a Qiwi payment. createContentView builds the
 * form and wires the Next button to QiwiNextClickListener and the email field's Done action to
 * EditorDoneListener, which calls the same listener. The constructor prefills the fields from the
 * user details and, when sessionExpired is set, from the static map that saveInputs filled. That
 * map is static, so it carries input from one instance to the next.
 */
package com.elnerio.android.lib.dialog;

import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.background.SeparatorLayout;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;

import java.util.HashMap;
import java.util.Map;

public final class QiwiPhoneScreen
        extends TimeoutDialog
{
    /**
     * Static so it outlives the dialog. It holds only the last pair saved, under cellKey and
     * emailKey.
     */
    private static Map savedInputs;

      private static String
            cellKey = "cell",
            emailKey = "email";

    public QiwiPhoneScreen() {
        super(ScreenManager.getInstance().getActivity());

        // QiwiNextClickListener writes these attributes on success, so reopening the screen shows
        // the last accepted phone and email.
        String phoneNumber = (String)AppConfig.getInstance().getUserDetails().getAttributes().get("phoneNumber");
        String paymentEmail = (String)AppConfig.getInstance().getUserDetails().getAttributes().get("email");

        if (!FormatUtil.isEmpty(phoneNumber)) {
            // The constructor uses phoneField and emailField right after super returns, so they
            // must already exist. These fields have no initializer, so values set during the
            // superclass constructor are not reset afterwards.
            this.phoneField.setText(phoneNumber);
        }

        if (!FormatUtil.isEmpty(paymentEmail)) {
            this.emailField.setText(paymentEmail);
        }

        // Runs after the user-details prefill, so restored input overrides it. saveInputs must
        // have run earlier to fill the map.
        if (sessionExpired) {
            phoneField.setText((CharSequence)savedInputs.get(cellKey));
            emailField.setText((CharSequence)savedInputs.get(emailKey));
        }
    }

    public final void saveInputs() {
        // Each call replaces the map, dropping any earlier saved pair.
        savedInputs = new HashMap();
        savedInputs.put(cellKey, phoneField.getText().toString());
        savedInputs.put(emailKey, emailField.getText().toString());
    }

    EditText phoneField;

    EditText emailField;

    FinishButton nextButton;
    android.view.View.OnClickListener nextClickListener;

    @Override
    protected final View createContentView()
    {
        boolean isTablet = AppConfig.getInstance().getBoolean("IS_TABLET");

        // Root Layout

        RelativeLayout root = new RelativeLayout(this.getContext());

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -1);
        rootParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.setLayoutParams(rootParams);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xffeeeeee);

        CardIconView icon = new CardIconView(getContext());
        icon.setId(60);
        int iconId = icon.getId();
        root.addView(icon, new LinearLayout.LayoutParams(-2, -2));

        int padding = DimensionHelper.dpToPx(10);

        SeparatorLayout separator = new SeparatorLayout(getContext(), true);
        separator.setId(61);
        int separatorId = separator.getId();
        RelativeLayout.LayoutParams paramsSeparator = new RelativeLayout.LayoutParams(-1, 1);
        paramsSeparator.setMargins(padding, 0, padding, 0);
        // Rule 3 is RelativeLayout.BELOW, which places the separator under the icon.
        paramsSeparator.addRule(3, iconId);

        root.addView(separator, paramsSeparator);

        // Finish Button

        nextButton = new FinishButton(this.getContext());
        // The scroll view's ABOVE rule refers to this ID, which is set before the button is added
        // to the root.
        nextButton.setId(65);
        int nextButtonId = nextButton.getId();

        // ScrollView

        ScrollView scrollForm = new ScrollView(this.getContext());
        scrollForm.setVerticalScrollBarEnabled(true);
        scrollForm.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        RelativeLayout.LayoutParams lpScrollSpend = new RelativeLayout.LayoutParams(
                new android.widget.LinearLayout.LayoutParams(-1, -2));
        // BELOW the separator and ABOVE the Next button, with wrap-content height.
        lpScrollSpend.addRule(3, separatorId);
        lpScrollSpend.addRule(2, nextButtonId);

        root.addView(scrollForm, lpScrollSpend);

        LinearLayout form = new LinearLayout(this.getContext());
        RelativeLayout.LayoutParams lpForm = new RelativeLayout.LayoutParams(-1, -2);
        form.setOrientation(LinearLayout.VERTICAL);

        // Tablets get 30dp padding. Outside portrait, the second setPadding replaces the 30dp top
        // padding with 10dp.
        if(isTablet) {
            form.setPadding(DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(30), 0);

            if(!AppConfig.getInstance().getBoolean("IS_PORTRAIT")) {
                form.setPadding(DimensionHelper.dpToPx(30), padding, DimensionHelper.dpToPx(30), 0);
            }
        } else {
            form.setPadding(padding, padding, padding, 0);
        }

        scrollForm.addView(form, lpForm);

        // - Intro Label

        LinearLayout introLayout = new LinearLayout(getContext());
        introLayout.setOrientation(LinearLayout.HORIZONTAL);
        introLayout.setGravity(Gravity.CENTER_VERTICAL);
        form.addView(introLayout, -1, -2);

        TextView introLabel = new TextView(getContext());
        // In right-to-left mode the labels are right-aligned.
        if(AppConfig.getInstance().isRightToLeft()) {
            introLabel.setGravity(Gravity.RIGHT);
        }

        introLabel.setText(ResourceUtil.getString(R.string.pay_with_intro));
        introLabel.setTextColor(0xff221f1f);

        if(isTablet) {
            introLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            introLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        introLayout.addView(introLabel, -2, -2);

        ImageView qiwiLogo = new ImageView(getContext());
        qiwiLogo.setImageBitmap(ResourceUtil.getBitmap(R.drawable.qiwi_logo_s));
        introLayout.addView(qiwiLogo, DimensionHelper.dpToPx(60), DimensionHelper.dpToPx(30));

        // - Label

        TextView label = new TextView(getContext());
        label.setText(ResourceUtil.getString(R.string.qiwi_instructions));

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        if(AppConfig.getInstance().isRightToLeft()) {
            label.setGravity(Gravity.RIGHT);
        }

        label.setTextColor(0xff221f1f);
        if(isTablet) {
            labelParams.setMargins(0, DimensionHelper.dpToPx(15), 0, DimensionHelper.dpToPx(15));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            labelParams.setMargins(0, DimensionHelper.dpToPx(5), 0, DimensionHelper.dpToPx(5));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        form.addView(label, labelParams);


        phoneField = new EditText(getContext());
        phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneField.setHint(ResourceUtil.getString(R.string.cellphone_number));
        if(isTablet) {
            phoneField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

        } else {
            phoneField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        InputFilter[] fArray = new InputFilter[1];
        // The limit counts every typed character, including separators, so the stored digits
        // number at most ten.
        fArray[0] = new InputFilter.LengthFilter(10);
        phoneField.setFilters(fArray);
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);

        form.addView(phoneField, -1, -2);

        emailField = new EditText(getContext());
        // Next on the phone field moves focus to the email field; Done here submits the form
        // through EditorDoneListener.
        emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        emailField.setOnEditorActionListener(new EditorDoneListener(this));

        emailField.setHint(ResourceUtil.getString(R.string.email));
        LinearLayout.LayoutParams emailFieldParams = new LinearLayout.LayoutParams(-1, -2);
        if(isTablet) {
            emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            emailFieldParams.topMargin = DimensionHelper.dpToPx(15);
        } else {
            emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            emailFieldParams.topMargin = DimensionHelper.dpToPx(8);
        }
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(emailField, emailFieldParams);
        // Footer

        FooterView footer = new FooterView(this.getContext());
        footer.setId(63);
        int footerId = footer.getId();

        nextButton.setText(ResourceUtil.getString(R.string.next_button));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        // The button sits above the footer, and the footer is pinned to the bottom, so the form
        // scrolls in the space above them.
        lp.addRule(RelativeLayout.ABOVE, footerId);

        if(isTablet) {
            lp.setMargins(DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(15), DimensionHelper.dpToPx(30), padding);
        } else {
            lp.setMargins(padding, 0, padding, DimensionHelper.dpToPx(5));
        }


        // Kept in a field because EditorDoneListener calls this same listener with nextButton.
        nextClickListener = new QiwiNextClickListener(this);
        nextButton.setOnClickListener(nextClickListener);

        root.addView(nextButton, lp);

        RelativeLayout.LayoutParams lpFooter = new RelativeLayout.LayoutParams(-1, -2);
        lpFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(footer, lpFooter);
        return(root);
    }
}
