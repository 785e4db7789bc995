/*
 * Common setup for the SDK screens. onCreate hides the title and the action bar, reads card types,
 * colors and an icon from the launching intent, listens for finish-all and show-error broadcasts,
 * keeps the screen on and creates the tracker. Subclasses call it before setContentView and before
 * using these fields. onDestroy unregisters the receiver, and it clears the ResourceIds cache only
 * when a subclass has set finishRequested.
 */
package com.ixrerex.netswipe.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixrerex.netswipe.sdk.device.AnalyticsTracker;
import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.model.OcrEngineType;
import com.ixrerex.netswipe.sdk.ocr.AndroidVersion;
import com.ixrerex.netswipe.sdk.ui.ResourceIds;

import java.util.ArrayList;

public abstract class BaseNetswipeActivity extends Activity
{
  /**
   * Subclasses fill these in from showMessage when an error cannot be displayed yet.
   */
  protected String pendingMessage = "";
  protected boolean pendingError = false;
  /**
   * A subclass sets this before finish when the whole flow ends, and onDestroy then clears the
   * ResourceIds cache.
   */
  protected boolean finishRequested = false;
  protected ArrayList supportedCardTypes;
  protected int textColor;
  protected int[] gradientColors;
  protected int borderColor;
  protected int overflowColor;
  protected Bitmap customIcon;
  protected AnalyticsTracker tracker;
  /**
   * Built with this activity at construction and registered for both actions in onCreate.
   */
  private BroadcastReceiver finishReceiver = new BaseActivityReceiver(this);

  protected abstract void showMessage(String message, boolean showCancel);

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // It must come before setContentView, which subclasses call after this.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The version check runs first, so getActionBar is called only when it holds; a null action
    // bar is skipped.
    if ((AndroidVersion.isAtLeast(11)) && (getActionBar() != null)) {
      getActionBar().hide();
    }

    Intent intent = getIntent();
    this.supportedCardTypes = ((ArrayList)intent.getSerializableExtra("com.ixrerex.sdk.EXTRA_SUPPORTED_CREDIT_CARD_TYPES"));
    // Colors missing from the intent read as 0, while missing gradient colors and card types come
    // back as null.
    this.textColor = intent.getIntExtra("com.ixrerex.sdk.EXTRA_CUSTOM_TEXT_COLOR", 0);
    this.gradientColors = intent.getIntArrayExtra("com.ixrerex.sdk.EXTRA_CUSTOM_GRADIENT_COLORS");
    this.borderColor = intent.getIntExtra("com.ixrerex.sdk.EXTRA_CUSTOM_BORDER_COLOR", 0);
    this.overflowColor = intent.getIntExtra("com.ixrerex.sdk.EXTRA_CUSTOM_OVERFLOW_COLOR", 0);
    this.customIcon = ((Bitmap)intent.getParcelableExtra("com.ixrerex.sdk.EXTRA_CUSTOM_ICON"));
    // A missing icon extra falls back to the default app icon.
    if (this.customIcon == null) {
      this.customIcon = ResourceIds.getBitmap(ResourceIds.DEFAULT_APP_ICON);
    }
    
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.ixrerex.sdk.ACTION_FINISH_ALL_ACTIVITIES");
    filter.addAction("com.ixrerex.sdk.ACTION_SHOW_ERROR_VIEW");
    BroadcastHelper.getInstance(this).registerReceiver(this.finishReceiver, filter);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Created last, so a subclass that uses tracker must call super.onCreate first.
    this.tracker = new AnalyticsTracker(this, OcrEngineType.NATIVE);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    BroadcastHelper.getInstance(this).unregisterReceiver(this.finishReceiver);

    if (this.finishRequested)
      ResourceIds.clearCache();
  }
}
