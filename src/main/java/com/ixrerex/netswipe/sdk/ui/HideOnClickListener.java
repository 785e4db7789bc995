package com.ixrerex.netswipe.sdk.ui;

import android.view.View;

/**
 * Click listener that hides the overlay when the method is invoked
 */
final class HideOnClickListener implements View.OnClickListener  {
    final CardPanel owner ;

    HideOnClickListener(final CardPanel owner) {
        this.owner = owner ;
    }

    @Override
    public final void onClick(View arg0) {
        // Uses INVISIBLE, not GONE, so the overlay keeps its space in the layout.
        owner.overlay.setVisibility(View.INVISIBLE);
    }
}
