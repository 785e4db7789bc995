/*
 * Runnable posted by PreDrawLayoutListener once the card frame has new layout params; on the
 * handler's thread it anchors the activity's dim overlay to the card background layout.
 */
package com.ixrerex.netswipe.sdk;

import com.ixrerex.netswipe.sdk.ui.CardBackgroundLayout;
import com.ixrerex.netswipe.sdk.ui.DimOverlayView;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;

/**
 * on UI thread.
 */
final class LayoutApplyTask implements Runnable {

	final PreDrawLayoutListener owner;

	LayoutApplyTask(PreDrawLayoutListener owner) {
		this.owner = owner;
	}

	public final void run() {
		DimOverlayView dimOverlay = this.owner.activity.dimOverlay;
		CardBackgroundLayout cardLayout = this.owner.activity.cardLayout;
		float frameScale = LayoutIds.frameScale;
		dimOverlay.setAnchor(cardLayout);
	}
}
