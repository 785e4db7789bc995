/*
 * Pre-draw listener that sizes the preview view to the camera preview's aspect ratio and then
 * sizes the card frame inside it. A pass that changes the preview's params returns false, which
 * cancels that draw so layout runs again with the new size. Once the size matches, the listener
 * removes itself, centres cardLayout with computed params and posts a LayoutApplyTask. It lets
 * draws through while no preview size is known or the container is unmeasured.
 */
package com.ixrerex.netswipe.sdk;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ixrerex.netswipe.sdk.device.TabletDetector;
import com.ixrerex.netswipe.sdk.device.log.Logger2;

/**
 * Sizes the preview view to the camera preview aspect ratio and the card frame inside it before drawing.
 */
final class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final ScanCardActivity activity;

	PreDrawLayoutListener(ScanCardActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreDraw() {
		// Until the camera reports a preview size there is nothing to match, so drawing proceeds
		// and the listener stays registered.
		if (this.activity.previewSize == null) {
			return true;
		}
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.activity.previewView
				.getLayoutParams();
		// An unmeasured container, with width or height 0, would yield zero sizes, so the pass
		// goes through unchanged.
		if ((this.activity.containerView.getWidth() >= 1) && (this.activity.containerView.getHeight() >= 1)) {
			if (this.activity.scanConfig.isPortrait()) {
				// In portrait the preview fills the container width and takes the camera ratio
				// turned on its side; for example, width 1080 with a 1280x720 preview gives a
				// height of 1080*1280/720 = 1920.
				if (layoutParams.height != (int) ((float) this.activity.containerView.getWidth()
						* this.activity.previewSize.width / this.activity.previewSize.height)) {
					layoutParams.height = (int) ((float) this.activity.containerView.getWidth()
							* this.activity.previewSize.width / this.activity.previewSize.height);
					layoutParams.width = this.activity.containerView.getWidth();
					// When that height overflows the container, the half-difference is converted
					// by dpToPx and set as equal top and bottom margins; it is negative, for
					// example (1800-1920)/2 = -60.
					if (layoutParams.height > this.activity.containerView.getHeight()) {
						int margin = (int) TabletDetector.dpToPx(this.activity,
								(this.activity.containerView.getHeight() - layoutParams.height) / 2);
						layoutParams.setMargins(0, margin, 0, margin);
					}
					this.activity.previewView.setLayoutParams(layoutParams);
					Logger2.debug("ScanCardActivity",
							new StringBuilder().append("new layoutParams width=").append(layoutParams.width)
									.append(" height=").append(layoutParams.height).toString());
					// Returning false cancels this frame so the new params are laid out before the
					// check runs again.
					return false;
				}
				// The size matches, so the listener detaches itself; CameraRestartClickListener
				// re-adds it after a camera switch.
				this.activity.previewView.getViewTreeObserver().removeOnPreDrawListener(this);
				// The frame is a 4:3 area on the preview width, minus insets. For width 1080 the
				// insets are 72 and 111 (int of 0.138*810), giving a 936x588 frame.
				int horizontalInset = (int) (0.0675D * this.activity.previewView.getWidth());
				int verticalInset = (int) (0.138D * (0.75F * this.activity.previewView.getWidth()));
				RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(this.activity.previewView
						.getWidth() - horizontalInset * 2,
						(int) (0.75F * this.activity.previewView.getWidth() - verticalInset * 2));
				frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.activity.cardLayout.setLayoutParams(frameParams);
				this.activity.handler.post(new LayoutApplyTask(this));
				return true;
			}
			// For landscape with portrait allowed, fit the container width: height =
			// width*previewHeight/previewWidth.
			if ((this.activity.scanConfig.allowsPortrait()) && (layoutParams.height != (int) ((float) this.activity.containerView
					.getWidth() * this.activity.previewSize.height / this.activity.previewSize.width))) {
				layoutParams.height = (int) ((float) this.activity.containerView.getWidth()
						* this.activity.previewSize.height / this.activity.previewSize.width);
				layoutParams.width = this.activity.containerView.getWidth();
				this.activity.previewView.setLayoutParams(layoutParams);
				Logger2.debug("ScanCardActivity",
						new StringBuilder().append("new layoutParams width=").append(layoutParams.width)
								.append(" height=").append(layoutParams.height).toString());
				return false;
			}
			// For landscape only, fill the container height: width =
			// height*previewWidth/previewHeight. For example, 1080*1280/720 = 1920.
			if ((!this.activity.scanConfig.allowsPortrait()) && (layoutParams.width != (int) ((float) this.activity.containerView
					.getHeight() * this.activity.previewSize.width / this.activity.previewSize.height))) {
				layoutParams.width = (int) ((float) this.activity.containerView.getHeight()
						* this.activity.previewSize.width / this.activity.previewSize.height);
				layoutParams.height = this.activity.containerView.getHeight();
				this.activity.previewView.setLayoutParams(layoutParams);
				Logger2.debug("ScanCardActivity",
						new StringBuilder().append("new layoutParams width=").append(layoutParams.width)
								.append(" height=").append(layoutParams.height).toString());
				return false;
			}
			this.activity.previewView.getViewTreeObserver().removeOnPreDrawListener(this);
			// The preview height H is taken as the short side of a 4:3 area. For H = 1080, H/0.75
			// = 1440, the insets are 97 and 149, and the frame is 1246x782.
			int horizontalInset = (int) (0.0675D * (this.activity.previewView.getHeight() / 0.75F));
			int verticalInset = (int) (0.138D * this.activity.previewView.getHeight());
			RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
					(int) (this.activity.previewView.getHeight() / 0.75F - horizontalInset * 2),
					this.activity.previewView.getHeight() - verticalInset * 2);
			frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.activity.cardLayout.setLayoutParams(frameParams);
			this.activity.handler.post(new LayoutApplyTask(this));
			return true;
		}
		return true;
	}
}
