/*
 * Public entry point that keeps one shared scanner, passes UI settings to its ScanController and
 * starts a scan. getInstance builds the scanner only on a supported platform. If no instance
 * exists yet and the platform is not supported, it reports platformNotSupported and returns null.
 * Later calls put the new activity, listener and card types on the existing instance. start
 * registers scanReceiver for the cancel, finished and scan-reference broadcasts, and only then
 * starts the controller, so results reach the listener through ScanEventReceiver.
 */
package com.ixrerex.netswipe.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.ocr.AndroidVersion;
import com.ixrerex.netswipe.sdk.ocr.VersionInfo;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;

import java.util.ArrayList;

/**
 * NetSwipe compatible scanner.
 */
public final class NetswipeScanner {

    /**
     * Shared across calls: it is created once, and after that getInstance only updates it.
     */
    private static NetswipeScanner instance;
    ScanController controller;
    /**
     * Replaced on each later getInstance call; ScanEventReceiver checks it for null before using
     * it.
     */
    NetswipeCallback listener;
    Activity activity;
    /**
     * Listens for the three actions registered in start and passes them to listener; it
     * unregisters itself on cancel or finish.
     */
    BroadcastReceiver scanReceiver = new ScanEventReceiver(this);

    private NetswipeScanner(Activity context, String merchantToken, String apiToken,
                            NetswipeCallback listener, ArrayList types) {
        this.listener = listener;
        this.activity = context;
        this.controller = new ScanController(context, merchantToken, apiToken);
        this.controller.setSupportedCreditCardTypes(types);
    }

    public static NetswipeScanner getInstance(Activity context, String merchantToken, String apiToken,
                                              NetswipeCallback listener, ArrayList cardTypes) {
        if (instance == null) {
            Logger2.log("NetswipeScanSDK", "SDK Build Version: " + VersionInfo.netswipeVersion + ", OCR Build Version: " + com.ixrerex.netswipe.sdk.ocr.VersionInfo.ocrEngineVersion);
            if (AndroidVersion.isPlatformSupported(context)) {
                instance = new NetswipeScanner(context, merchantToken, apiToken, listener, cardTypes);
            } else {
                // No instance is created, so this call returns null, and the platform check runs
                // again on the next call.
                listener.platformNotSupported();
            }
        } else {
            // The existing controller is kept, so its login and earlier settings such as vibrate,
            // colors or disabled key-in stay in force; only these three values change.
            instance.activity = context;
            instance.listener = listener;
            instance.controller.setSupportedCreditCardTypes(cardTypes);
        }

        return instance;
    }

    /**
     * Enables vibration feedback in the scanner.
     */
    public final void enableVibrate() {
        controller.enableVibrate();
    }

    /**
     * Sets the text color that is used in the scanner UI.
     */
    public final void setTextColor(int color) {
        controller.setTextColor(color);
    }

    /**
     * Sets a custom footer icon that is displayed on the scan activity.
     *
     */
    public final void setCustomIcon(Bitmap bitmap) {
        controller.setCustomIcon(bitmap);
    }

    /**
     * Sets the typeface for the SDK dialogs.
     *
     * @param typeface typeface used by the SDK dialogs
     */
    public final void setTypeface(Typeface typeface) {
        // Stored in a static field, so it applies to every scanner, not just this instance.
        LayoutIds.typeface = typeface;
    }

    /**
     * Disables the visibility of the _manual input_ button.
     */
    public final void disableKeyIn() {
        controller.disableKeyIn();
    }

    public final void disableCardDetailsInput() {
        controller.disableCardDetailsInput();
    }

    public final void start() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrerex.sdk.ACTION_USER_CANCELED");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_NEW_SCAN_REFERENCE_RECEIVED");
        // Registered before the scan screen is launched, so the result broadcasts from that screen
        // have a receiver.
        BroadcastHelper.getInstance(activity).registerReceiver(scanReceiver, intentFilter);
        // controller.start registers the controller's own receiver and begins a new session before
        // the scan screen opens.
        controller.start();
        controller.startScanActivity();
    }
}
