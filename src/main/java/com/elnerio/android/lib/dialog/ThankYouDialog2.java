/*
 * Shows the thank-you screen after payment, built on TimeoutDialog. Its constructor calls
 * createContentView, which creates finishButton and, outside kiosk mode, rememberCheckBox; this
 * constructor then wires listeners to them after super returns. The message is chosen from the
 * authorize flag, PAYMENT_STATUS and the subscription state. The remember-me box writes
 * REMEMBER_USER_DETAILS on each change, and the static rememberChoice carries its state to the
 * next instance after a session expires. The finish button and back press either run a
 * RememberMeRequest through DismissDialogTask or dismiss and proceed.
 */
package com.elnerio.android.lib.dialog;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.DismissDialogTask;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.types.PaymentStatus;
import com.elnerio.android.lib.payment2.types.SubscriptionStatus;
import com.elnerio.android.lib.request.RememberMeRequest;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.background.SeparatorLayout;

/**
 * this class is responsible for displaying the thank you dialog
 *
 */
public final class ThankYouDialog2 extends TimeoutDialog implements View.OnClickListener {
  
  /**
   * finish button
   */
  private FinishButton finishButton;
  
  /**
   * remember me check box
   */
  private CheckBox rememberCheckBox;
  
  /**
   * remember choice
   */
  private static boolean rememberChoice = true;
  
