package com.ixrerex.netswipe.sdk.device;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.view.Surface;

import com.ixrerex.netswipe.sdk.model.OcrEngineType;
import com.ixrerex.netswipe.sdk.model.Orientation;

/**
 * A screen's scan setup: the device's orientation, which the screen follows until it is locked,
 * the OCR engine that reads its frames and whether the device has a flash.
 */
public final class AnalyticsTracker {
    private final Activity activity;
    private final OcrEngineType engine;
    private final Handler handler = new Handler();
    private Orientation orientation;
    private boolean locked;

    public AnalyticsTracker(Activity activity, OcrEngineType engine) {
        this.activity = activity;
        this.engine = engine;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean inverted = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = inverted ? Orientation.INVERTED_PORTRAIT : Orientation.PORTRAIT;
        } else {
            orientation = inverted ? Orientation.INVERTED_LANDSCAPE : Orientation.LANDSCAPE;
        }
    }

    public final Orientation getOrientation() {
        return orientation;
    }

    public final boolean isOrientation(Orientation orientation) {
        return this.orientation == orientation;
    }

    public final boolean isPortrait() {
        return orientation == Orientation.PORTRAIT || orientation == Orientation.INVERTED_PORTRAIT;
    }

    public final boolean isLandscape() {
        return !isPortrait();
    }

    public final boolean isInverted() {
        return orientation == Orientation.INVERTED_PORTRAIT || orientation == Orientation.INVERTED_LANDSCAPE;
    }

    /**
     * Takes the orientation nearest to the device's angle (in degrees, as an OrientationEventListener
     * reports it), unless the orientation is locked.
     */
    public final void updateOrientation(int degrees) {
        if (locked) {
            return;
        }
        int quarter = ((degrees + 45) / 90) % 4;
        for (Orientation candidate : Orientation.values()) {
            if (candidate.getDegrees() == quarter * 90 && (allowsPortrait() || candidate == Orientation.LANDSCAPE
                    || candidate == Orientation.INVERTED_LANDSCAPE)) {
                orientation = candidate;
            }
        }
    }

    /**
     * Keeps the screen in its present orientation from now on.
     */
    public final void lockOrientation() {
        locked = true;
        switch (orientation) {
            case PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case INVERTED_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case INVERTED_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Whether the screen turns with the device: the user's auto-rotate setting, while not locked.
     */
    public final boolean isAutoRotate() {
        return !locked && Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Whether the device's screen can stand in portrait.
     */
    public final boolean allowsPortrait() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT);
    }

    public final boolean isFlashSupported() {
        return CameraHelper.hasFlash(activity);
    }

    public final boolean usesEngine(OcrEngineType type) {
        return engine == type;
    }

    /**
     * The engine's side of the setup: the PSEUDO engine runs on this screen's main thread.
     */
    public final AnalyticsTracker getEngine() {
        return this;
    }

    public final Handler getHandler() {
        return handler;
    }
}
