/*
 * Restarts ShadowAnimator's fade-in each time an animation ends, until the owner's repeat counter
 * reaches ShadowAnimator.repeatLimit; start and repeat events are ignored.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.view.animation.Animation;

final class RotationAnimationListener implements Animation.AnimationListener{
	final ShadowAnimator owner;
	
	RotationAnimationListener(ShadowAnimator owner){
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation){
		owner.repeatCount++;
		if (owner.repeatCount < ShadowAnimator.repeatLimit)
			owner.animatedView.startAnimation(owner.fadeIn);
	}

	@Override
	public final void onAnimationRepeat(Animation animation){
	}
	
	@Override
	public final void onAnimationStart(Animation animation){
	}
}
