/*
 * Confirmation dialog that shows the chosen fund source and starts a payment, subscription or
 * authorization for it. createContentView builds the views, and bindFundSource then fills them
 * from AppConfig, so bindFundSource must run after the layout exists. onClick sends the source to
 * ExternalPaymentTask, AuthorizeTask, SubscriptionTask or PaymentTask, or dismisses with a result
 * code when a PIN is still needed. AppConfig holds state shared with other screens under keys such
 * as TRX_GUID, IS_AUTHORIZE and SELECTED_FUND_SOURCE. AuthorizeTask reads the package-private
 * fields of this class.
 */
package com.elnerio.android.lib.dialog;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.CarrierBillingSource;
import com.elnerio.android.lib.payment2.CreditCard;
import com.elnerio.android.lib.payment2.DwollaSource;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.KlarnaSource;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.background.SeparatorLayout;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ExternalPaymentTask;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.KlarnaHelper;
import com.elnerio.android.lib.payment.PaymentTask;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment.SubscriptionTask;

import java.util.UUID;

public class PaymentScreen extends TimeoutDialog implements View.OnClickListener
{
	/**
	 * Also used by AuthorizeTask as its log tag.
	 */
	static final String TAG = PaymentScreen.class.getSimpleName();
	
	public PaymentScreen()
	{
		// Needs ScreenManager to hold a current activity when the dialog is created.
		super(ScreenManager.getInstance().getActivity());
	}
	
	private RelativeLayout.LayoutParams buttonParams;
	private TextView payWithLabel;
	private TextView sourceText;
	private ImageView sourceImage;
	String currencyCode; 
	/**
	 * Set only outside authorize mode; otherwise it stays 0.0.
	 */
	private double amount;
	/**
	 * Transaction ID passed to the payment tasks. In authorize mode it stays null until
	 * onBackPressed assigns it.
	 */
	private String trxGuid;
	
	FinishButton payButton;
	/**
	 * Stays null unless AppConfig holds a FundSource under SELECTED_FUND_SOURCE when
	 * bindFundSource runs.
	 */
	FundSource fundSource;
	
