/*
 * Builds and runs a payment card entry dialog: the form is made in code, prefilled, checked on
 * submit, and the result is stored in the app config. createContentView must run before
 * restoreState, because restoreState wires listeners to the views it creates, prefills them and
 * removes the fields that are not needed. On submit, onClick validates the fields in a fixed order
 * and shows the first error found. If all fields pass, it fills a StoredCreditCard, stores it as
 * SELECTED_FUND_SOURCE and, unless the session expired, dismisses with result 1. saveState and
 * restoreState pass field text between instances through a static map, and the camera button hands
 * scanning to the Netswipe scanner, whose callbacks fill the fields and restart the timeout.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.graphics.animation.FlipAnimation;
import com.elnerio.android.lib.payment2.CardType;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment2.UserDetails;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.background.InfoButtonDrawable;
import com.elnerio.android.lib.background.SeparatorLayout;
import com.elnerio.android.lib.payment.BlockingKeyListener;
import com.elnerio.android.lib.payment.CardValidator;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.EmailValidator;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardEntryForm extends TimeoutDialog implements View.OnClickListener, com.ixrerex.netswipe.sdk.core.NetswipeCallback {
    /**
     * Shows the icon of the card type detected from the typed number, or the card back when no
     * known type matches.
     */
    private ImageView cardIconView;
    /**
     * Drawable id currently in cardIconView, kept so that saveState can carry it to the next
     * instance.
     */
    private int cardIconRes;

    /**
     * Layout rules for the submit button, which keep it above the footer.
     */
    private RelativeLayout.LayoutParams submitLayoutParams;
    /**
     * This flag and cardUnrecognized together record which icon state was last animated, so that
     * identifyCardType flips the icon only when the state changes.
     */
    private boolean cardRecognized;
    private boolean cardUnrecognized;

    FinishButton submitButton;

    private EditText cardHolderNameField;
    EditText cardNumberField;
    EditText cvvField;
    EditText zipField;
    EditText emailField;
    EditText idField;
    EditText expMonthField;
    EditText expYearField;

    /**
     * Kept in a field and added to cardNumberField in restoreState.
     */
    private TextWatcher cardNumberWatcher = new CardNumberWatcher(this);
    private TextWatcher cvvWatcher = new AdvanceAfterCvvWatcher(this);
    private ImageButton cvvHelpButton;
    private ImageButton cameraButton;
    /**
     * Shared by all instances: saveState replaces it with a fresh map and restoreState reads it
     * back when the session has expired, then clears it.
     */
    private static Map savedValues;


    private ScrollView scrollView;

    /**
     * When true, restoreState prefills the form from the stored card saved as
     * SELECTED_FUND_SOURCE.
     */
    private boolean editMode;

    /**
     * Static, so the last value set by any constructor is the one the scanner later receives in
     * onClick.
     */
    private static String ixrerexApiToken;

    private static String ixrerexApiSecret;


    /**
     * Created each time the camera button is pressed and started at once.
     */
    private com.ixrerex.netswipe.sdk.core.NetswipeScanner ixrerexManager;

    /**
     * Keys into savedValues; saveState and restoreState must use the same key for each field.
     */
    private static final String creditCardNumberKey = "creditCardNumber";
    private static final String cardCvvKey = "cardCVV";
    private static final String zipCodeKey = "zipCode";
    private static final String emailKey = "email";
    private static final String idKey = "id";
    private static final String expMonthKey = "expMon";
    private static final String expYearKey = "expYr";
    private static final String cardHolderNameKey = "cardHolderName";
    private static final String errorMessageKey = "errorMessage";
    private static final String cardIconResKey = "cardIconRes";

    /**
     * Set in onClick to the first day of the entered expiry month; in edit mode it starts from the
     * stored card's valid date.
     */
    private Calendar expiryDate;
    /**
     * expMonth is zero-based like Calendar months; expYear holds the two-digit field value after
     * onClick parses it.
     */
    private int expYear;
    private int expMonth;

    /**
     * One card object per dialog, updated by identifyCardType and filled field by field on a
     * successful submit.
     */
    private StoredCreditCard cardFundSource;

    private LinearLayout expiryRow;
    private DismissibleDialog cvvHelpDialog;

    /**
     * Package-visible so that helper listener classes can reach it; it is replaced by a new dialog
     * for each error shown.
     */
    DismissibleDialog errorDialog;
    /**
     * The last validation error, or null after a submit that passed; saved and restored so the
     * error can be shown again later.
     */
    String errorMessage;
    InputMethodManager inputMethodManager;

    /**
     * Vertical container inside the scroll view; restoreState removes optional fields from it.
     */
    private LinearLayout formLayout;

    /**
     * Set when dismissCvvHelp runs; restoreState then drops the dialog reference and clears the
     * flag.
     */
    static boolean cvvDialogDismissed;

    static boolean errorDialogDismissed;

    /**
     * Compared with "SHVA" to decide whether the owner id field is shown and checked.
     */
    private String processorCode;
    
	/**
	 * Reads the processor code and, when the IXREREX flag is on, the scanner credentials. The
	 * credentials are static, so values set here remain for later instances. An empty config value
	 * falls back to a fixed literal.
	 */
	public CardEntryForm(final boolean editMode) {
        // The dialog is bound to the activity held by ScreenManager, so it must exist before this
        // runs.
        super(ScreenManager.getInstance().getActivity());
        this.editMode = editMode;
        expiryDate = null;
        cardFundSource = new StoredCreditCard();
        inputMethodManager = (InputMethodManager)getContext().
        getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Read once here; later checks compare against this copy, not the live setting.
    	processorCode = AppConfig.getInstance().getMerchantSettings().getPosFundTarget();
        if (AppConfig.getInstance().getFlag("IXREREX")) {
            // The local variable hides the static field with the same name, so the assignment
            // below goes through this.
            String ixrerexApiToken = AppConfig.getInstance().getString("IXREREX_API_TOKEN");
            if (!FormatUtil.isEmpty(ixrerexApiToken)) {
                this.ixrerexApiToken = ixrerexApiToken;
            }
            else {
                this.ixrerexApiToken = "YOUR_IXREREX_API_TOKEN";
            }
            String ixrerexApiSecret = AppConfig.getInstance().getString("IXREREX_API_SECRET");
            if (!FormatUtil.isEmpty(ixrerexApiSecret)) {
                this.ixrerexApiSecret = ixrerexApiSecret;
            }
            else {
                this.ixrerexApiSecret = "YOUR_IXREREX_API_SECRET";
            }
        }
    }

    /**
     * Detects the card type from the digits typed so far and updates the icon to match. The icon
     * flips only when the state changes between recognized and unrecognized. For example, typing a
     * first digit that maps to a known type flips the icon once. A second digit of the same type
     * does not flip it, because cardRecognized is already true. The card type is written to
     * cardFundSource only when a known type is found, so an unknown number leaves the earlier type
     * in place. Returns the detected type, which may be null or Other.
     */
    CardType identifyCardType(final String s) {
        final CardType type = CardValidator.detectCardType(s);
        if (type == null || type == CardType.Other) {
            // Null and Other both fall back to the card back image.
            cardIconRes = R.drawable.card_back;
            cardIconView.setImageBitmap(ResourceUtil.getBitmap(cardIconRes));
            if (!cardUnrecognized) {
                animateCardIcon();
                cardUnrecognized = true;
            }
            cardRecognized = false;
        }
        else {
            cardIconRes = type.getIconRes();
            cardIconView.setImageBitmap(ResourceUtil.getBitmap(cardIconRes));
            if (!cardRecognized) {
                animateCardIcon();
                cardRecognized = true;
            }
            cardUnrecognized = false;
            // onClick later calls resetType on this card.
            cardFundSource.setCardType(type);
        }
        return type;
    }

    /**
     * Runs a 500 ms flip of the icon around its centre. The pivot comes from the view's current
     * size, so it is 0,0 if the view has not been laid out yet. setFillAfter keeps the final frame
     * shown after the animation ends.
     */
    private void animateCardIcon() {
        final float centerX = cardIconView.getWidth() / 2.0f;
        final float centerY = cardIconView.getHeight() / 2.0f;
        final FlipAnimation anim = new FlipAnimation(centerX, centerY);
        anim.setDuration(500L);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        cardIconView.startAnimation(anim);
    }

    /**
     * Prepares the views made by createContentView: it wires listeners, prefills from user
     * details, and removes the optional fields that are not needed. It then fills the form from
     * the stored card in edit mode, or from savedValues after an expired session. Text watchers
     * are added only at the end. On a first call, the setText calls above therefore run before any
     * watcher is registered. Views removed here stay as field references, so later reads and
     * writes on them still work.
     */
    public final void restoreState() {
        final Calendar currentDate = Calendar.getInstance();
        // These defaults are the current year and zero-based month; edit mode and submit overwrite
        // them.
        expYear = currentDate.get(Calendar.YEAR);
        expMonth = currentDate.get(Calendar.MONTH);
        submitButton.setOnClickListener(this);
        if (AppConfig.getInstance().getFlag("IXREREX")) {
            cameraButton.setOnClickListener(this);
        }
        cardRecognized = false;
        // Starting as unrecognized means an unknown number typed later does not flip the icon,
        // while the first known type does.
        cardUnrecognized = true;
        final UserDetails userDetails = AppConfig.getInstance().getUserDetails();
        boolean hasUserIdField = false;
        boolean hasZipField = false;
        boolean hasHolderNameField = false;
        if (userDetails != null) {
            // The attributes map is read without a null check here, unlike the zip lookup below.
            final String email = (String) userDetails.getAttributes().get("email");
            if (!FormatUtil.isEmpty(email)) {
                emailField.setText(email);
            }
            String userIdNumber = (String) userDetails.getAttributes().get("userIdNumber");
            if (!FormatUtil.isEmpty(userIdNumber)) {
                idField.setText(userIdNumber);
            }
        }
        if (AppConfig.getInstance().getFlag("IS_CARD_HOLDER_NAME_REQUIRED")) {
            if (userDetails != null) {
                String firstName = (String) userDetails.getAttributes().get("firstName");
                String lastName = (String) userDetails.getAttributes().get("lastName");
                if (!FormatUtil.isEmpty(firstName) && !FormatUtil.isEmpty(lastName)) {
                    cardHolderNameField.setText(firstName + " " + lastName);
                }
            }
            hasHolderNameField = true;
        }
        else {
            formLayout.removeView(cardHolderNameField);
        }
        
        // The owner id field is kept only for the SHVA processor; any other code removes it.
        if (!processorCode.equals("SHVA")) {
        	formLayout.removeView(idField);
        }
        else {
        	hasUserIdField = true;
        }

        if (AppConfig.getInstance().getFlag("ZIP_CODE_REQUIRED")) {
            if (userDetails != null && userDetails.getAttributes() != null &&
                userDetails.getAttributes().containsKey("addressZip")) {
                zipField.setText((CharSequence) userDetails.getAttributes().get("addressZip"));
            }
            hasZipField = true;
        }
        else {
            formLayout.removeView(zipField);
            hasZipField = false;
        }
        
        // the last field left in the form submits it from the keyboard
        if (!hasZipField) {
        	if (!hasHolderNameField) {
        		if (!hasUserIdField) {
        			emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        			emailField.setOnEditorActionListener(new KeyboardSubmitListener(this));
        		}
        		else 
        		{        			
         			idField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        			idField.setOnEditorActionListener(new SubmitOnEditorActionAlt(this));
        		}
        	
        	}
        	else 
        	{        		
        		cardHolderNameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        		cardHolderNameField.setOnEditorActionListener(new SubmitOnEditorActionAltTwo(this));
        	}
        	
        }
        

        if (editMode) {
            // The stored card's fields are read back in the same slots onClick wrote them: the
            // owner id from the expiry month, the email from the brand, the zip from the expiry
            // year and the CVV from the masked number.
            final FundSource selectedFundSource = (FundSource) AppConfig.getInstance().getValue("SELECTED_FUND_SOURCE");
            if (selectedFundSource != null && selectedFundSource instanceof StoredCreditCard) {
                final StoredCreditCard storedCreditCard = (StoredCreditCard) selectedFundSource;
                String tokenString = storedCreditCard.getToken();
                cardNumberField.setText(tokenString);
                identifyCardType(tokenString);
                final Date validDate = storedCreditCard.getValidDate();
                expiryDate = Calendar.getInstance();
                expiryDate.setTime(validDate);
                expYear = expiryDate.get(Calendar.YEAR);
                expMonth = expiryDate.get(Calendar.MONTH);
                // Calendar months are zero-based and the field holds two-digit years. A valid date
                // in March 2027 shows as "3" and "27".
                expMonthField.setText(String.valueOf(expMonth + 1));
                expYearField.setText(String.valueOf(expYear - 2000));
                String expirMonth = storedCreditCard.getExpiryMonth();
                String expirYear = storedCreditCard.getExpiryYear();
                String brand = storedCreditCard.getBrand();
                String holderName = storedCreditCard.getHolderName();

                cardHolderNameField.setText(holderName);
                if ("SHVA".equals(processorCode) &&
                    !FormatUtil.isEmpty(expirMonth)) {
                   idField.setText(expirMonth);
                }
                if(!FormatUtil.isEmpty(brand)) {
                    emailField.setText(brand);
                    
                }
                if ( AppConfig.getInstance().getFlag("ZIP_CODE_REQUIRED")) {
                    zipField.setText(expirYear);
                }
                
                cvvField.setText(storedCreditCard.getMaskedNumber());
                // Enabled directly because no watcher is attached yet to react to the prefilled
                // text.
                submitButton.setEnabled(true);
            }

            // Runs whether or not the selected source was a stored card: the first known fund
            // source becomes the selection, or the key is removed when there are none.
            final List fundSources = AppConfig.getInstance().getFundSources();
            if (fundSources != null && !fundSources.isEmpty()) {
                AppConfig.getInstance().setValue("SELECTED_FUND_SOURCE", fundSources.get(0));
            }
            else {
                AppConfig.getInstance().removeValue("SELECTED_FUND_SOURCE");
            }
        }
        else if (sessionExpired) {
            cardNumberField.setText((CharSequence) savedValues.get(creditCardNumberKey));
            cvvField.setText((CharSequence) savedValues.get(cardCvvKey));
            zipField.setText((CharSequence) savedValues.get(zipCodeKey));
            emailField.setText((CharSequence) savedValues.get(emailKey));
            idField.setText((CharSequence) savedValues.get(idKey));
            expMonthField.setText((CharSequence) savedValues.get(expMonthKey));
            expYearField.setText((CharSequence) savedValues.get(expYearKey));
            cardHolderNameField.setText((CharSequence) savedValues.get(cardHolderNameKey));
            errorMessage = (String) savedValues.get(errorMessageKey);
            // The icon id is unboxed from the map, so a snapshot missing that key cannot be
            // restored here.
            cardIconView.setImageBitmap(ResourceUtil.getBitmap((Integer)savedValues.get(cardIconResKey)));
            cardIconRes = (Integer)savedValues.get(cardIconResKey);
            // A dialog closed by saveState is not shown again. Its reference is dropped and the
            // static flag is reset for the next save.
            if (cvvDialogDismissed) {
                cvvHelpDialog = null;
                cvvDialogDismissed = false;
            }

            if (errorDialogDismissed) {
                errorDialog = null;
                errorDialogDismissed = false;
            }
            savedValues.clear();
        }

        cardNumberField.addTextChangedListener(cardNumberWatcher);
        expMonthField.addTextChangedListener(new AdvanceAfterMonthWatcher(this));
        expYearField.addTextChangedListener(new AdvanceAfterYearWatcher(this));
        cvvField.addTextChangedListener(cvvWatcher);
        idField.addTextChangedListener(new AdvanceAfterZipWatcher(this));

       
        cvvHelpButton.setOnClickListener(this);
        // Focus starts on the card number, the first input field.
        cardNumberField.requestFocus();

    }

    /**
     * Builds the whole view tree in code. A RelativeLayout stacks the header, a separator, a
     * scroll view with the form, the submit button and a footer pinned to the bottom. The form
     * holds, in order, a hint row with an optional camera button, the card number with its type
     * icon, a row with expiry month, expiry year, CVV and help button, then email, owner id,
     * holder name and zip. Views are assigned to fields here, so restoreState and onClick depend
     * on this running first.
     */
    @Override
    protected final View createContentView() {
    	
        final boolean isTablet = Boolean.valueOf(AppConfig.getInstance().getFlag("IS_TABLET"));    
        final RelativeLayout contentLayout = new RelativeLayout(getContext());
        final LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLp.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(contentLp);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundColor(0xFFEEEEEE);
        
        final CardIconView headerView = new CardIconView(getContext());
        // The fixed ids on the header, separator, footer and buttons are the anchors for the
        // RelativeLayout rules. onClick also switches on 21, 22 and 23.
        headerView.setId(60);
        contentLayout.addView(headerView, new LinearLayout.LayoutParams(-2, -2));

        // initialize margin per device type
        int margin = DimensionHelper.dpToPx(10);
        if (isTablet) {
            margin = DimensionHelper.dpToPx(30);
        }

        final SeparatorLayout separator = new SeparatorLayout(getContext(), true);
        separator.setId(61);
        final RelativeLayout.LayoutParams separatorLp = new RelativeLayout.LayoutParams(-1, 1);
        separatorLp.setMargins(margin, 0, margin, 0);
        separatorLp.addRule(RelativeLayout.BELOW, headerView.getId());
        contentLayout.addView(separator, separatorLp);

        submitButton = new FinishButton(getContext());
        // The id is set before the button is added to the layout, so the scroll view's ABOVE rule
        // below can already refer to it.
        submitButton.setId(22);

        scrollView = new ScrollView(getContext());
        scrollView.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
        scrollView.setScrollbarFadingEnabled(false);

        final LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(-1, -1);
        RelativeLayout.LayoutParams scrollRLp = new RelativeLayout.LayoutParams(scrollLp);

        scrollRLp.addRule(RelativeLayout.BELOW, separator.getId());
        // The scroll view fills the space between the separator and the submit button, so the
        // button stays visible while the form scrolls.
        scrollRLp.addRule(RelativeLayout.ABOVE, submitButton.getId());
        contentLayout.addView(scrollView, scrollRLp);

        formLayout = new LinearLayout(getContext());
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(margin, 0, margin, 0);

        scrollView.addView(formLayout, -1, -2);

        LinearLayout topButtonsLayout = new LinearLayout(getContext());
        topButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        topButtonsLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams topButtonsLp = new LinearLayout.LayoutParams (-1, -2);

        boolean showIxrerex = false;
        showIxrerex = AppConfig.getInstance().getFlag("IXREREX");

        // Without the camera button the hint row gets vertical padding; with it, the button's own
        // height sets the row height.
        if (!showIxrerex) {
            topButtonsLayout.setPadding(0, margin, 0, margin);
        }

        formLayout.addView(topButtonsLayout, topButtonsLp);

        cameraButton = new ImageButton(getContext());
        cameraButton.setImageBitmap(ResourceUtil.getBitmap(R.drawable.camera));
        cameraButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        cameraButton.setId(23);
        LinearLayout.LayoutParams ixrerexCameraButtonLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView hintCameraButton = new TextView(getContext());
        LinearLayout.LayoutParams hintCameraButtonLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0f);

        hintCameraButton.setMaxWidth(DimensionHelper.dpToPx(350));
        hintCameraButton.setText(ResourceUtil.getString(R.string.please_enter_card_details));

        hintCameraButton.setTextColor(0xFF221F1F);

        if (isTablet) {
            hintCameraButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else {
            hintCameraButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        if (showIxrerex) {
        	
            // In right-to-left layouts the camera button comes first, so it stays at the leading
            // edge, opposite the hint text.
            if (!AppConfig.isRightToLeft()) {
            	hintCameraButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);  
                topButtonsLayout.addView(hintCameraButton, hintCameraButtonLp);
                topButtonsLayout.addView(cameraButton, ixrerexCameraButtonLp);
            }
            else {
            	hintCameraButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT); 
                topButtonsLayout.addView(cameraButton, ixrerexCameraButtonLp);
                topButtonsLayout.addView(hintCameraButton, hintCameraButtonLp);
            }
        }
        else {
            topButtonsLayout.addView(hintCameraButton, hintCameraButtonLp);
        }

        final LinearLayout panLayout = new LinearLayout(getContext());
        panLayout.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams panLayoutLp = new LinearLayout.LayoutParams(-1, -2);
        panLayoutLp.bottomMargin = DimensionHelper.dpToPx(5);
        formLayout.addView(panLayout, panLayoutLp);

        cardNumberField = new EditText(getContext());
        cardNumberField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        final LinearLayout.LayoutParams cardNumberFieldLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        cardNumberField.setHint(ResourceUtil.getString(R.string.card_number));
        cardNumberField.setGravity(Gravity.CENTER_VERTICAL);

        // Card numbers are capped at 16 characters by the filter.
        final InputFilter[] fCardNumberArray = { new InputFilter.LengthFilter(16) };
        cardNumberField.setFilters(fCardNumberArray);
        if (isTablet) {
            cardNumberField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else {
            cardNumberField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        cardNumberField.setKeyListener(new BlockingKeyListener());
        // The Next key on the card number moves focus through this listener instead of the default
        // order.
        cardNumberField.setOnEditorActionListener(new NextFocusActionListener(this));

        panLayout.addView(cardNumberField, cardNumberFieldLp);

        cardIconView = new ImageView(getContext());
        final int cardWidth = DimensionHelper.dpToPx(45);
        final int cardHeight = DimensionHelper.dpToPx(28);
        final LinearLayout.LayoutParams cardIconLp = new LinearLayout.LayoutParams(cardWidth, cardHeight);
        cardIconLp.leftMargin = DimensionHelper.dpToPx(5);
        cardIconLp.gravity = 16;
        cardIconRes = R.drawable.card_back;
        cardIconView.setImageBitmap(ResourceUtil.getBitmap(cardIconRes));
        panLayout.addView(cardIconView, cardIconLp);

        expiryRow = new LinearLayout(getContext());
        expiryRow.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams expiryRowLp = new LinearLayout.LayoutParams(-1, -2);
        expiryRowLp.bottomMargin = DimensionHelper.dpToPx(5);

        formLayout.addView(expiryRow, expiryRowLp);

        // One filter array is shared by both expiry fields, limiting each to two characters, so
        // the year is two digits and onClick adds 2000.
        final InputFilter[] fExpArr = { new InputFilter.LengthFilter(2) };
        expMonthField = new EditText(getContext());
        expMonthField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        expMonthField.setHint(ResourceUtil.getString(R.string.exp_month));
        expMonthField.setRawInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        expMonthField.setFilters(fExpArr);
        if (isTablet) {
            expMonthField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        else {
            expMonthField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        expMonthField.setKeyListener(new BlockingKeyListener());
        // The Next key on the month field moves to the year, and on the year field to the CVV.
        expMonthField.setOnEditorActionListener(new FocusExpYearOnEditorAction(this));

        expiryRow.addView(expMonthField, new LinearLayout.LayoutParams(0, -2, 1.0f));

        expYearField = new EditText(getContext());
        expYearField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        expYearField.setHint(ResourceUtil.getString(R.string.exp_year));
        expYearField.setRawInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        expYearField.setFilters(fExpArr);
        if (isTablet) {
            expYearField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        else {
            expYearField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        expYearField.setKeyListener(new BlockingKeyListener());
        expYearField.setOnEditorActionListener(new FocusCvvOnEditorAction(this));
        expiryRow.addView(expYearField, new LinearLayout.LayoutParams(0, -2, 1.0f));
        final LinearLayout.LayoutParams cvvFieldLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        cvvFieldLp.leftMargin = DimensionHelper.dpToPx(1);
        cvvField = new EditText(getContext());
        cvvField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cvvField.setHint(ResourceUtil.getString(R.string.cvv));
        // Up to 4 characters, which covers the 4-digit American Express check in onClick.
        final InputFilter[] fCvvArray = { new InputFilter.LengthFilter(4) };
        cvvField.setFilters(fCvvArray);
        if (isTablet) {
            cvvField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        else {
            cvvField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        cvvField.setSingleLine(true);
        cvvField.setKeyListener(new BlockingKeyListener());
        expiryRow.addView(cvvField, cvvFieldLp);

        cvvHelpButton = new ImageButton(getContext());
        final int cvvButtonWidth = DimensionHelper.dpToPx(30);
        final int cvvButtonHeight = DimensionHelper.dpToPx(30);
        final LinearLayout.LayoutParams cvvButtonLp = new LinearLayout.LayoutParams(
            cvvButtonWidth, cvvButtonHeight);
        cvvButtonLp.gravity = 16;
        cvvButtonLp.setMargins(DimensionHelper.dpToPx(15), DimensionHelper.dpToPx(3),DimensionHelper.dpToPx(15), DimensionHelper.dpToPx(7));

        cvvHelpButton.setBackgroundDrawable(new InfoButtonDrawable());

        cvvHelpButton.setClickable(true);
        cvvHelpButton.setId(21);
        // Brought to the front and made clickable so that taps reach onClick with id 21.
        cvvHelpButton.bringToFront();
        expiryRow.addView(cvvHelpButton, cvvButtonLp);

        
        

        emailField = new EditText(getContext());
        emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        emailField.setGravity(Gravity.LEFT);

        if (isTablet) {
            emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else {
            emailField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        emailField.setHint(ResourceUtil.getString(R.string.email));
        emailField.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Caps email at 50 characters; onClick checks the format on submit.
        final InputFilter[] fEmailArray = { new InputFilter.LengthFilter(50) };
        emailField.setFilters(fEmailArray);
        final LinearLayout.LayoutParams emailFieldLp = new LinearLayout.LayoutParams(-1, -2);
        emailFieldLp.bottomMargin = DimensionHelper.dpToPx(5);
        formLayout.addView(emailField, emailFieldLp);
        
        idField = new EditText(getContext());
        idField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        idField.setHint(ResourceUtil.getString(R.string.owner_id) + " "
                        + ResourceUtil.getString(R.string.id_req_for_israeli_cc));
        if (isTablet) {
            idField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        else {
            idField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        idField.setInputType(InputType.TYPE_CLASS_NUMBER);
        idField.setKeyListener(new BlockingKeyListener());
        // Nine digits at most; on submit, SHVA needs 7 to 9 digits when any are entered.
        final InputFilter[] fIdArray = { new InputFilter.LengthFilter(9) };
        idField.setFilters(fIdArray);
        final LinearLayout.LayoutParams idFieldLp = new LinearLayout.LayoutParams(-1, -2);
        idFieldLp.bottomMargin = DimensionHelper.dpToPx(5);
        formLayout.addView(idField, idFieldLp);

        cardHolderNameField = new EditText(getContext());
        cardHolderNameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cardHolderNameField.setGravity(Gravity.LEFT);

        if (isTablet) {
            cardHolderNameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else {
            cardHolderNameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        cardHolderNameField.setHint(ResourceUtil.getString(R.string.card_holder_name_hint));
        cardHolderNameField.setInputType(InputType.TYPE_CLASS_TEXT);
        final InputFilter[] fCardHolderNameArray = { new InputFilter.LengthFilter(100) };
        cardHolderNameField.setFilters(fCardHolderNameArray);
        final LinearLayout.LayoutParams cardHolderNameLp = new LinearLayout.LayoutParams(-1, -2);
        cardHolderNameLp.bottomMargin = DimensionHelper.dpToPx(5);
        formLayout.addView(cardHolderNameField, cardHolderNameLp);

        zipField = new EditText(getContext());
        // Zip is normally the last field, so it submits from the keyboard with Done.
        zipField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        zipField.setGravity(Gravity.LEFT);

        if (isTablet) {
            zipField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else {
            zipField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        zipField.setHint(ResourceUtil.getString(R.string.zip_code));
        zipField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        final InputFilter[] fZipArray = { new InputFilter.LengthFilter(20) };
        zipField.setFilters(fZipArray);
        zipField.setOnEditorActionListener(new SubmitOnEditorAction(this));
        final LinearLayout.LayoutParams zipFieldLp = new LinearLayout.LayoutParams(-1, -2);
        formLayout.addView(zipField, zipFieldLp);

        final FooterView footerView = new FooterView(getContext());
        footerView.setId(63);
 
        int verMar = DimensionHelper.dpToPx(5);

        // Reads the tablet flag again for the submit button margins: 10 dp instead of 5 dp.
        if (AppConfig.getInstance().getFlag("IS_TABLET")) {
            verMar = DimensionHelper.dpToPx(10);
        }

        submitLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        submitLayoutParams.setMargins(margin, verMar, margin, verMar);
        // The button sits above the footer, which is aligned to the parent bottom.
        submitLayoutParams.addRule(RelativeLayout.ABOVE, footerView.getId());
        submitButton.setText(ResourceUtil.getString(R.string.next_button));
        contentLayout.addView(submitButton, submitLayoutParams);

        RelativeLayout.LayoutParams footerLp = new RelativeLayout.LayoutParams(-1, -2);
        footerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(footerView, footerLp);

        return contentLayout;
    }

    /**
     * Copies every field's text, the last error and the icon id into a new static map that
     * restoreState can read in a later instance. It then closes any open CVV help or error dialog.
     * Those dismiss calls set the static flags that restoreState uses to drop the dialog
     * references instead of showing them again.
     */
    public final void saveState() {
        savedValues = new HashMap();
        // Removed fields still exist as views, so their text, often empty, is saved as well.
        savedValues.put(creditCardNumberKey, cardNumberField.getText().toString());
        savedValues.put(cardCvvKey, cvvField.getText().toString());
        savedValues.put(zipCodeKey, zipField.getText().toString());
        savedValues.put(emailKey, emailField.getText().toString());
        savedValues.put(idKey, idField.getText().toString());
        savedValues.put(expMonthKey, expMonthField.getText().toString());
        savedValues.put(expYearKey, expYearField.getText().toString());
        savedValues.put(cardHolderNameKey, cardHolderNameField.getText().toString());
        savedValues.put(errorMessageKey, this.errorMessage);
        savedValues.put(cardIconResKey, this.cardIconRes);
        if (cvvHelpDialog != null && cvvHelpDialog.isShowing()) {
            dismissCvvHelp();
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            dismissErrorDialog();
        }
    }

    /**
     * True only while a help dialog exists and is on screen.
     */
    public final boolean isCvvHelpShowing() {
        return cvvHelpDialog != null && cvvHelpDialog.isShowing();
    }

    public final boolean isErrorDialogShowing() {
        return errorDialog != null && errorDialog.isShowing();
    }

    /**
     * Shows the stored errorMessage in a new dialog, for example after restoreState loaded it from
     * a snapshot. Nothing here checks it for null.
     */
    public final void showErrorDialog() {
        errorDialog = new DismissibleDialog(getContext(), ResourceUtil.getString(R.string.error),
                                            errorMessage, false, null, true);
        errorDialog.show();
    }

    /**
     * Builds a help dialog with a fixed 201 by 146 dp image under its text. When the dialog is
     * dismissed, RestoreInputOnDismiss runs.
     */
    public final void showCvvHelp() {
        View view = new View(getContext());
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(ResourceUtil.getBitmap(R.drawable.cvvcards));
        final LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
            DimensionHelper.dpToPx(201), DimensionHelper.dpToPx(146));
        imageLp.topMargin = DimensionHelper.dpToPx(10);
        imageLp.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageLp);
        view = imageView;
        cvvHelpDialog = new DismissibleDialog(getContext(),
                                              ResourceUtil.getString(R.string.cvv_help_title),
                                              ResourceUtil.getString(R.string.cvv_help), true, view, true);
        cvvHelpDialog.setOnDismissListener(new RestoreInputOnDismiss(this));
        cvvHelpDialog.show();
    }

    /**
     * Sets the static flag before dismissing, so that restoreState knows the dialog was closed on
     * purpose. Calls on a null errorDialog would throw here; callers check isErrorDialogShowing
     * first.
     */
    public final void dismissErrorDialog() {
        errorDialogDismissed = true;
        errorDialog.dismiss();
    }

    /**
     * Same pattern as dismissErrorDialog, but for the CVV help dialog.
     */
    public final void dismissCvvHelp() {
        cvvDialogDismissed = true;
        cvvHelpDialog.dismiss();
    }

    /**
     * Scan attempts are ignored; only the final callbacks act.
     */
    @Override
    public final void netswipeScanAttempt(String scanAttempt) {}

    /**
     * The timeout was cancelled before the scanner started. Clearing timeoutCancelled and starting
     * it again resumes the countdown when the user backs out.
     */
    @Override
    public final void netswipeScannerDidCancel() {
        Log.i("Ixrerex", "User canceled");
        timeoutCancelled = false;
        startTimeout();
    }

    /**
     * Fills the card number and both expiry fields from the scan. The card number watcher, if
     * attached, then reacts to the new text as if it were typed. The CVV and other fields are left
     * for the user. The timeout is then restarted as on cancel.
     */
    @Override
    public final void netswipeScannerDidFinishWithCardInfo(final NetswipeCardInformation cardInformation, final String message) {
        Log.i("Ixrerex", "Scan successful");
        cardNumberField.setText(cardInformation.getCardNumber());
        expMonthField.setText(cardInformation.getExpiryMonth());
        expYearField.setText(cardInformation.getExpiryYear());
        timeoutCancelled = false;
        startTimeout();
    }

    /**
     * Handles the CVV help button (21), the submit button (22) and the camera button (23). Any
     * other id throws, so a view given this listener must use one of these ids. The soft keyboard
     * is hidden first so that dialogs and the scanner are not covered.
     */
    @Override
    public final void onClick(final View v) {
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

        scrollView.refreshDrawableState();
        switch (v.getId()) {
            case 21:
                showCvvHelp();
                break;

            case 22:

                // Detecting the type again also updates the icon and cardFundSource before
                // validation uses the type.
                final CardType cardType = identifyCardType(cardNumberField.getText().toString());
                errorMessage = null;
                // Checks run in a fixed order and stop at the first failure: card number, expiry
                // present, month range, date window, CVV, owner id, email, zip, holder name.
                if (!CardValidator.isValidCardNumber(cardNumberField.getText().toString(), cardType)) {
                    errorMessage = ResourceUtil.getString(R.string.invalid_credit_card);
                }
                else if (expMonthField.length() == 0 || expYearField.length() == 0) {
                    errorMessage = ResourceUtil.getString(R.string.expiration_missing);
                }
                else {

                    // Month text becomes zero-based: "07" gives 6, while "13" gives 12 and is
                    // rejected below. parseInt throws on text that is not a number, because
                    // nothing catches it here.
                    expMonth = Integer.parseInt(expMonthField.getText().toString()) - 1;
                    expYear = Integer.parseInt(expYearField.getText().toString());
                    final Calendar minDate = Calendar.getInstance();
                    // minDate stays at the current date and time, changed only in the field set
                    // here. The expiry is compared with it below.
                    minDate.set(5, 1);
                    if (expMonth > 11 || expMonth < 0) {
                        errorMessage = ResourceUtil.getString(R.string.expiration_invalid);
                    }
                    else {
                        expiryDate = Calendar.getInstance();

                        // The two-digit year gets 2000 added and the day is fixed at 1. Month 6
                        // and year 27 give 1 July 2027.
                        expiryDate.set(expYear + 2000, expMonth, 1);

                        final Calendar maxDate = Calendar.getInstance();
                        // Dates more than 15 years ahead are rejected. With the current month that
                        // is at most the current month of the year 15 years on.
                        maxDate.add(Calendar.YEAR, 15);
                        if (expiryDate.compareTo(minDate) == -1 || expiryDate.compareTo(maxDate) == 1) {
                            errorMessage = ResourceUtil.getString(R.string.expiration_invalid);
                        }
                        else if (!CardValidator.isValidCvv(cvvField.getText().toString(), cardType)) {
                            // The expected length shown in the message is 4 for American Express
                            // and 3 for every other type.
                            int cvvLength = 3;
                            if (cardType == CardType.AmericanExpress) {
                                cvvLength = 4;
                            }

                            errorMessage = ResourceUtil.getString(R.string.cvv_wrong_prefix) +
                                           cvvLength + ResourceUtil.getString(R.string.cvv_wrong_suffix);
                        }
                        else if( "SHVA".equals(processorCode)
                        		&& (idField.length() > 0 &&
                                (idField.length() < 7 || idField.length() > 9))) {
                        	errorMessage = ResourceUtil.getString(R.string.id_wrong);
                        }
                        else if (emailField.length() == 0 ||
                                 !new EmailValidator().isValid(emailField.getText().toString().toLowerCase())) {
                            errorMessage = ResourceUtil.getString(R.string.email_invalid);
                        }
                        else if (AppConfig.getInstance().getFlag("ZIP_CODE_REQUIRED")
                                 && zipField.length() == 0) {
                            errorMessage = ResourceUtil.getString(R.string.zip_missing);
                        }
                        else if (AppConfig.getInstance().getFlag("IS_CARD_HOLDER_NAME_REQUIRED") &&
                                 cardHolderNameField.length() == 0) {
                            errorMessage = ResourceUtil.getString(R.string.card_holder_error);
                        }
                    }
                }
                
                
                // Each failed submit opens a new error dialog and keeps the message in
                // errorMessage for saveState.
                if (errorMessage != null) {
                    errorDialog = new DismissibleDialog(getContext(), ResourceUtil.getString(R.string.error),
                                                        errorMessage, false, null, true);
                    errorDialog.show();
                }
                else {
                    final String pan = cardNumberField.getText().toString();
                    final String cvv2 = cvvField.getText().toString();
                    final String owneerEmail = emailField.getText().toString();
                    final String ownerId = idField.getText().toString();
                    final String cardHolderName = cardHolderNameField.getText().toString();
                    final Date validDate = expiryDate.getTime();
                    
                    // The values are written into the card's slots as restoreState reads them back
                    // in edit mode: CVV as the masked number, owner id as the expiry month, email
                    // as the brand and zip as the expiry year.
                    cardFundSource.setToken(pan);
                    cardFundSource.setMaskedNumber(cvv2);
                    // An empty owner id leaves any earlier expiry month value on the card
                    // unchanged.
                    if(!FormatUtil.isEmpty(ownerId))
                    	cardFundSource.setExpiryMonth(ownerId);
                    cardFundSource.setBrand(owneerEmail);
                    cardFundSource.setHolderName(cardHolderName);
                    
                    if (zipField.getText() != null) {
                        cardFundSource.setExpiryYear(zipField.getText().toString());
                    }
                    cardFundSource.setValidDate(validDate);
                    // The last four characters of the number. The validity check above has already
                    // passed, so the text is not empty at this point.
                    cardFundSource.setLastFourDigits(pan.substring(pan.length() - 4, pan.length()));
                    cardFundSource.setStatus(FundSourceStatus.PENDING);
                    cardFundSource.resetType();
                    // The selection is stored even when the session has expired, but only then is
                    // the dialog not dismissed.
                    AppConfig.getInstance().setValue("SELECTED_FUND_SOURCE", cardFundSource);
                    if (!sessionExpired) {
                        this.dismissWithResult(1);
                    }
                }
                break;

            case 23:
                // The scanner is given only the brands whose matching card types the merchant has
                // enabled. MasterCard and Visa are each enabled by either the plain type or the
                // Leumi type. UNKNOWN is enabled by Other.
                final ArrayList enabledBrands = new ArrayList();
                for (com.ixrerex.netswipe.sdk.model.CardBrand cardBrand : com.ixrerex.netswipe.sdk.model.CardBrand.values()) {

                    if (com.ixrerex.netswipe.sdk.model.CardBrand.AMERICAN_EXPRESS == cardBrand &&
                        AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.AmericanExpress)) {
                        enabledBrands.add(cardBrand);
                    }
                    else if (com.ixrerex.netswipe.sdk.model.CardBrand.DINERS_CLUB == cardBrand &&
                             AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.Diners)) {
                        enabledBrands.add(cardBrand);
                    }
                    else if (com.ixrerex.netswipe.sdk.model.CardBrand.DISCOVER == cardBrand &&
                             AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.Discover)) {
                        enabledBrands.add(cardBrand);
                    }
                    else if (com.ixrerex.netswipe.sdk.model.CardBrand.MASTER_CARD == cardBrand &&
                             AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.MasterCard) |
                             AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.LeumiMasterCard)) {
                        enabledBrands.add(cardBrand);
                    }
                    else if (com.ixrerex.netswipe.sdk.model.CardBrand.VISA == cardBrand &&
                             AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.VISA) |
                             AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.LeumiVisa)) {
                        enabledBrands.add(cardBrand);
                    }
                    else if (com.ixrerex.netswipe.sdk.model.CardBrand.UNKNOWN == cardBrand &&
                             AppConfig.getInstance().getMerchantSettings().getSelectedMethods().contains(CardType.Other)) {
                        enabledBrands.add(cardBrand);
                    }
                }

                // The token and secret come from the static fields set by the constructor,
                // together with this dialog as the callback.
                ixrerexManager = com.ixrerex.netswipe.sdk.core.NetswipeScanner.getInstance(ScreenManager.getInstance().getActivity(),
                                                           ixrerexApiToken,
                                                           ixrerexApiSecret,
                                                           this,
                                                           enabledBrands);

                if ((AppConfig.getInstance().getString("") != null)) {
                    ixrerexManager.setTextColor(0xFF221F1F);
                }
                else {
                    ixrerexManager.setTextColor(0);
                }

                ixrerexManager.setCustomIcon(AppConfig.getInstance().getMerchantSettings().getPosLogo());
                ixrerexManager.enableVibrate();
                ixrerexManager.setTypeface(Typeface.DEFAULT_BOLD);
                // Manual key-in and the details screen are turned off in the scanner, so the form
                // itself stays where details are typed.
                ixrerexManager.disableKeyIn();
                ixrerexManager.disableCardDetailsInput();

                com.ixrerex.netswipe.sdk.device.log.Logger2.enabled = true;
                // The timeout is paused while the scanner is open; each scanner callback in this
                // class starts it again.
                cancelTimeout();
                try {
                    ixrerexManager.start();
                }
                catch (Exception e) {
                    AppConfig.getInstance().setValue("FORCE_EXIT", true);
                    ScreenManager.getInstance().getActivity().exitWithError(
                        "Missing activity declaration. Please add Ixrerex activity to AndroidManifest.xml and try again.");
                }
                break;

            default:
                // The thrown message is the localized error string, not the view id.
                throw new RuntimeException(ResourceUtil.getString(R.string.error));
        }
    }

    /**
     * A platform without scanner support is treated like a cancel: it logs and restarts the
     * timeout so the form keeps working.
     */
    @Override
    public final void platformNotSupported() {
        Log.i("Ixrerex", "Platform not supported");
        timeoutCancelled = false;
        startTimeout();
    }
    
}