  /**
   * creates a new instance of ThankYouDialog
   */
  public ThankYouDialog2() {
    // The base constructor runs createContentView, so both views exist here. finishButton has no
    // field initializer, so the value assigned during super is kept.
    super(ScreenManager.getInstance().getActivity());
    finishButton.setOnClickListener(this);
    // rememberCheckBox is built only when KIOSK_MODE is off, so each use of it sits behind the
    // same flag.
    if (!AppConfig.getInstance().isEnabled("KIOSK_MODE")) {
      this.rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Each toggle stores the new state, and onClick passes that value to RememberMeRequest
          // when the box is unchecked.
          AppConfig.getInstance().setValue("REMEMBER_USER_DETAILS", isChecked);
        }
      });
      // sessionExpired is still true here because show() clears it only later. In that case the
      // box takes the state saved by saveRememberChoice instead of the default. For example, the
      // user unchecks the box, saveRememberChoice stores false, the session expires, and the next
      // dialog opens unchecked. setChecked fires the listener above when the state changes, so
      // REMEMBER_USER_DETAILS follows.
      if (sessionExpired) {
        rememberCheckBox.setChecked(rememberChoice);
      }
    }
  }
  
  /**
   * method saves the remember choice to the static flag
   */
  public void saveRememberChoice() {
    // In kiosk mode there is no box to read, so rememberChoice keeps its previous value, which
    // starts as true.
    if (!AppConfig.getInstance().isEnabled("KIOSK_MODE")) {
      rememberChoice = this.rememberCheckBox.isChecked();
    }
  }
  
  /**
   * Method that creates the Content of the Thank You Dialog
   */
  @Override
  protected View createContentView() {
    // The tablet and authorize flags are read once here and reused for the sizes and texts below.
    final boolean isTablet = AppConfig.getInstance().isEnabled("IS_TABLET");
    
    // The root is a light gray RelativeLayout, and its children are placed by rules that refer to
    // the ids set below.
    RelativeLayout layout = new RelativeLayout(getContext());
    LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    layout.setLayoutParams(lp);
    layout.setGravity(Gravity.CENTER_HORIZONTAL);
    layout.setBackgroundColor(0xFFEEEEEE);
    
    final int padding = DimensionHelper.dp(10);
    
    final boolean isAuthorize = AppConfig.getInstance().isEnabled("IS_AUTHORIZE");
    
    //description text
    final TextView descriptionText = new TextView(getContext());
    // Ids 60, 61, 51, 62 and 63 are what the RelativeLayout rules and onClick refer to, so they
    // must stay distinct within this layout.
    descriptionText.setId(60);
    final String paymentStatus = AppConfig.getInstance().getStringValue("PAYMENT_STATUS");
    // The message is chosen in this order: authorize mode, then a Pending or TPCPending
    // PAYMENT_STATUS, then a Valid or other subscription, else the plain thank-you. A null status
    // skips the pending check.
    if (isAuthorize) {
      descriptionText.setText(ResourceUtil.getString(R.string.thank_you_text_authorize));
      descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    } else if ((paymentStatus != null) && ((paymentStatus.equals(PaymentStatus.Pending.name())) || (paymentStatus.equals(PaymentStatus.TPCPending.name())))) {
      descriptionText.setText(ResourceUtil.getString(R.string.thank_you_pending));
    } else if (AppConfig.getInstance().getSubscription() != null) {
      if (AppConfig.getInstance().getSubscription().getSubscriptionStatus() == SubscriptionStatus.Valid) { 
        descriptionText.setText(ResourceUtil.getString(R.string.thank_you_subscription));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      } else {
        descriptionText.setText(ResourceUtil.getString(R.string.thank_you_subscription_pending));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      }
    } else {
      descriptionText.setText(ResourceUtil.getString(R.string.thank_you_text));
      descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }
    
    // This sets the final text size, 24sp on tablets and 18sp otherwise, replacing any size chosen
    // above. Tablets also get 30dp side padding.
    if (isTablet) {
      descriptionText.setPadding(DimensionHelper.dp(30), padding, DimensionHelper.dp(30), padding);
      descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    } else {
      descriptionText.setPadding(padding, padding, padding, padding);
      descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }
    descriptionText.setTextColor(0xFF221F1F);
    
    LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    if (AppConfig.getInstance().isRtl()) descriptionText.setGravity(Gravity.RIGHT);
    layout.addView(descriptionText, lp2);
    
    //separator
    final SeparatorLayout separator = new SeparatorLayout(getContext(), true);
    separator.setId(61);
    RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
    lp3.setMargins(padding, 0, padding, 0);
    // The separator is a 1-pixel line under the description, inset by the 10dp padding on each
    // side.
    lp3.addRule(RelativeLayout.BELOW, descriptionText.getId());
    layout.addView(separator, lp3);
    
    // The button is created here because lp4 needs its id for the ABOVE rule; it is added to the
    // layout only near the end.
    finishButton = new FinishButton(getContext());
    finishButton.setId(51);
    
    //thank you text
    final RelativeLayout centerLayout = new RelativeLayout(getContext());
    centerLayout.setGravity(Gravity.CENTER);
    final RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    lp4.addRule(RelativeLayout.BELOW, separator.getId());
    lp4.topMargin = DimensionHelper.dp(5);
    // centerLayout fills the space between the separator and the finish button, which centers the
    // title and the remember-me row there.
    lp4.addRule(RelativeLayout.ABOVE, finishButton.getId());
    layout.addView(centerLayout, lp4);
    
    final TextView text = new TextView(getContext());
    text.setId(62);
    text.setText(ResourceUtil.getString(R.string.thank_you_title));
    text.setTextColor(0xFF221F1F);
    final RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // A portrait tablet gets a 40sp title with no extra top margin. Every other case gets 28sp
    // with a 20dp top margin.
    if (isTablet && AppConfig.getInstance().isEnabled("IS_PORTRAIT")) {
      text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
    } else {
      text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
      lp6.topMargin = DimensionHelper.dp(20);
    }
   
    text.setTypeface(Typeface.DEFAULT_BOLD);
    // The checkmark is scaled to 28 by 25 dp. It sits after the title in left-to-right layouts and
    // before it in RTL, with a 10dp margin on the side away from it.
    BitmapDrawable checkmark = new BitmapDrawable(Bitmap.createScaledBitmap(ResourceUtil.getBitmap(R.drawable.checkmark), DimensionHelper.dp(28), DimensionHelper.dp(25), true));
    
    if (AppConfig.getInstance().isRtl()) { 
      text.setCompoundDrawablesWithIntrinsicBounds(checkmark, null, null, null);
      lp6.rightMargin = DimensionHelper.dp(10);
    } else {
      text.setCompoundDrawablesWithIntrinsicBounds(null, null, checkmark, null);
      lp6.leftMargin = DimensionHelper.dp(10);
    }
    
    text.setCompoundDrawablePadding(DimensionHelper.dp(5));
    lp6.addRule(RelativeLayout.CENTER_HORIZONTAL);

    centerLayout.addView(text, lp6);
    
    //remember me layout
    if (!AppConfig.getInstance().isEnabled("KIOSK_MODE")) {
      final LinearLayout rememberMeLayout = new LinearLayout(getContext());
      rememberMeLayout.setOrientation(LinearLayout.HORIZONTAL);
      rememberMeLayout.setGravity(Gravity.CENTER);
      RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      // Side margins are 35dp on tablets, 23dp on portrait phones and 90dp on landscape phones,
      // and landscape phones get no vertical margin.
      if (isTablet) {
        lp5.setMargins(DimensionHelper.dp(35), padding, DimensionHelper.dp(35), DimensionHelper.dp(20));
      } else if (AppConfig.getInstance().isEnabled("IS_PORTRAIT")) {
        lp5.setMargins(DimensionHelper.dp(23), padding, DimensionHelper.dp(23), padding);   
      } else {
        lp5.setMargins(DimensionHelper.dp(90), 0, DimensionHelper.dp(90), 0);
      }
      lp5.addRule(RelativeLayout.BELOW, text.getId());
      lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
      centerLayout.addView(rememberMeLayout, lp5);
      
      //remember me text
      final TextView rememberMeText = new TextView(getContext());
      if (isTablet) {
        rememberMeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
      } else {
        rememberMeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      }
      rememberMeText.setTextColor(0xFF221F1F);
      if (isAuthorize) {
        rememberMeText.setText(ResourceUtil.getString(R.string.remember_me_authorize));
      } else {
        rememberMeText.setText(ResourceUtil.getString(R.string.remember_me));
      }
      // A width of 0 with weight 1 lets the text take all the width the check box leaves.
      final LinearLayout.LayoutParams lpRemText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      lpRemText.gravity = Gravity.CENTER_VERTICAL;
      rememberCheckBox = new CheckBox(getContext());
      // The box is checked by default; the constructor may replace this after a session expiry.
      rememberCheckBox.setChecked(true);
      final LinearLayout.LayoutParams lpCheck = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lpCheck.gravity = Gravity.CENTER_VERTICAL;
      // In RTL the text is added first, so the box ends up on the right with the padding before
      // it. Otherwise the box comes first, with the padding after it.
      if (AppConfig.getInstance().isRtl()) {
        lpCheck.leftMargin = padding;
        rememberMeText.setGravity(Gravity.RIGHT);
        rememberMeLayout.addView(rememberMeText, lpRemText);
        rememberMeLayout.addView(rememberCheckBox, lpCheck);
      } else {
        lpCheck.rightMargin = padding;
        rememberMeLayout.addView(rememberCheckBox, lpCheck);
        rememberMeLayout.addView(rememberMeText, lpRemText);
      }
      
    } 
    //footer
    FooterView footer = new FooterView(getContext());
    footer.setId(63);
    RelativeLayout.LayoutParams lpFooter = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    if (isTablet) {
      lpFooter.setMargins(DimensionHelper.dp(30), padding, DimensionHelper.dp(30), DimensionHelper.dp(5));
    } else {
      lpFooter.setMargins(padding, padding, padding, DimensionHelper.dp(5));
    }
    // The finish button sits above the footer (id 63). lpFooter is then replaced with
    // bottom-aligned params for the footer itself. From the bottom up, the order is footer,
    // button, center area, separator, and the description at the top.
    lpFooter.addRule(RelativeLayout.ABOVE, footer.getId());
    
    finishButton.setText(ResourceUtil.getString(R.string.finish));
    layout.addView(finishButton, lpFooter);
    lpFooter = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    lpFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layout.addView(footer, lpFooter);
    
    return layout;
  }
  
  /**
   * handle finish button press
   */
  @Override
  public void onClick(View v) {
    // Only the finish button's id, 51, is handled; other views fall through the switch.
    switch (v.getId()) {
      case 51:
        // There are three outcomes. Kiosk mode always sends a RememberMeRequest with false, an
        // unchecked box sends the stored REMEMBER_USER_DETAILS value, and a checked box dismisses
        // and proceeds with no request.
        if (AppConfig.getInstance().isEnabled("KIOSK_MODE")) {
          new DismissDialogTask(getContext(), this).execute(new RememberMeRequest(getContext(), false));
        } else if (!rememberCheckBox.isChecked()) {
          new DismissDialogTask(getContext(), this).execute(new RememberMeRequest(getContext(), AppConfig.getInstance().isEnabled("REMEMBER_USER_DETAILS")));
        } else {
          dismissAndProceed();
        }
        break;
    }
  }
  
  /**
   * called when back button pressed
   */
  @Override
  public void onBackPressed() {
    // In kiosk mode back sends the same false request as the finish button. Otherwise
    // TimeoutDialog decides between proceeding and going back a screen.
    if (AppConfig.getInstance().isEnabled("KIOSK_MODE")) {
      new DismissDialogTask(getContext(), this).execute(new RememberMeRequest(getContext(), false));
    } else {
      super.onBackPressed();
    }
  }
}