	/**
	 * Uses payButton, payWithLabel, sourceText and sourceImage, which exist only after
	 * createContentView has run.
	 */
	public final void bindFundSource()
	{
		// Keeps an existing TRX_GUID, so reopening the screen reuses the same transaction ID until
		// onBackPressed replaces it.
		if (FormatUtil.isEmpty(AppConfig.getInstance().getString("TRX_GUID")))
		{
			AppConfig.getInstance().put("TRX_GUID", UUID.randomUUID().toString());
		}
		currencyCode = AppConfig.getInstance().getString("CURRENCY_CODE");
		
		// Authorize mode leaves amount and trxGuid unset because no charge is made.
		if (!AppConfig.getInstance().getBoolean("IS_AUTHORIZE"))
		{
			amount = AppConfig.getInstance().getDouble("PAY_AMOUNT");
			if (FormatUtil.isEmpty(AppConfig.getInstance().getString("TRX_GUID")))
			{
				AppConfig.getInstance().put("TRX_GUID", UUID.randomUUID().toString());
			}
			trxGuid = AppConfig.getInstance().getString("TRX_GUID");
		}
		
		Object fundSourceArg = AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
		
		if (fundSourceArg != null && fundSourceArg instanceof FundSource)
		{
			fundSource = (FundSource) fundSourceArg;
			
			// Label precedence: an approved source with a PIN requirement shows Next. Otherwise
			// DONATE_TEXT switches to the donate wording. If neither applies, the texts set in
			// createContentView stay.
			if (fundSource.getStatus() == FundSourceStatus.APPROVED &&
				AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED"))
			{
				payButton.setText(ResourceUtil.getString(R.string.next_button));
			}
			else if (AppConfig.getInstance().getBoolean("DONATE_TEXT"))
			{
				payButton.setText(ResourceUtil.getString(R.string.donate));
				payWithLabel.setText(ResourceUtil.getString(R.string.donate_with));
			}
			
			// The checks run in order, and only the first matching type sets the image and text. A
			// source matching none leaves both empty.
			if (fundSource instanceof PayPalMethod)
			{
				sourceImage.setImageBitmap(ResourceUtil.getBitmap(fundSource.getLargeIconRes()));
				sourceText.setText(fundSource.getDisplayName());
			}
			else if (fundSource instanceof QiwiMethod)
			{
				sourceImage.setImageBitmap(ResourceUtil.getBitmap(fundSource.getLargeIconRes()));
				sourceText.setText(((QiwiMethod) fundSource).getCellphoneNumber());
			}
			else if (fundSource instanceof CreditCard)
			{
				sourceImage.setImageBitmap(ResourceUtil.getBitmap(fundSource.getLargeIconRes()));
				String lastFour = ((CreditCard) fundSource).getLastFourDigits();
				// For last four digits "1234" the text becomes "**** 1234 ".
				sourceText.setText("**** " + lastFour + " ");
			}
			else if (fundSource instanceof KlarnaSource)
			{
				// This type loads its badge through KlarnaHelper instead of a bitmap from
				// getLargeIconRes().
				KlarnaHelper.loadKlarnaInvoiceBadge(this.getContext(), sourceImage);
				sourceText.setText(fundSource.getDisplayName());
			}
            else if (fundSource instanceof CarrierBillingSource) {
                CarrierBillingSource cbFundSource = (CarrierBillingSource) fundSource;
                sourceImage.setImageBitmap(cbFundSource.getImage());
                // The operator name from AppConfig is placed between the prefix and suffix
                // strings.
                sourceText.setText(ResourceUtil.getString(R.string.carrier_billing_pay_prefix)
                        + AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME")
                        + ResourceUtil.getString(R.string.carrier_billing_pay_suffix));
            }
			else if (fundSource instanceof DwollaSource)
			{
				DwollaSource dwollaPayment = (DwollaSource) fundSource;
				
				sourceImage.setImageBitmap(ResourceUtil.getBitmap(dwollaPayment.getLargeIconRes()));
				sourceText.setText("Dwolla");
			}
			else if (fundSource instanceof BankAccountSource)
			{
				BankAccountSource bankAcc = (BankAccountSource) fundSource;
				
				String acct = bankAcc.getAccountNumber();
				// An account "123456789" shows as "**** 6789"; an account of four or fewer
				// characters, such as "1234", is shown unchanged.
				if (acct.length() > 4)
				{
					sourceText.setText("**** " + acct.substring(acct.length() - 4, acct.length()));
				}
				else
				{
					sourceText.setText(acct);
				}
				
				sourceImage.setImageBitmap(ResourceUtil.getBitmap(bankAcc.getLargeIconRes()));
			}
		}
		
		// setOnClickListener replaces any earlier listener, so calling this method again still
		// leaves a single click handler.
		payButton.setOnClickListener(this);
	}
	
	@Override
	protected final View createContentView()
	{
		// These flags choose sizes below: a tablet in portrait, or with portrait forced, gets the
		// largest text and image.
		boolean isPortrait = AppConfig.getInstance().getBoolean("IS_PORTRAIT");
        boolean isForcePortrait = AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT");
        boolean isTablet = AppConfig.getInstance().getBoolean("IS_TABLET");
		
		RelativeLayout root = new RelativeLayout(this.getContext());

		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rootParams.gravity = Gravity.CENTER_HORIZONTAL;
		root.setLayoutParams(rootParams);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(0xffeeeeee);

        CardIconView icon = new CardIconView(getContext());
        // The separator's layout rule refers to this ID, so it must differ from the other IDs in
        // this root.
        icon.setId(60);
        int iconId = icon.getId();
        root.addView(icon, new LinearLayout.LayoutParams(-2, -2));

        int padding = DimensionHelper.dpToPx(10);

        SeparatorLayout separator = new SeparatorLayout(getContext(), true);
        separator.setId(61);
        int separatorId = separator.getId();
        RelativeLayout.LayoutParams paramsSeparator = new RelativeLayout.LayoutParams(-1, 1);
        paramsSeparator.setMargins(padding, 0, padding, 0);
        // Rule 3 is RelativeLayout.BELOW, so the separator sits under the icon.
        paramsSeparator.addRule(3, iconId);

        root.addView(separator, paramsSeparator);
		
		// Finish Button

		payButton = new FinishButton(this.getContext());
        // The ID is assigned here because the scroll view's rule refers to it before the button is
        // added to the root.
        payButton.setId(11);
		int payButtonId = payButton.getId();
		
		// ScrollView

		ScrollView contentScroll = new ScrollView(this.getContext());
		contentScroll.setVerticalScrollBarEnabled(true);
        contentScroll.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		RelativeLayout.LayoutParams contentScrollParams = new RelativeLayout.LayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
		// Rules 3, 2 and 13 are BELOW, ABOVE and CENTER_IN_PARENT, so the scroll view fills the
		// space between the separator and the pay button.
		contentScrollParams.addRule(3, separatorId);
		contentScrollParams.addRule(2, payButtonId);
        contentScrollParams.addRule(13);

		root.addView(contentScroll, contentScrollParams);
		
		//
		// Content
		//

		LinearLayout content = new LinearLayout(this.getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		// FrameLayout params are used because ScrollView is a FrameLayout subclass.
		FrameLayout.LayoutParams contentContainerParams = new FrameLayout.LayoutParams(
				-1, -1);
		contentContainerParams.gravity = Gravity.CENTER;
		content.setPadding(0, DimensionHelper.dpToPx(5), 0, 0);
		contentScroll.addView(content, contentContainerParams);

		// Header

		payWithLabel = new TextView(getContext());
		if(isTablet) {
			// Tablets in portrait get 23sp text and 20dp bottom padding; every other case uses
			// 14sp.
			if(isPortrait || isForcePortrait) {
				payWithLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23); // 2
				payWithLabel.setPadding(0, 0, 0, DimensionHelper.dpToPx(20));

			} else {
				payWithLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 2
			}

		} else {
			payWithLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 2
		}

		// Picks the initial header and button text; bindFundSource may overwrite both later.
		boolean isAuthorize = AppConfig.getInstance().getBoolean("IS_AUTHORIZE");

		if (!isAuthorize)
		{
			payWithLabel.setText(ResourceUtil.getString(R.string.pay_with));
		}
		else
		{
			payWithLabel.setText(ResourceUtil.getString(R.string.payment_type_added));
		}
		
		payWithLabel.setTypeface(Typeface.DEFAULT);
		payWithLabel.setTextColor(0xff221f1f);
		payWithLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams payWithParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		content.addView(payWithLabel, payWithParams);
		
		// Payment Source Logo

		sourceImage = new ImageView(getContext());
        int gap = DimensionHelper.dpToPx(1);
        sourceImage.setPadding(gap, gap, gap, gap);

		LinearLayout.LayoutParams imageParams;
        if(isTablet) {
            if(isPortrait || isForcePortrait) {
                imageParams = new LinearLayout.LayoutParams(DimensionHelper.dpToPx(350), DimensionHelper.dpToPx(220));
                imageParams.bottomMargin = DimensionHelper.dpToPx(20);
            } else {
                imageParams = new LinearLayout.LayoutParams(DimensionHelper.dpToPx(197), DimensionHelper.dpToPx(123));
            }
        } else {
            imageParams = new LinearLayout.LayoutParams(DimensionHelper.dpToPx(180), DimensionHelper.dpToPx(110));
        }
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
		content.addView(sourceImage, imageParams);
		
		// Payment Source Text

		sourceText = new TextView(getContext());
		if(isTablet) {
			if(isPortrait || isForcePortrait) {
				sourceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23); // 2
			} else {
				sourceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 2
			}
		} else {
			sourceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 2
		}

		sourceText.setTypeface(Typeface.DEFAULT);
		sourceText.setTextColor(0xff221f1f);
		sourceText.setGravity(Gravity.CENTER_HORIZONTAL);
		// Portrait, forced portrait and tablet layouts get 5dp vertical padding around the source
		// text; phones in landscape get 1dp.
		if(isPortrait || isForcePortrait || isTablet) {
            sourceText.setPadding(padding, DimensionHelper.dpToPx(5), padding, DimensionHelper.dpToPx(5));

		} else {
            sourceText.setPadding(padding, gap, padding, gap);
		}

		LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		content.addView(sourceText, tableParams);
		
		// Footer

        FooterView footer = new FooterView(this.getContext());
        footer.setId(63);
        int footerId = footer.getId();
        this.buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if(isTablet) {
            if(isPortrait || isForcePortrait) {
                payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20); // 2
            }

            // Tablets use 30dp side margins and 10dp vertical margins; phones use 10dp and 5dp.
            buttonParams.setMargins(DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(10), DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(10));
        } else {
            buttonParams.setMargins(DimensionHelper.dpToPx(10), DimensionHelper.dpToPx(5), DimensionHelper.dpToPx(10), DimensionHelper.dpToPx(5));
        }
		
