package com.ixrerex.netswipe.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.netswipe.sdk.device.AnalyticsTracker;
import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.device.CameraHelper;
import com.ixrerex.netswipe.sdk.device.Dispatcher;
import com.ixrerex.netswipe.sdk.device.MovementDetector;
import com.ixrerex.netswipe.sdk.device.TabletDetector;
import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.model.Orientation;
import com.ixrerex.netswipe.sdk.ocr.OcrClient;
import com.ixrerex.netswipe.sdk.ui.ActionButtonData;
import com.ixrerex.netswipe.sdk.ui.BitmapSurfaceView;
import com.ixrerex.netswipe.sdk.ui.CardBackgroundLayout;
import com.ixrerex.netswipe.sdk.ui.CardPanel;
import com.ixrerex.netswipe.sdk.ui.DimOverlayView;
import com.ixrerex.netswipe.sdk.ui.ErrorMessageView;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;
import com.ixrerex.netswipe.sdk.ui.LocalizedStrings;
import com.ixrerex.netswipe.sdk.ui.ResourceIds;

import java.io.IOException;
import java.util.List;

/**
 * The scan screen: the camera's preview with the card frame. Its frames go to the card detection
 * engine (PreviewFrameCallback), whose edges light the frame; a sharp card that stands in the frame
 * is captured and sent to the OCR server, and the card's brand shows until the details screen
 * follows. The header holds the flash, the camera switch and key-in; errors show over the preview.
 */
public class ScanCardActivity extends BaseNetswipeActivity {
    static final String TAG = "ScanCardActivity";
    /** The size of the frames that the card detection engine reads (4:3). */
    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 480;
    /** The header's buttons. */
    static final int FLASH_ON = 1;
    static final int FLASH_OFF = 2;
    static final int CAMERA = 3;
    static final int KEY_IN = 4;
    /** The open camera, shared by the scan screens of the process. */
    static Camera camera;

