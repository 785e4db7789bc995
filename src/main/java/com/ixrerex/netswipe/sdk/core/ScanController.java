/*
 * Drives one card scan. It launches the scan and card-details screens with the styling and options
 * kept in its fields, turns RemoteManager events into local broadcasts and gathers a location fix.
 * The constructor logs in through RemoteManager at once. start must run before startScanActivity,
 * so that the receiver for the screens' actions is registered and retryCount and sessionId are
 * reset. Errors go out as ACTION_SHOW_ERROR_VIEW broadcasts. stop unregisters the receiver, resets
 * the remote manager and ends location updates.
 */
package com.ixrerex.netswipe.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.ixrerex.netswipe.sdk.EnterCardDetailsActivity;
import com.ixrerex.netswipe.sdk.ScanCardActivity;
import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.model.ReadStatus;
import com.ixrerex.netswipe.sdk.model.ScanStep;
import com.ixrerex.netswipe.sdk.remote.RemoteManager;
import com.ixrerex.netswipe.sdk.remote.ScanEventListener;
import com.ixrerex.netswipe.sdk.ui.LocalizedStrings;

import java.util.ArrayList;
import java.util.UUID;

public final class ScanController implements ScanEventListener {
    /**
     * Built in the constructor with this controller as its event listener, so its results arrive
     * in the on... methods below.
     */
    RemoteManager remoteScanManager;

    /**
     * Starts at NOT_STARTED; showError and onBackofficeUpdate branch on it.
     */
    ScanStep scanState;
    String scanReference;
    NetswipeCardInformation cardInformation;
    boolean expiryDateProvided;

    Context context;

    String sessionId;
    int retryCount;

    /**
     * -1 means no limit. Retry is allowed while retryCount < maxRetryCount or the limit is -1.
     * Example: with maxRetryCount 3 and retryCount 3, 3 < 3 is false, so the done message shows
     * and retry is hidden.
     */
    int maxRetryCount;
    /**
     * Default UI colors as ARGB ints, sent as extras to both screens.
     */
    int[] gradientColors = {0xFFDEDEDE, 0xFFDEDEDE};
    int borderColor = 0xFF707070;
    int textColor = Color.BLACK;
    int overflowColor = 0xFFDEDEDE;
    private int glowingFlashColor = Color.WHITE;
    ArrayList supportedCreditCardTypes;

    Bitmap customIcon;
    private Bitmap keyInIcon;
    private Bitmap flashOnIcon;
    private Bitmap flashOffIcon;
    private Bitmap cameraChooserIcon;
    private Bitmap overflowIcon;

    /**
     * Null from the constructor; passed unchanged to the card-details screen.
     */
    byte[] cardPreviewImage;

    boolean keyInEnabled;
    boolean cardDetailsInputEnabled;
    private boolean vibrate;
    private int playSound;
    /**
     * Becomes true after a SecurityException. It is never reset, so every later start skips
     * location for this controller.
     */
    private boolean locationDenied;

    /**
     * An error raised before scanning started; startScanActivity attaches it to the scan screen
     * once and then clears it.
     */
    private Intent pendingErrorIntent;

    private BroadcastReceiver receiver;
    /**
     * Best known fix; start prefers a GPS last-known location over the network one.
     */
    Location lastLocation;
    LocationManager locationManager;
    LocationListener locationListener;

