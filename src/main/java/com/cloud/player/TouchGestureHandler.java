/*
 * Routes each touch event through three detectors in a fixed order and reports gestures to one
 * GestureCallback. The tap detector sees the event first, the scale detector next when more than
 * one finger is down, and the scroll detector last; the first one that consumes the event ends the
 * chain. The three listener classes read this object's listener, gesturesEnabled and activity
 * fields directly, and with no listener set handleTouch feeds no detector and returns false, so
 * setListener must run first.
 */
package com.cloud.player;

import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class TouchGestureHandler
{
    /**
     * With this false, scale, scroll, double-tap and long-press gestures are dropped, but single
     * taps and touch release still reach the listener.
     */
    boolean gesturesEnabled;
    GestureCallback listener;
    Activity activity;
    private GestureDetectorCompat scrollDetector;
    private GestureDetectorCompat tapDetector;
    private ScaleGestureDetector scaleDetector;

    public TouchGestureHandler(final Activity activity) {
        super();
        this.activity = activity;
        this.scrollDetector = new GestureDetectorCompat(activity, new ScrollGestureListener(this, (byte)0));
        this.tapDetector = new GestureDetectorCompat(activity, new TapGestureListener(this, (byte)0));
        this.scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureListener(this, (byte)0));
    }
    
    public final boolean handleTouch(final MotionEvent motionEvent) {
        boolean handled = false;
    	if (this.listener == null) {
            handled = false;
        }
        else {
            if (this.tapDetector.onTouchEvent(motionEvent)) {
                handled = true;
            }
            else {
                if (motionEvent.getPointerCount() > 1) {
                    try {
                        if (this.scaleDetector != null && this.scaleDetector.onTouchEvent(motionEvent)) {
                            handled = true;
                            return handled;
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (this.scrollDetector.onTouchEvent(motionEvent)) {
                    handled = true;
                }
                else {
                    // ACTION_UP reports onTouchRelease when no detector consumed the event.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        default: {
                            handled = false;
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // Release is reported only for an ACTION_UP that no detector consumed,
                            // and the method still returns false.
                            this.listener.onTouchRelease();
                            handled = false;
                            break;
                        }
                    }
                }
            }
        }
        return handled;
    }
    
    public final void setListener(final GestureCallback listener, final boolean gesturesEnabled) {
        this.listener = listener;
        this.gesturesEnabled = gesturesEnabled;
    }
}