    Context context;
    Handler handler;
    AnalyticsTracker scanConfig;
    Camera.Size previewSize;
    byte[] previewBuffer;
    byte[] frameData;
    byte[] detectedCardData;
    boolean firstFrame = true;
    boolean focusing;
    boolean processingPaused;
    boolean cardPresent;
    boolean autoFocusSupported;
    boolean previewRunning;
    boolean disableOrientationOnScan = true;
    boolean vibrationEnabled;
    boolean cleanImages;
    long lastFocusTime;
    long lastFrameTime;
    /** The sound to play on capture, or -1. */
    int soundResource;
    /** An error that came while scanning, shown once the card is captured; "" when none. */
    String errorMessage = "";
    boolean errorCode;
    /** The PSEUDO engine's scan step (none with the native engine). */
    Runnable scanCallback;
    OcrClient ocrClient;
    RelativeLayout containerView;
    BitmapSurfaceView previewView;
    CardBackgroundLayout cardLayout;
    DimOverlayView dimOverlay;
    TextView hintView;
    View scanLineView;
    Animation scanAnimation;
    ImageView cardLogoView;
    Bitmap capturedBitmap;
    OrientationListener orientationListener;
    PreDrawLayoutListener preDrawListener;
    PeriodicPollThread pollThread;
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
    ScanTimer scanTimer = new ScanTimer();
    /** Lets the capture happen only while the device is held still. */
    MovementDetector captureGate;
    /** The flash button, whose glow the poll thread starts while a card is in view. */
    ActionButtonData scanManager;
    private ActionButtonData flashOffItem;
    private CardPanel panel;
    private ErrorMessageView errorView;
    private final Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);
    private final BroadcastReceiver messageReceiver = new ScanMessageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new Handler();
        scanConfig = tracker;
        Intent intent = getIntent();
        vibrationEnabled = intent.getBooleanExtra("com.ixrerex.sdk.EXTRA_CUSTOM_VIBRATE", false);
        soundResource = intent.getIntExtra("com.ixrerex.sdk.EXTRA_CUSTOM_PLAY_SOUND", -1);
        boolean keyInEnabled = intent.getBooleanExtra("com.ixrerex.sdk.EXTRA_KEY_IN_ENABLED", true);

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(LayoutIds.createHeader(this));
        containerView = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, LayoutIds.containerId);
        root.addView(containerView, params);

        previewView = new BitmapSurfaceView(this);
        previewView.setBackgroundColor(Color.BLACK);
        previewView.setOnTouchListener(new TouchToggleListener(this));
        containerView.addView(previewView, centred(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        cardLayout = new CardBackgroundLayout(this);
        cardLayout.setVisibility(View.INVISIBLE);
        cardLayout.setOnTouchListener(new ScanCardTouchFocusListener(this));
        containerView.addView(cardLayout, centred(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dimOverlay = new DimOverlayView(this);
        containerView.addView(dimOverlay, centred(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        hintView = new TextView(this);
        hintView.setText(LocalizedStrings.getString(this, "align_card_to_frame"));
        hintView.setTextColor(Color.WHITE);
        hintView.setTypeface(LayoutIds.typeface);
        hintView.setVisibility(View.INVISIBLE);
        params = centred(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerView.addView(hintView, params);
        scanLineView = new View(this);
        scanLineView.setBackgroundColor(0xFF00C853);
        scanLineView.setVisibility(View.INVISIBLE);
        containerView.addView(scanLineView, centred(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TabletDetector.dpToPx(this, 2)));
        scanAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -0.3f, Animation.RELATIVE_TO_PARENT, 0.3f);
        scanAnimation.setDuration(1000);
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setRepeatCount(20);
        scanAnimation.setAnimationListener(new AnimationEndVisibility(this, scanLineView, View.INVISIBLE));
        cardLogoView = new ImageView(this);
        cardLogoView.setVisibility(View.INVISIBLE);
        containerView.addView(cardLogoView, centred(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        errorView = new ErrorMessageView(this, keyInEnabled, LayoutIds.typeface);
        errorView.setRescanListener(new ScanCardRetryClickListener(this));
        if (keyInEnabled) {
            errorView.setManualEntryListener(new KeyInClickListener(this));
        }
        errorView.setOnClickListener(new ScanCardNoOpClickListener(this));
        containerView.addView(errorView);
        setContentView(root);

        panel = new CardPanel(root, LayoutIds.TITLE_BAR);
        panel.setGradient(gradientColors, GradientDrawable.Orientation.TOP_BOTTOM);
        panel.setTopColor(borderColor);
        panel.setPanelColor(overflowColor);
        panel.setTitleColor(textColor);
        panel.setProgressColor(intent.getIntExtra("com.ixrerex.sdk.EXTRA_CUSTOM_GLOWING_FLASH_COLOR", Color.WHITE));
        panel.setIcon(customIcon);
        panel.setTitle(LocalizedStrings.getString(this, "app_title"));
        panel.setDefaultIcon(icon(intent, "OVERFLOW", ResourceIds.MORE_ICON));
        scanManager = panel.addItem(LocalizedStrings.getString(this, "flash_on_description"),
                new ActionButtonData(FLASH_ON, icon(intent, "FLASH_ON", ResourceIds.FLASH_ICON), new ScanCardEnableClickListener(this),
                        scanConfig.isFlashSupported(), true));
        flashOffItem = panel.addItem(LocalizedStrings.getString(this, "flash_off_description"),
                new ActionButtonData(FLASH_OFF, icon(intent, "FLASH_OFF", ResourceIds.FLASH_ICON), new ScanCardDisableClickListener(this),
                        false, false));
        panel.addItem(LocalizedStrings.getString(this, "camera"), new ActionButtonData(CAMERA, icon(intent, "CAMERA_CHOOSER",
                ResourceIds.CAMERA_ICON), new CameraRestartClickListener(this), CameraHelper.getNumberOfCameras(this) > 1, false));
        panel.addItem(LocalizedStrings.getString(this, "manual_entry_button"), new ActionButtonData(KEY_IN, icon(intent, "KEY_IN",
                ResourceIds.KEY_IN_ICON), new KeyInClickListener(this), keyInEnabled, false));
        panel.populate();

        orientationListener = new OrientationListener(this, this);
        preDrawListener = new PreDrawLayoutListener(this);
        previewView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixrerex.sdk.ACTION_SCANNING_FINISH_ACTIVITY");
        filter.addAction("com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_START");
        BroadcastHelper.getInstance(this).registerReceiver(messageReceiver, filter);
        BroadcastHelper.getInstance(this).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_SCANNING_STARTED"));
        Intent error = intent.getParcelableExtra("com.ixrerex.sdk.DATA_PRE_VIEW_ERROR_INTENT");
        // taken once: a retry relaunches this screen with its intent
        intent.removeExtra("com.ixrerex.sdk.DATA_PRE_VIEW_ERROR_INTENT");
        if (error != null) {
            showMessage(error.getStringExtra("com.ixrerex.sdk.DATA_ERROR_MESSAGE"),
                    error.getBooleanExtra("com.ixrerex.sdk.DATA_ERROR_RETRY_ALLOWED", true));
        }
    }

    private static RelativeLayout.LayoutParams centred(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /** The caller's icon for a button (EXTRA_CUSTOM_<name>_ICON), else the kit's own. */
    private static Bitmap icon(Intent intent, String name, int fallback) {
        Bitmap icon = intent.getParcelableExtra("com.ixrerex.sdk.EXTRA_CUSTOM_" + name + "_ICON");
        return icon != null ? icon : ResourceIds.getBitmap(fallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureGate = new MovementDetector((SensorManager) getSystemService(SENSOR_SERVICE));
        new CameraInitThread(this, (byte) 0).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
        releaseCamera();
        stopPolling();
        orientationListener.disable();
        captureGate.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastHelper.getInstance(this).unregisterReceiver(messageReceiver);
        if (ocrClient != null) {
            ocrClient.clearImageCache();
        }
        if (cleanImages) {
            previewView.clear();
            capturedBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the scan, as on the details screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BroadcastHelper.getInstance(this).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_USER_CANCELED"));
            finishRequested = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the chosen camera (preferences "data", "camera") if none is open, and starts its preview
     * into the preview view with frames to PreviewFrameCallback. Frames are skipped for a moment
     * while the camera settles.
     */
    final void startCamera() {
        try {
            if (camera == null) {
                camera = CameraHelper.openCameraAt(getSharedPreferences("data", Context.MODE_PRIVATE).getInt("camera", 0));
            }
            Camera.Parameters parameters = camera.getParameters();
            previewSize = CameraHelper.findBestPreviewSize(camera, parameters.getPreviewSize(), true);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            autoFocusSupported = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            int screen = getWindowManager().getDefaultDisplay().getRotation() * 90;
            camera.setDisplayOrientation(CameraHelper.frontFacing ? (360 - (CameraHelper.sensorOrientation + screen) % 360) % 360
                    : (CameraHelper.sensorOrientation - screen + 360) % 360);
            camera.setPreviewDisplay(previewView.getHolder());
            camera.setPreviewCallbackWithBuffer(previewCallback);
            previewBuffer = addPreviewBuffer(previewBuffer, previewSize, camera);
            camera.startPreview();
            previewRunning = true;
            updateScanState(true);
            handler.postDelayed(new ScanCardStateRunnable(this), 500);
        } catch (RuntimeException | IOException e) {
            Logger2.warn(TAG, "camera: " + e);
            Toast.makeText(this, LocalizedStrings.getString(this, "no_camera"), Toast.LENGTH_LONG).show();
        }
    }

    /** Stops the preview and its frames; the camera stays open. */
    final void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }
        previewRunning = false;
    }

    final void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Gives the camera a buffer for its next preview frame (NV21, 12 bits a pixel), reusing the given
     * one when it has the size.
     */
    static byte[] addPreviewBuffer(byte[] buffer, Camera.Size size, Camera camera) {
        if (camera == null || size == null) {
            return buffer;
        }
        int length = size.width * size.height * 3 / 2;
        if (buffer == null || buffer.length != length) {
            buffer = new byte[length];
        }
        camera.addCallbackBuffer(buffer);
        return buffer;
    }

    /** Pauses or resumes the reading of frames, with the flash hint's polling. */
    final void updateScanState(boolean paused) {
        processingPaused = paused;
        if (pollThread != null) {
            pollThread.setPaused(paused);
        }
    }

    /** The first frame shows: the hint appears and the scan's time starts. */
    final void onFirstFrame() {
        firstFrame = false;
        hintView.setVisibility(View.VISIBLE);
        scanTimer.reset();
        handler.post(new ScanCardPseudoRunnable(this));
    }

    final void startPolling() {
        if (pollThread == null) {
            pollThread = new PeriodicPollThread(this, (byte) 0);
            pollThread.start();
        }
    }

    final void stopPolling() {
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
    }

    final void showScanLine() {
        scanLineView.setVisibility(View.VISIBLE);
    }

    final void stopScanLine() {
        scanLineView.clearAnimation();
        scanLineView.setVisibility(View.INVISIBLE);
    }

    /** Turns the texts with the device (the PSEUDO engine's screens do not rotate). */
    final void rotateViews(Orientation previous) {
        Dispatcher.rotate(hintView, previous.getDegrees(), scanConfig.getOrientation().getDegrees(), 300);
        Dispatcher.rotate(cardLogoView, previous.getDegrees(), scanConfig.getOrientation().getDegrees(), 300);
    }

    /** The camera's light, as a torch where it has one. */
    final void setFlash(boolean on) {
        if (camera == null || camera.getParameters().getSupportedFlashModes() == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        parameters.setFlashMode(!on ? Camera.Parameters.FLASH_MODE_OFF
                : modes.contains(Camera.Parameters.FLASH_MODE_TORCH) ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON);
        camera.setParameters(parameters);
    }

    /** The flash buttons: switching the flash on offers to switch it off, and back. */
    final void setOptionEnabled(boolean flashOn) {
        setFlash(flashOn);
        scanManager.setEnabled(!flashOn && scanConfig.isFlashSupported());
        flashOffItem.setEnabled(flashOn);
        panel.populate();
    }

    /**
     * An error from the scan session: while scanning it waits for the capture (PreviewFrameCallback
     * shows it then); after the capture it shows at once.
     */
    @Override
    protected void showMessage(String message, boolean retryAllowed) {
        if (capturedBitmap == null) {
            errorMessage = message;
            errorCode = retryAllowed;
        } else {
            showError(message, retryAllowed);
        }
    }

    /** Shows the error over the preview: a retry (rescan) or done, and key-in where enabled. */
    final void showError(String message, boolean retryAllowed) {
        stopCamera();
        stopPolling();
        stopScanLine();
        cardLayout.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        cardLogoView.setVisibility(View.INVISIBLE);
        errorView.getTitle().setText(message);
        errorView.setButtonsVisible(retryAllowed, !retryAllowed);
        errorView.setVisibility(View.VISIBLE);
        errorMessage = "";
    }

    /** How long the scan steps take, for the log. */
    static final class ScanTimer {
        private long start;

        void reset() {
            start = System.currentTimeMillis();
        }

        void stop() {
            Logger2.debug(TAG, "card found after " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
