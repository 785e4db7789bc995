/*
 * Screen where a scanned card's details are confirmed or typed in, then broadcast back as a
 * NetswipeCardInformation. onCreate builds an expiry regex from today's date and reads the scan
 * step, remote call state and flags from the intent. It then builds the layout and picks one
 * starting view: the manual entry form, a prefilled OCR result or scan progress. The show* helpers
 * toggle the same shared views, and validateInput checks the fields, stores what is valid and
 * enables the buttons. execute sends the result, while showMessage either displays an error or
 * parks it in the base class's pending fields.
 */
package com.ixrerex.netswipe.sdk;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.device.CardNumberUtils;
import com.ixrerex.netswipe.sdk.device.PasswordMaskTransformation;
import com.ixrerex.netswipe.sdk.device.TabletDetector;
import com.ixrerex.netswipe.sdk.model.CallState;
import com.ixrerex.netswipe.sdk.model.CardBrand;
import com.ixrerex.netswipe.sdk.model.ReadStatus;
import com.ixrerex.netswipe.sdk.model.ScanStep;
import com.ixrerex.netswipe.sdk.ui.ActionCallback;
import com.ixrerex.netswipe.sdk.ui.CardPanel;
import com.ixrerex.netswipe.sdk.ui.CircularProgressButton;
import com.ixrerex.netswipe.sdk.ui.ExpiryInputLayout;
import com.ixrerex.netswipe.sdk.ui.InputFieldLayout;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;
import com.ixrerex.netswipe.sdk.ui.LocalizedStrings;
import com.ixrerex.netswipe.sdk.ui.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnterCardDetailsActivity extends BaseNetswipeActivity implements ActionCallback {
  static String TAG = "EnterCardDetailsActivity";
  /**
   * Read from the intent and returned unchanged in the finish broadcast.
   */
  String scanReference;
  ScanStep scanStep;
  /**
   * Only INITIATE_OCR_SCAN_CALL_FINISHED lets validateInput enable the scan button.
   */
  CallState remoteState;
  /**
   * When true, the expiry counts as known, so it is not offered for editing and not checked.
   */
  boolean expiryDateProvided;
  boolean cardDetailsEnabled;
  private boolean keyInEnabled;
  private boolean retryPossible;
  /**
   * Captured from the card number input before any error color is applied, so validateInput can
   * restore inputs to it.
   */
  ColorStateList defaultTextColors;
  /**
   * Built in onCreate from the current month and year; null until then.
   */
  Pattern expiryPattern;
  /**
   * Three or more digits. matches() must cover the whole text, so "12" and "12a" fail and "1234"
   * passes.
   */
  Pattern cvvPattern = Pattern.compile("[0-9]{3,}");
  private LinearLayout formLayout = null;
  TextView messageView = null;
  private ImageView logoView = null;
  private ImageView previewImageView = null;
  InputFieldLayout cardNumberField = null;
  ExpiryInputLayout expiryField = null;
  InputFieldLayout cvvField = null;
  CircularProgressButton startScanView = null;
  Button submitButton = null;
  Button scanAgainButton = null;
  Button manualEntryButton = null;
  Button keyInButton = null;
  ReadStatus inputState;
  /**
   * Created empty in onCreate, replaced by the intent's copy after a finished OCR scan, and filled
   * in by validateInput.
   */
  NetswipeCardInformation cardInformation;
  /**
   * A crop owned by this activity and recycled in onDestroy.
   */
  private Bitmap previewBitmap = null;

  private BroadcastReceiver backofficeReceiver = new BackofficeUpdateReceiver(this);

  /**
   * These listeners and watchers are built with this activity at construction and attached in
   * onCreate once the views exist.
   */
  private View.OnClickListener keyInClickListener = new ManualEntryClickListener(this);

  private View.OnClickListener manualEntryClickListener = new RescanClickListener(this);

  private View.OnClickListener submitClickListener = new FinishClickListener(this);

  private View.OnClickListener scanClickListener = new ResultDoneClickListener(this);

  private View.OnClickListener scanAgainClickListener = new ErrorViewDoneClickListener(this);

  private TextWatcher cardNumberWatcher = new CardNumberTextWatcher(this);

  private TextWatcher expiryWatcher = new ExpiryTextWatcher(this);

  private TextWatcher cvvWatcher = new UpdateTextWatcher(this);

  /**
   * When the error is closeable and retry is allowed, manualEntryButton is offered; in every other
   * case scanAgainButton is. keyInButton can only be shown here, never hidden. A null or empty
   * message falls back to the localized scanning_error text in the fixed error color.
   */
  final void showError(String errorMessage, boolean closeable) {
    if ((closeable) && (retryPossible)) {
      manualEntryButton.setVisibility(View.VISIBLE);
      scanAgainButton.setVisibility(View.GONE);
    } else {
      manualEntryButton.setVisibility(View.GONE);
      scanAgainButton.setVisibility(View.VISIBLE);
    }
    if (keyInEnabled) {
      keyInButton.setVisibility(View.VISIBLE);
    }
    submitButton.setVisibility(View.GONE);
    startScanView.setVisibility(View.GONE);
    logoView.setVisibility(View.GONE);
    if ((errorMessage == null) || (errorMessage.equals(""))) {
      messageView.setText(LocalizedStrings.getString(this, "scanning_error"));
    } else {
      messageView.setText(errorMessage);
    }
    messageView.setVisibility(View.VISIBLE);
    messageView.setTextColor(-65536);
  }

  /**
   * Every input is re-enabled and emptied. The expiry field appears only when it is both missing
   * and allowed. Focus goes to the card number, and the soft keyboard is toggled for its window.
   */
  final void showCardEntryForm() {
    logoView.setVisibility(View.GONE);
    formLayout.setVisibility(View.VISIBLE);
    keyInButton.setVisibility(View.GONE);
    manualEntryButton.setVisibility(View.GONE);
    scanAgainButton.setVisibility(View.GONE);
    submitButton.setVisibility(View.VISIBLE);
    messageView.setVisibility(View.GONE);
    if ((!this.expiryDateProvided) && (this.cardDetailsEnabled)) {
      expiryField.setVisibility(View.VISIBLE);
      expiryField.setEnabled(true);
      expiryField.clearFields();
    } else {
      expiryField.setVisibility(View.GONE);
    }

    cvvField.getInput().setEnabled(true);
    cvvField.getInput().setText("");
    PasswordMaskTransformation.setPasswordVisible(false);

    cardNumberField.setVisibility(View.VISIBLE);
    cardNumberField.getInput().setEnabled(true);
    cardNumberField.getInput().setText("");
    cardNumberField.getInput().requestFocus();

    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(cardNumberField.getApplicationWindowToken(), 2, 0);
  }

  /**
   * The card number is hidden while the logo and message show. The expiry follows the same
   * missing-and-allowed rule as the entry form, and the buttons are left as they are.
   */
  final void showScanProgress() {
    formLayout.setVisibility(View.VISIBLE);

    logoView.setVisibility(View.VISIBLE);

    messageView.setVisibility(View.VISIBLE);

    cardNumberField.setVisibility(View.GONE);
    if ((!this.expiryDateProvided) && (this.cardDetailsEnabled)) {
      expiryField.setVisibility(View.VISIBLE);
    } else {
      expiryField.setVisibility(View.GONE);
    }

    PasswordMaskTransformation.setPasswordVisible(true);
  }

  // Checks the entered card details, stores valid values and enables the buttons accordingly
  static boolean validateInput(EnterCardDetailsActivity activity) {
    // The expiry check sets valid first; after that, checks can only lower it. With card details
    // disabled, only the manual-step card number check can make it false.
    boolean valid;
    if (activity.cardDetailsEnabled) {
      String expiryText = activity.expiryField.getInput().getText().toString();
      Matcher expiryMatcher = activity.expiryPattern.matcher(expiryText);
      String cvvText = activity.cvvField.getInput().getText().toString();
      Matcher cvvMatcher = activity.cvvPattern.matcher(cvvText);
      if (!activity.expiryDateProvided) {
        // With the pattern built in April 2025, "04 / 25" matches and is split into month
        // substring(0,2) "04" and year substring(5) "25". "03 / 25" and "04/25" do not match.
        if (expiryMatcher.matches()) {
          activity.expiryField.setErrorState(true);
          activity.cardInformation.setExpiryMonth(expiryText.substring(0, 2));
          activity.cardInformation.setExpiryYear(expiryText.substring(5));
          valid = true;
        } else {
          activity.expiryField.setErrorState(false);
          valid = false;
        }
      } else {
        valid = true;
      }
      // The CVV is checked even when the expiry failed, so both fields get their color in one
      // pass.
      if (cvvMatcher.matches()) {
        activity.cvvField.getInput().setTextColor(activity.defaultTextColors);
        activity.cardInformation.setCvv(cvvText);
      } else {
        activity.cvvField.getInput().setTextColor(-65536);
        valid = false;
      }
    } else {
      valid = true;
    }
    if (activity.scanStep == ScanStep.ENTER_CARD_DETAILS_MANUALLY) {
      String cardNumber = activity.cardNumberField.getInput().getText().toString();
      // A number of 10 characters or fewer is rejected before the Luhn check runs. Longer ones
      // must still pass isValidLuhn before they are stored.
      if (cardNumber.length() > 10 && CardNumberUtils.isValidLuhn(cardNumber)) {
        activity.cardNumberField.getInput().setTextColor(activity.defaultTextColors);
        activity.cardInformation.setCardNumber(cardNumber);
      } else {
        activity.cardNumberField.getInput().setTextColor(-65536);
        valid = false;
      }
    }
    // Submit depends on validity alone; the scan button also needs the OCR call to have finished.
    activity.submitButton.setEnabled(valid);
    activity.startScanView.setEnabled(valid && activity.remoteState == CallState.INITIATE_OCR_SCAN_CALL_FINISHED);
    return valid;
  }

  /**
   * Resets the flag and returns false every time.
   */
  static boolean clearExpiryDateProvided(EnterCardDetailsActivity activity) {
    activity.expiryDateProvided = false;
    return false;
  }

  /**
   * Key-in is offered only in the manual step and scan-again is the retry path. The expiry stays
   * visible unless it was provided.
   */
  static void showCardUnsupported(EnterCardDetailsActivity activity) {
    activity.keyInButton.setVisibility(activity.scanStep == ScanStep.ENTER_CARD_DETAILS_MANUALLY ? View.VISIBLE : View.GONE);
    activity.submitButton.setVisibility(View.GONE);
    activity.startScanView.setVisibility(View.GONE);
    activity.scanAgainButton.setVisibility(View.VISIBLE);
    activity.manualEntryButton.setVisibility(View.GONE);
    activity.cardNumberField.setVisibility(View.GONE);
    if (activity.expiryDateProvided) {
      activity.expiryField.setVisibility(View.GONE);
    } else {
      activity.expiryField.setVisibility(View.VISIBLE);
    }
    activity.messageView.setText(LocalizedStrings.getString(activity, "error_message_card_unsupported"));
    activity.messageView.setVisibility(View.VISIBLE);
    activity.messageView.setTextColor(-65536);
  }

  @Override
  public final void execute() {
    // Hands the result back by local broadcast. It then marks finishRequested so the base
    // onDestroy also clears the ResourceIds cache.
    Intent scanIntent = new Intent("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED");
    scanIntent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", cardInformation);
    scanIntent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", scanReference);
    BroadcastHelper.getInstance(this).sendBroadcast(scanIntent);
    finishRequested = true;
    finish();
  }

  @Override
  protected final void showMessage(String message, boolean showCancel) {
    // The error shows right away only while the scan button is visible, and the pending pair is
    // then cleared. Otherwise the message and flag are stored and nothing is displayed.
    if (startScanView.getVisibility() == View.VISIBLE) {
      showError(message, showCancel);

      pendingMessage = "";
      pendingError = false;
    }
    else {
      pendingMessage = message;
      pendingError = showCancel;
    }
  }

  /**
   * On tablets the root panel is always PANEL_WIDTH wide. It is square in landscape and 4:3 tall
   * in portrait using integer math, so a width of 600 gives 800 and 601 gives 801.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if(TabletDetector.isTablet(this)) {
      int width = LayoutIds.PANEL_WIDTH;
      int height = width;
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        height = LayoutIds.PANEL_WIDTH * 4 / 3;
      }

      RelativeLayout frame = (RelativeLayout) findViewById(LayoutIds.ROOT);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)frame.getLayoutParams();
      params.height = height;
      params.width = LayoutIds.PANEL_WIDTH;
      frame.setLayoutParams(params);
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    // Must run first, because the base reads the theme extras, supportedCardTypes and tracker used
    // below.
    super.onCreate(savedInstanceState);

    // The two-digit month and year from the current clock feed the expiry regex.
    String currentMonth = new SimpleDateFormat("MM").format(new Date());
    String currentYear = new SimpleDateFormat("yy").format(new Date());

    String currentMonthIgnoreUpper;
    // Builds the current year's alternative, which allows only this month and later ones. For
    // month 04 that is 0[4-9]|1[0-2]; for month 11 it is 1[1-2].
    if (Integer.valueOf(currentMonth).intValue() > 9) {
      currentMonthIgnoreUpper = "(((1[" + currentMonth.charAt(1) + "-2])";
    } else {
      currentMonthIgnoreUpper = "(((0[" + currentMonth.charAt(1) + "-9]|1[0-2])";
    }
    currentMonthIgnoreUpper = currentMonthIgnoreUpper + "\\s/\\s";

    // Later years allow any month. For year 25, nextYear is "26" and tenYears is "35", which gives
    // 2[6-9]|[3-9][0-9], covering 26 through 99.
    String nextYear = String.valueOf(Integer.valueOf(currentYear).intValue() + 1);
    String tenYears = String.valueOf(Integer.valueOf(currentYear).intValue() + 10);

    StringBuilder builder = new StringBuilder();
    builder.append(currentMonthIgnoreUpper);
    builder.append("(");
    builder.append(currentYear);
    builder.append(")");

    builder.append(")|(");
    builder.append("(0[1-9]|1[0-2])");
    builder.append("\\s/\\s");
    builder.append("(");
    builder.append(nextYear.charAt(0));
    builder.append("[");
    builder.append(nextYear.charAt(1));
    builder.append("-9]|[");
    builder.append(tenYears.charAt(0));
    builder.append("-9][0-9])");

    builder.append("))");

    // For April 2025 the result is
    // (((0[4-9]|1[0-2])\s/\s(25))|((0[1-9]|1[0-2])\s/\s(2[6-9]|[3-9][0-9]))). Text needs one
    // whitespace character on each side of the slash, as in "04 / 25".
    this.expiryPattern = Pattern.compile(builder.toString());

    // Starts empty with the allowed card types; it is replaced below only in the OCR-finished
    // case.
    this.cardInformation = new NetswipeCardInformation(this.supportedCardTypes);

    this.scanReference = getIntent().getStringExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE");
    this.scanStep = (ScanStep)getIntent().getSerializableExtra("com.ixrerex.sdk.DATA_SCAN_STEP");
    this.remoteState = (CallState)getIntent().getSerializableExtra("com.ixrerex.sdk.DATA_REMOTE_STATE");
    this.expiryDateProvided = getIntent().getBooleanExtra("com.ixrerex.sdk.DATA_NET_SWIPE_EXPIRY_DATE_PROVIDED", false);
    this.cardDetailsEnabled = getIntent().getBooleanExtra("com.ixrerex.sdk.EXTRA_CARD_DETAILS_INPUT_ENABLED", false);
    this.keyInEnabled = getIntent().getBooleanExtra("com.ixrerex.sdk.EXTRA_KEY_IN_ENABLED", false);
    // Retry defaults to allowed when the extra is missing; the other flags default to off.
    this.retryPossible = getIntent().getBooleanExtra("com.ixrerex.sdk.EXTRA_RETRY_POSSIBLE", true);

    // On tablets the layout is sized from the tracker's orientation, using the same portrait rule
    // as onConfigurationChanged.
    RelativeLayout frame = LayoutIds.createLayout(this, this.cardDetailsEnabled);
    if(TabletDetector.isTablet(this)) {
      int width = LayoutIds.PANEL_WIDTH;
      int height = width;
      if (this.tracker.isPortrait()) {
        height = LayoutIds.PANEL_WIDTH * 4 / 3;
      }

      frame = LayoutIds.resizeLayout(frame, LayoutIds.PANEL_WIDTH, height);
    }
    setContentView(frame);

    // Applies the base's theme extras to the title bar; colors missing from the intent arrive as 0
    // and the gradient as null.
    CardPanel cardPanel = new CardPanel((RelativeLayout)findViewById(LayoutIds.ROOT), LayoutIds.TITLE_BAR);
    cardPanel.setGradient(this.gradientColors, GradientDrawable.Orientation.TOP_BOTTOM);
    cardPanel.setTopColor(this.borderColor);
    cardPanel.setPanelColor(this.overflowColor);
    cardPanel.setIcon(this.customIcon);
    cardPanel.setTitleColor(this.textColor);
    cardPanel.setTitle(LocalizedStrings.getString(this, "app_title"));

    formLayout = (LinearLayout)findViewById(LayoutIds.FORM);
    messageView = (TextView)findViewById(LayoutIds.MESSAGE);
    logoView = (ImageView)findViewById(LayoutIds.LOGO);
    previewImageView = (ImageView)findViewById(LayoutIds.PREVIEW_IMAGE);

    cardNumberField = (InputFieldLayout)findViewById(LayoutIds.CARD_NUMBER);
    cardNumberField.getInput().addTextChangedListener(this.cardNumberWatcher);
    defaultTextColors = cardNumberField.getInput().getTextColors();

    expiryField = (ExpiryInputLayout)findViewById(LayoutIds.EXPIRY_DATE);
    expiryField.getInput().addTextChangedListener(this.expiryWatcher);

    cvvField = (InputFieldLayout)findViewById(LayoutIds.CVV);
    cvvField.getInput().addTextChangedListener(this.cvvWatcher);

    startScanView = (CircularProgressButton)findViewById(LayoutIds.START_SCAN);
    startScanView.setOnClickListener(scanClickListener);

    scanAgainButton = (Button)findViewById(LayoutIds.SCAN_AGAIN);
    scanAgainButton.setOnClickListener(scanAgainClickListener);

    submitButton = (Button)findViewById(LayoutIds.SUBMIT);
    submitButton.setOnClickListener(submitClickListener);
    keyInButton = (Button)findViewById(LayoutIds.KEY_IN);
    keyInButton.setOnClickListener(keyInClickListener);
    manualEntryButton = (Button)findViewById(LayoutIds.MANUAL_ENTRY);
    manualEntryButton.setOnClickListener(manualEntryClickListener);

    // At most one starting view is chosen; any other remote state leaves the layout as built.
    if (scanStep == ScanStep.ENTER_CARD_DETAILS_MANUALLY) {
      showCardEntryForm();
    } else if (remoteState == CallState.INITIATE_OCR_SCAN_CALL_FINISHED) {
      // The OCR result from the intent replaces the empty info built above, so its number, expiry
      // and type are what the form shows.
      cardInformation = ((NetswipeCardInformation)getIntent().getParcelableExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION"));

      cardNumberField.getInput().setText(cardInformation.getCardNumber());
      // A provided expiry is filled in and locked, and focus moves to the CVV; otherwise the
      // expiry field takes focus.
      if (this.expiryDateProvided)
      {
        expiryField.setDate(cardInformation.getExpiryMonth(), cardInformation.getExpiryYear());
        expiryField.setEnabled(false);
        cvvField.focusInput();
      }
      else
      {
        expiryField.focusInput();
      }
      Drawable cardIcon;
      CardBrand cardBrand = cardInformation.getCardType();
      // A null brand gives no icon, and a brand outside the five listed gets the default card
      // icon.
      if (cardBrand == null) {
        cardIcon = null;     
      }
      else {
        switch(cardBrand) {
        case VISA:
          cardIcon = ResourceIds.getDrawable(getResources(), ResourceIds.VISA_ICON);
          break;
        case MASTER_CARD:
          cardIcon = ResourceIds.getDrawable(getResources(), ResourceIds.MASTER_CARD_ICON);
          break;
        case AMERICAN_EXPRESS:
          cardIcon = ResourceIds.getDrawable(getResources(), ResourceIds.AMERICAN_EXPRESS_ICON);
          break;
        case DINERS_CLUB:
          cardIcon = ResourceIds.getDrawable(getResources(), ResourceIds.DINERS_CLUB_ICON);
          break;
        case DISCOVER:
          cardIcon = ResourceIds.getDrawable(getResources(), ResourceIds.DISCOVER_ICON);
          break;
        default:
          cardIcon = ResourceIds.getDrawable(getResources(), ResourceIds.DEFAULT_CARD_ICON);
          break;
        }
      }
      cardNumberField.setInputDrawable(cardIcon);
      logoView.setVisibility(View.GONE);
      PasswordMaskTransformation.setPasswordVisible(true);
    } else if (remoteState == CallState.INITIATE_OCR_SCAN_CALL_PENDING_AND_POLLING) {
      showScanProgress();
    }

    byte[] previewImageData = getIntent().getByteArrayExtra("com.ixrerex.sdk.EXTRA_CARD_PREVIEW_IMAGE_DATA");
    // The crop below takes a fixed 540 by 162 region at offset 50,220, so the decoded image must
    // be at least 590 wide and 382 tall.
    if (previewImageData != null) {
      Bitmap bitmap = BitmapFactory.decodeByteArray(previewImageData, 0, previewImageData.length);

      this.previewBitmap = Bitmap.createBitmap(bitmap, 50, 220, 540, 162);
      this.previewImageView.setImageBitmap(this.previewBitmap);
      // Only the crop is kept; the full decoded image is recycled at once.
      bitmap.recycle();
    }
    // Registered only after the views exist, and unregistered in onDestroy.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ixrerex.sdk.ACTION_BACKOFFICE_UPDATE");
    BroadcastHelper.getInstance(this).registerReceiver(backofficeReceiver, filter);

    // Without card-detail input and outside the manual step, the inputs and submit are hidden, the
    // preview is shown and the progress button is started.
    if ((!this.cardDetailsEnabled) && (scanStep != ScanStep.ENTER_CARD_DETAILS_MANUALLY)) {
      this.expiryField.setVisibility(View.GONE);
      this.cvvField.setVisibility(View.GONE);
      this.submitButton.setVisibility(View.GONE);
      this.previewImageView.setVisibility(View.VISIBLE);
      this.startScanView.setVisibility(View.VISIBLE);
      this.startScanView.start();
    } else {
      // Otherwise the soft input mode is set. Expiry and CVV stay hidden when card details are
      // disabled, which leaves only the card number.
      getWindow().setSoftInputMode(4);
      if (!this.cardDetailsEnabled) {
        this.expiryField.setVisibility(View.GONE);
        this.cvvField.setVisibility(View.GONE);
      }
    }
  }

  protected void onDestroy() {
    // The crop is recycled before super.onDestroy runs, which may also clear the ResourceIds cache
    // when finishRequested is set.
    if (this.previewBitmap != null) {
      this.previewBitmap.recycle();
      this.previewBitmap = null;
    }
    super.onDestroy();
    BroadcastHelper.getInstance(this).unregisterReceiver(this.backofficeReceiver);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back cancels the whole flow: a user-canceled broadcast, then finishRequested so the cache is
    // cleared, then finish. The key is still passed on to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      BroadcastHelper.getInstance(this).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_USER_CANCELED"));
      this.finishRequested = true;
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
