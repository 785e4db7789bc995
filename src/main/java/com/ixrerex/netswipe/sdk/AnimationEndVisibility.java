/*
 * Animation listener that applies one stored visibility value to one view once its animation
 * finishes. Start and repeat events are ignored, so the view keeps its current visibility while
 * the animation runs.
 */
package com.ixrerex.netswipe.sdk;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the given visibility on the view when the animation ends.
 */
final class AnimationEndVisibility implements Animation.AnimationListener {

	final ScanCardActivity activity;

	final View view;

	final int visibility;

	AnimationEndVisibility(ScanCardActivity activity, View view, int visibility) {
		this.activity = activity;
		this.view = view;
		this.visibility = visibility;
	}

	public final void onAnimationEnd(Animation animation) {
		this.view.setVisibility(this.visibility);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}

}
