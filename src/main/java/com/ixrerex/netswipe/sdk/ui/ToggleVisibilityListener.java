package com.ixrerex.netswipe.sdk.ui;

import android.view.View;

/**
 * Click listener that toggles the overlays visibilitys when the method is invoked
 */
final class ToggleVisibilityListener implements View.OnClickListener {
    final CardPanel owner ;

    ToggleVisibilityListener(final CardPanel owner) {
        this.owner = owner ;
    }


    @Override
    public final void onClick(View arg0) {
        // Any state other than VISIBLE, including GONE, becomes VISIBLE.
        owner.overlay.setVisibility((owner.overlay.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);

    }
}