    public ScanController(Context context, String merchantToken, String apiToken) {
        sessionId = "";
        retryCount = 0;
        glowingFlashColor = Color.WHITE;
        supportedCreditCardTypes = new ArrayList();
        customIcon = null;
        keyInIcon = null;
        flashOnIcon = null;
        flashOffIcon = null;
        cameraChooserIcon = null;
        overflowIcon = null;
        cardPreviewImage = null;
        keyInEnabled = true;
        cardDetailsInputEnabled = true;
        vibrate = false;
        playSound = -1;
        locationDenied = false;
        maxRetryCount = -1;
        receiver = new ScanEventReceiver2(this);
        locationListener = new LocationUpdateListener(this);
        this.context = context;
        scanState = ScanStep.NOT_STARTED;

        this.remoteScanManager = new RemoteManager(context, merchantToken, apiToken, this);
        // Login starts as soon as the controller exists, before start is called.
        this.remoteScanManager.login();

        // May be null, which start and stopLocationUpdates both check.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reports the final card information and closes the scan screen.
     */
    static void finishWithCardInfo(ScanController controller, NetswipeCardInformation information, String scanReference) {
        // The result broadcast goes first, carrying the card and reference; ScanEventReceiver
        // passes them on to the listener.
        Intent intent = new Intent("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED");
        intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", information);
        intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", scanReference);
        BroadcastHelper.getInstance(controller.context).sendBroadcast(intent);
        // A second broadcast then asks the scan screen to close, with cleanImages set to true.
        Intent finishIntent = new Intent("com.ixrerex.sdk.ACTION_SCANNING_FINISH_ACTIVITY");
        finishIntent.putExtra("cleanImages", true);
        BroadcastHelper.getInstance(controller.context).sendBroadcast(finishIntent);
    }

    /**
     * Opens the card details screen and closes the scan screen.
     */
    static void showCardDetails(ScanController controller, NetswipeCardInformation information, String scanReference, boolean expiryDateProvided) {
        Intent intent = new Intent(controller.context, EnterCardDetailsActivity.class);
        intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", information);
        intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", scanReference);
        intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_EXPIRY_DATE_PROVIDED", expiryDateProvided);
        // A snapshot of the remote manager state and of scanState as they are at this moment.
        intent.putExtra("com.ixrerex.sdk.DATA_REMOTE_STATE", controller.remoteScanManager.getState());
        intent.putExtra("com.ixrerex.sdk.DATA_SCAN_STEP", controller.scanState);
        intent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_TEXT_COLOR", controller.textColor);
        intent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_GRADIENT_COLORS", controller.gradientColors);
        intent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_BORDER_COLOR", controller.borderColor);
        intent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_OVERFLOW_COLOR", controller.overflowColor);
        intent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_ICON", controller.customIcon);
        intent.putExtra("com.ixrerex.sdk.EXTRA_KEY_IN_ENABLED", controller.keyInEnabled);
        intent.putExtra("com.ixrerex.sdk.EXTRA_CARD_DETAILS_INPUT_ENABLED", controller.cardDetailsInputEnabled);
        intent.putExtra("com.ixrerex.sdk.EXTRA_CARD_PREVIEW_IMAGE_DATA", controller.cardPreviewImage);
        intent.putExtra("com.ixrerex.sdk.EXTRA_SUPPORTED_CREDIT_CARD_TYPES", controller.supportedCreditCardTypes);
        // Uses the same retry rule as the error handlers; for example, retryCount 1 with
        // maxRetryCount -1 gives true.
        intent.putExtra("com.ixrerex.sdk.EXTRA_RETRY_POSSIBLE", controller.retryCount < controller.maxRetryCount || controller.maxRetryCount == -1);
        controller.context.startActivity(intent);
        // The details screen is started first, and only then does this broadcast close the scan
        // screen.
        BroadcastHelper.getInstance(controller.context).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_SCANNING_FINISH_ACTIVITY"));
    }

    final void stopLocationUpdates() {
        // When locationManager is null there is nothing to remove.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    public final void start() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrerex.sdk.ACTION_SCANNING_STARTED");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_SCANNING_CARD_DETECTED");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_FINISHED");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_ENTER_CARD_RESCAN");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_SCANNING_KEY_IN_PRESSED");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_ERROR_VIEW_DONE");
        intentFilter.addAction("com.ixrerex.sdk.ACTION_INCREASE_RETRY_COUNT");

        // Each start begins a fresh attempt count at 1 and a new random session id.
        retryCount = 1;
        sessionId = UUID.randomUUID().toString();
        BroadcastHelper.getInstance(context).registerReceiver(receiver, intentFilter);

        // take the last known location and listen for location updates
        if (locationManager != null && !locationDenied) {
            try {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // An earlier fix is kept rather than overwritten by the network provider's
                    // last-known one.
                    if (lastLocation == null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    // A minimum time of 0 and a minimum distance of 0 ask for every update the
                    // provider delivers.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                }
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // a GPS location replaces the network one
                    Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // A null GPS fix leaves the network fix in place.
                    if (gpsLocation != null) lastLocation = gpsLocation;
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }
            } catch (SecurityException e) {
                locationDenied = true; // no location permission, do not try again
            }
        }
    }

    public final void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * Three cases, checked in order. While SCANNING, the result is treated as the scanned card and
     * the step moves to ENTER_CARD_DETAILS_SCANNED. Otherwise an OK read of an unsupported card
     * shows an error without retry. Anything else is passed on as ACTION_BACKOFFICE_UPDATE.
     */
    @Override
    public final void onBackofficeUpdate(int progressCount, ReadStatus state, NetswipeCardInformation cardInformation, String scanReference, boolean expiryDateProvided) {
        if (scanState == ScanStep.SCANNING) {
            scanState = ScanStep.ENTER_CARD_DETAILS_SCANNED;
            // handleCardInformation dereferences cardInformation, so it must not be null in this
            // branch.
            handleCardInformation(cardInformation, scanReference, expiryDateProvided);
        } else if (state == ReadStatus.OK
                && cardInformation != null
                && cardInformation.isUnsupported()) {
            showError(LocalizedStrings.getString(context, "error_message_card_unsupported"), false);
        } else {
            Intent intent = new Intent("com.ixrerex.sdk.ACTION_BACKOFFICE_UPDATE");
            intent.putExtra("com.ixrerex.sdk.DATA_BACKOFFICE_PROGRESS_COUNT", progressCount);
            intent.putExtra("com.ixrerex.sdk.DATA_BACKOFFICE_STATE", state);
            intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", cardInformation);
            intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", scanReference);
            BroadcastHelper.getInstance(context).sendBroadcast(intent, true);
        }
    }

    /**
     * Sets a custom footer icon that is displayed on the scan activity.
     */
    public final void setCustomIcon(Bitmap bitmap) {
        customIcon = bitmap;
    }

    @Override
    public final void onCardScanned(NetswipeCardInformation info, String scanReference, boolean expiryDateProvided) {
        // Unlike onBackofficeUpdate, this leaves scanState unchanged.
        handleCardInformation(info, scanReference, expiryDateProvided);
    }

    @Override
    public final void onScanReferenceReceived(String scanReference) {
        // NetswipeScanner's receiver hands this reference to netswipeScanAttempt.
        Intent intent = new Intent("com.ixrerex.sdk.ACTION_NEW_SCAN_REFERENCE_RECEIVED");
        intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", scanReference);
        BroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sets the cards that are accepted/recognized during scanning.
     */
    public final void setSupportedCreditCardTypes(ArrayList cardTypes) {
        // null empties the current list in place instead of storing null, so the field stays
        // non-null. A non-null list is kept by reference, not copied.
        if (cardTypes == null) {
            supportedCreditCardTypes.clear();
        } else {
            this.supportedCreditCardTypes = cardTypes;
        }
    }

    public final void stop() {
        // Called by ScanEventReceiver once the scan is cancelled or finished.
        BroadcastHelper.getInstance(context).unregisterReceiver(receiver);
        remoteScanManager.reset();
        stopLocationUpdates();
    }

    public final void startScanActivity() {
        Intent activityIntent = new Intent(context, ScanCardActivity.class);

        // A pending error goes to the new scan screen once and is then cleared, so the next launch
        // does not show it again.
        if (pendingErrorIntent != null) {
            activityIntent.putExtra("com.ixrerex.sdk.DATA_PRE_VIEW_ERROR_INTENT", pendingErrorIntent);
            pendingErrorIntent = null;
        }
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_TEXT_COLOR", textColor);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_GRADIENT_COLORS", gradientColors);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_GLOWING_FLASH_COLOR", glowingFlashColor);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_BORDER_COLOR", borderColor);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_OVERFLOW_COLOR", overflowColor);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_ICON", customIcon);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_SUPPORTED_CREDIT_CARD_TYPES", supportedCreditCardTypes);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_KEY_IN_ICON", keyInIcon);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_FLASH_ON_ICON", flashOnIcon);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_FLASH_OFF_ICON", flashOffIcon);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_CAMERA_CHOOSER_ICON", cameraChooserIcon);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_OVERFLOW_ICON", overflowIcon);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_VIBRATE", vibrate);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_PLAY_SOUND", playSound);
        activityIntent.putExtra("com.ixrerex.sdk.EXTRA_KEY_IN_ENABLED", keyInEnabled);
        context.startActivity(activityIntent);
    }

    public final void enableVibrate() {
        vibrate = true;
    }

    /**
     * disables the visibility of the _manual input_ button.
     */
    public final void disableKeyIn() {
        keyInEnabled = false;
    }

    public final void disableCardDetailsInput() {
        cardDetailsInputEnabled = false;
    }

    @Override
    public final void onRetryError() {
        // Example: with maxRetryCount -1 the retry message and button always show. With
        // maxRetryCount 2 and retryCount 2, the done message shows and retry is hidden.
        boolean retryVisible = (retryCount < maxRetryCount) || (maxRetryCount == -1);

        showError(LocalizedStrings.getString(context, retryVisible ? "error_message_retry" : "error_message_done"), retryVisible);
    }

    @Override
    public final void onAuthenticationError() {
        // An authentication error never offers retry.
        showError(LocalizedStrings.getString(context, "error_message_authentication"), false);
    }

    @Override
    public final void onOfflineError() {
        // Same retry rule as onRetryError; only the message key differs, here and in the next
        // three handlers.
        boolean retryVisible = (retryCount < maxRetryCount) || (maxRetryCount == -1);

        showError(LocalizedStrings.getString(context, retryVisible ? "error_message_offline" : "error_message_done"), retryVisible);
    }

    @Override
    public final void onConnectionError() {
        boolean retryVisible = (retryCount < maxRetryCount) || (maxRetryCount == -1);

        showError(LocalizedStrings.getString(context, retryVisible ? "error_message_connect" : "error_message_done"), retryVisible);
    }

    @Override
    public final void onTimeoutError() {
        boolean retryVisible = (retryCount < maxRetryCount) || (maxRetryCount == -1);

        showError(LocalizedStrings.getString(context, retryVisible ? "error_message_timeout" : "error_message_done"), retryVisible);
    }

    @Override
    public final void onUnknownError() {
        boolean retryVisible = (retryCount < maxRetryCount) || (maxRetryCount == -1);

        showError(LocalizedStrings.getString(context, retryVisible ? "error_message_unknown" : "error_message_done"), retryVisible);
    }

    /**
     * Convenience wrapper function for displaying an error.
     *
     *
     * @param msg          error message
     * @param retryVisible is the retry button visible
     */
    private void showError(String msg, boolean retryVisible) {
        Intent intent = new Intent("com.ixrerex.sdk.ACTION_SHOW_ERROR_VIEW");
        intent.putExtra("com.ixrerex.sdk.DATA_ERROR_MESSAGE", msg);
        intent.putExtra("com.ixrerex.sdk.DATA_ERROR_RETRY_ALLOWED", retryVisible);

        // While NOT_STARTED, the intent is also kept in pendingErrorIntent, so the next
        // startScanActivity passes it to the scan screen.
        if (scanState == ScanStep.NOT_STARTED) {
            pendingErrorIntent = intent;
        }
        // The broadcast goes out whatever the scan step is.
        BroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Stores the result for later steps. It then either shows an unsupported-card error without
     * retry or broadcasts ACTION_SCANNING_SHOW_SUCCESS_START with the card.
     */
    private void handleCardInformation(NetswipeCardInformation cardInformation, String scanReference, boolean expiryDateProvided) {
        this.cardInformation = cardInformation;
        this.scanReference = scanReference;
        this.expiryDateProvided = expiryDateProvided;

        if (this.cardInformation.isUnsupported()) {
            showError(LocalizedStrings.getString(context, "error_message_card_unsupported"), false);
        } else {
            Intent intent = new Intent("com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_START");
            intent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", this.cardInformation);
            BroadcastHelper.getInstance(context).sendBroadcast(intent);
        }
    }
}
