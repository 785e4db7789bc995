package com.ixrerex.netswipe.sdk.device;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A span that records the view showing a text, without keeping the view alive.
 */
final class ViewReferenceSpan extends WeakReference<View> {
    ViewReferenceSpan(View view) {
        super(view);
    }
}
