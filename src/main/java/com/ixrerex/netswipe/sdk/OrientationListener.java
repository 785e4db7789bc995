/*
 * Orientation sensor listener that feeds each reading into the scan configuration. Under the
 * pseudo engine, any orientation change rotates the views. With auto rotate on, entering landscape
 * or inverted landscape, or a portrait variant when portrait is allowed, posts an
 * OrientationRefreshTask that restarts the preview.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Context;
import android.view.OrientationEventListener;

import com.ixrerex.netswipe.sdk.model.OcrEngineType;
import com.ixrerex.netswipe.sdk.model.Orientation;

/**
 * Listens to orientation changes and sets device orientation.
 */
final class OrientationListener extends OrientationEventListener {

	final ScanCardActivity activity;

	OrientationListener(ScanCardActivity activity, Context context) {
		// The rate value 3 is SensorManager.SENSOR_DELAY_NORMAL.
		super(context, 3);
		this.activity = activity;
	}

	public final void onOrientationChanged(int degrees) {
		// -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies flat,
		// so no update is made.
		if (degrees == -1) {
			return;
		}
		// The old orientation is read before the update so the checks below can tell whether this
		// reading changed it.
		Orientation previousOrientation = activity.scanConfig.getOrientation();
		activity.scanConfig.updateOrientation(degrees);
		if ((!this.activity.scanConfig.isOrientation(previousOrientation))
				&& (this.activity.scanConfig.usesEngine(OcrEngineType.PSEUDO))) {
			this.activity.rotateViews(previousOrientation);
		}
		if (!this.activity.scanConfig.isAutoRotate()) {
			return;
		}
		if (((previousOrientation != Orientation.INVERTED_LANDSCAPE)
				&& (this.activity.scanConfig.getOrientation() == Orientation.INVERTED_LANDSCAPE))
				|| ((previousOrientation != Orientation.LANDSCAPE)
				&& (this.activity.scanConfig.getOrientation() == Orientation.LANDSCAPE))
				|| ((this.activity.scanConfig.allowsPortrait()) && (previousOrientation != Orientation.INVERTED_PORTRAIT)
				&& (this.activity.scanConfig.getOrientation() == Orientation.INVERTED_PORTRAIT))
				|| ((this.activity.scanConfig.allowsPortrait()) && (previousOrientation != Orientation.PORTRAIT)
				&& (this.activity.scanConfig.getOrientation() == Orientation.PORTRAIT))) {
			// With no open camera there is no preview to restart, so nothing is posted.
			if (ScanCardActivity.camera != null) {
				this.activity.handler.post(new OrientationRefreshTask(this));
			}
			return;
		}
	}
}
