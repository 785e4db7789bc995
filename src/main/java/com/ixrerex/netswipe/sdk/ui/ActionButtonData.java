/*
 * Holds the data for one action button: an id, an icon bitmap, a click listener, and enabled and
 * checked flags, all set through the constructor. After construction only enabled and the
 * ShadowAnimator tag can change; checked keeps its constructed value, and tag stays null until
 * setTag is called. The class only stores and returns these values.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.graphics.Bitmap;
import android.view.View;

public final class ActionButtonData {
    private Bitmap icon;
    private View.OnClickListener listener;
    private boolean enabled = true;
    private boolean checked = false;
    private ShadowAnimator tag = null;
    private int id = 0;


    public ActionButtonData(int id, Bitmap icon, View.OnClickListener listener, boolean enabled, boolean checked) {
        this.id = id;
        this.icon = icon;
        this.listener = listener;
        this.enabled = enabled;
        this.checked = checked;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final void setTag(ShadowAnimator tag) {
        this.tag = tag;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final View.OnClickListener getListener() {
        return listener;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final ShadowAnimator getTag() {
        return tag;
    }

    public final int getId() {
        return id;
    }


}