		if (!isAuthorize)
		{
			payButton.setText(ResourceUtil.getString(R.string.pay_now));
		}
		else
		{
			payButton.setText(ResourceUtil.getString(R.string.authorize));
		}
		
		// The button sits above the footer, and the footer is pinned to the bottom. This gives the
		// vertical order icon, separator, scroll content, button, footer.
		buttonParams.addRule(RelativeLayout.ABOVE, footerId);

		root.addView(payButton, buttonParams);

		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(footer, footerParams);

		return root;
	}
	
	@Override
	public void onBackPressed()
	{
		// A fresh TRX_GUID is stored on back, so the next attempt starts a new transaction, and
		// bindFundSource keeps it rather than making another.
		AppConfig.getInstance().put("TRX_GUID", UUID.randomUUID().toString());
		trxGuid = AppConfig.getInstance().getString("TRX_GUID");
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view)
	{
		// The dialog timeout stops as soon as the user acts.
		cancelTimeout();
		
		// Fund source id 0 is a source that the server does not hold yet, which skips the PIN branch below and
		// pays directly.
		boolean isStoredAccount = fundSource.getFundSourceId() == 0;
		
		// Qiwi and Dwolla always go to ExternalPaymentTask, even in authorize mode, and never read
		// the symmetric key.
		if ((fundSource instanceof QiwiMethod) || (fundSource instanceof DwollaSource))
		{
			// Qiwi and Dwolla payments
			new ExternalPaymentTask(getContext(), fundSource, trxGuid, amount, currencyCode, null, this).execute();
		}
		else
		{
			// A non-empty key makes AuthorizeTask use the add-option request and is passed to the
			// payment tasks as a boolean.
			String symmetricKey = PreferenceStore.read(this.getContext(), PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
			
			// Authorize mode is checked first, so the PIN branch below never runs in that mode.
			if (AppConfig.getInstance().getBoolean("IS_AUTHORIZE"))
			{
				// Add the payment method without paying
				new AuthorizeTask(this, getContext(), symmetricKey).execute();
			}
			else if (fundSource.getStatus() == FundSourceStatus.APPROVED &&
					AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED") && !isStoredAccount)
			{
				// An approved source with a PIN requirement and a non-zero ID closes the dialog
				// with a result code instead of paying here.
				dismissWithResult(7);
			}
			else
			{
                // A subscription in AppConfig selects SubscriptionTask; otherwise a one-off
                // PaymentTask runs.
                if (AppConfig.getInstance().getSubscription() != null) {
                    new SubscriptionTask(getContext(), fundSource, trxGuid, amount, currencyCode, !FormatUtil.isEmpty(symmetricKey), this).execute();
                } else {
                    new PaymentTask(getContext(), fundSource, trxGuid, amount, currencyCode, !FormatUtil.isEmpty(symmetricKey), this, null).execute();
                }
				
			}
		}
	}
}
