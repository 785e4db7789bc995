/*
 * Lets touches on part of an owner view drive a target view, with the active area given as
 * fractions of the owner's size. setExpandedTouchArea installs it on the owner, and each event is
 * checked against that area. If the gesture began inside, the event is forwarded to the target
 * with its location moved to the target's centre, or to (-1,-1) once it leaves the area.
 */
package com.cloud.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaDelegate extends TouchDelegate {

    private Rect hitRect = new Rect();
    private Rect lastHitRect = new Rect();
    private Rect expandedRect = new Rect();
    private View ownerView;
    private View targetView;
    /**
     * Fractions of the owner's width and height, not pixels: for a 200 by 100 owner, ratios (0, 0,
     * 0.5, 1) give the area (0, 0, 100, 100) in owner coordinates.
     */
    private RectF touchRatio;

    /**
     * True from a DOWN inside the area until UP or CANCEL; MOVE and UP are forwarded only while it
     * is set.
     */
    private boolean pressed;

    private TouchAreaDelegate(View ownerView, View targetView, RectF touchRatio) {
        // The base class's rectangle is never read, because onTouchEvent is overridden in full
        // without calling super.
        super(new Rect(0, 0, 0, 0), targetView);
        this.ownerView = ownerView;
        this.targetView = targetView;
        this.touchRatio = touchRatio;
    }

    public static void setExpandedTouchArea(View ownerView, View targetView, RectF touchRatio) {
        ownerView.setTouchDelegate(new TouchAreaDelegate(ownerView, targetView, touchRatio));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean forward = false;
        boolean contains = true;
        ownerView.getHitRect(hitRect);
        // The area is recomputed only when the owner's bounds change, so the ratios follow layout
        // changes without extra work on every event.
        if (!hitRect.equals(lastHitRect)) {
            lastHitRect.set(hitRect);
            int offv = lastHitRect.width();
            int offh = lastHitRect.height();
            expandedRect.left = (int) (touchRatio.left * offv);
            expandedRect.top = (int) (touchRatio.top * offh);
            expandedRect.right = (int) (touchRatio.right * offv);
            expandedRect.bottom = (int) (touchRatio.bottom * offh);

        }
        Rect hitRect = null;
        View targetView = null;
        int x = 0;
        int y = 0;
        hitRect = expandedRect;
        targetView = this.targetView;
        x = (int) event.getX();
        y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            contains = hitRect.contains(x, y);
            if (contains) {
                this.pressed = true;
                forward = true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            forward = this.pressed;
            this.pressed = false;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
            forward = this.pressed;
            contains = forward && hitRect.contains(x, y);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.pressed = false;
            }
            break;
        }
        if (forward) {
            if (contains) {
                // Placing the touch at the target's centre keeps the target treating it as inside;
                // (-1,-1) lies outside the target, which views read as the finger leaving them.
                event.setLocation(targetView.getWidth() / 2, targetView.getHeight() / 2);
            } else {
                event.setLocation(-1, -1);
            }
            return targetView.dispatchTouchEvent(event);
        }
        // A DOWN outside the area is not consumed, so the owner handles it normally.
        return false;
    }

}
