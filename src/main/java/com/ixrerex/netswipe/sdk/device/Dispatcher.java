package com.ixrerex.netswipe.sdk.device;

import android.os.Handler;
import android.view.View;
import android.view.animation.RotateAnimation;

/**
 * Helpers of the PSEUDO engine, which runs on its handler and turns the views with the device.
 */
public final class Dispatcher {

    public static void dispatch(Handler handler, Runnable callback) {
        if (callback != null) {
            handler.post(callback);
        }
    }

    /**
     * Turns the view about its centre from one angle to another, and keeps it there.
     */
    public static void rotate(View view, int fromDegrees, int toDegrees, int durationMs) {
        RotateAnimation rotation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(durationMs);
        rotation.setFillAfter(true);
        view.startAnimation(rotation);
    }
}
