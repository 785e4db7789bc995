package com.elnerio.android.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ScreenManager;

/**
 * dialog that start a timeout when showing up
 *
 */
public abstract class TimeoutDialog extends Dialog {


  /**
   * timeout handler
   */
  private static Handler timeoutHandler;

  /**
   * timeout runnable
   */
  private static Runnable timeoutTask;

  /**
   * timeout cancelled
   */
  protected static boolean timeoutCancelled = false;
	
  /**
   * session expired
   */
  protected static boolean sessionExpired;
  
  /**
   * default timeout dismiss time in ms
   */
  private static long timeoutMillis = 600000; //10 min  
  
  
  /**
   * create an instance of TimeoutDialog
   * @param context
   */
  public TimeoutDialog(Context context) {
    super(context);
    // Android requires requestWindowFeature before setContentView, so this call must stay above
    // it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    //set size for content view
    if (AppConfig.getInstance().isEnabled("IS_PORTRAIT") || AppConfig.getInstance().isEnabled("IS_FORCE_PORTRAIT")) {
      
      
      // createContentView() runs here, before the subclass constructor body and its field
      // initializers. Subclasses must not rely on their own state inside it.
      if (AppConfig.getInstance().isEnabled("IS_TABLET")) {        
        // Sizes are in dp. Portrait: tablet 420x650, phone 295x420. Landscape: tablet 650x420,
        // phone 420x280.
        setContentView(createContentView(), new LinearLayout.LayoutParams(DimensionHelper.dp(420), DimensionHelper.dp(650)));
      } else {
        setContentView(createContentView(), new LinearLayout.LayoutParams(DimensionHelper.dp(295), DimensionHelper.dp(420)));  
      }  
      
    } else {
      if (AppConfig.getInstance().isEnabled("IS_TABLET")) {
        setContentView(createContentView(), new LinearLayout.LayoutParams(DimensionHelper.dp(650), DimensionHelper.dp(420))); 
      } else {
        setContentView(createContentView(), new LinearLayout.LayoutParams(DimensionHelper.dp(420), DimensionHelper.dp(280))); 
      }
    }
    // Taps outside the dialog never dismiss it; only buttons and Back do.
    setCanceledOnTouchOutside(false);
    
  }


  /**
   * set session expired as flag on
   */
  public static void expireSession() {
    sessionExpired = true;
  }
  
  public static boolean isSessionExpired() {
    return sessionExpired;
  }

  /**
   * cancel all timeouts scheduled
   */
  public static void cancelTimeout() {
        
    // The handler and task are static, so this removes only the task most recently scheduled by
    // any TimeoutDialog. Afterwards show() stops scheduling new ones.
    if (timeoutHandler != null) {
      timeoutHandler.removeCallbacks(timeoutTask);
    }
    
    timeoutCancelled = true;
        
  }
  
  /**
   * create the dialog
   */
  protected abstract View createContentView();
  
  /**
   * dismiss dialog when result ready
   * @param result
   */
  public final void dismissWithResult(int result) {
    
    // This replaces any earlier dismiss listener, so the result is delivered only after the dialog
    // has closed.
    setOnDismissListener(new DismissWithResultListener(this, result));
    
    dismiss();
    
  }


  /**
   * dismiss and process with the flow
   */
  public final void dismissAndProceed() {

    setOnDismissListener(new ProceedListener(this));
    
    dismiss();
    
  }


  /**
   * runs the dismiss timeout runnable
   */
  public final void startTimeout() {
    
    // Each call overwrites the static handler and task. An earlier posted task is removed first.
    if (timeoutHandler != null) {
      timeoutHandler.removeCallbacks(timeoutTask);
    }
    timeoutHandler = new Handler();
    timeoutTask = new TimeoutRunnable(this);
    // timeoutMillis is 600000 ms, which is 10 minutes.
    timeoutHandler.postDelayed(timeoutTask, timeoutMillis);
    
  }


  /**
   * handle back button press
   */
  @Override
  public void onBackPressed() {
    final ScreenManager screenManager = ScreenManager.getInstance();
    // Screens 4 and 5, screen 3 with a PIN set, and screen 6 with an inactive subscription proceed
    // with the flow. Otherwise Back pops a screen if more than one is stacked, and proceeds if
    // only one is.
    if ((screenManager.getCurrentScreen() == 4) ||
        (screenManager.getCurrentScreen() == 5) ||
       ((screenManager.getCurrentScreen() == 3) && AppConfig.getInstance().isEnabled("IS_PIN_SET")) ||
       ((screenManager.getCurrentScreen() == 6) && screenManager.getCurrentSubscription() != null
           && !screenManager.getCurrentSubscription().isActive())) {
      //on these screens the dialog is dismissed and the flow continues
      dismissAndProceed(); //dismiss + run flow
    } else if (screenManager.getBackStack().size() > 1) {

      //go back a screen
      setOnDismissListener(new ScreenNavigationListener(this, screenManager));
      dismiss();
      
    } else {
      dismissAndProceed(); //dismiss + run flow
    }
  }
  
  /**
   * call start timeout
   */
  @Override
  public void show() {
    // The expiry flag is cleared on show, so subclasses must read sessionExpired in their
    // constructor, before show runs.
    if (sessionExpired) {
      sessionExpired = false;
    }
    if(!timeoutCancelled) startTimeout();
    super.show();
  }


}
