package com.cloud.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dorrarix.sdk.utils.DeviceUtils;

public final class TouchGestureController {

	private GestureDetectorCompat scrollDetector;
	private GestureDetectorCompat tapDetector;

	private ScaleGestureDetector mScaleDetector;
	private GestureCallbacks callbacks;
	private boolean gestureEnabled;
	private Activity activity;

	public TouchGestureController(final Activity activity) {
		this.activity = activity;

		// Initialize scroll gesture
		this.scrollDetector = new GestureDetectorCompat(this.activity, new ScrollGestureListener());

		// Initialize tap gesture
		this.tapDetector = new GestureDetectorCompat(this.activity, new TapGestureListener());

		// Initialize pinch gesture
		this.mScaleDetector = new ScaleGestureDetector(this.activity, new ScaleGestureListener());
	}

	/** Passes a touch event to the gesture detectors. */
	public boolean handleTouchEvent(MotionEvent event) {

		// Don't handle the event if we don't have registered callbacks.
		if (callbacks == null)
			return false;

		boolean returnValue = true;

		// Handle single taps and long presses
		if (tapDetector.onTouchEvent(event))
			return true;

		// Handle scale/pinch gesture
		if (event.getPointerCount() > 1) {
			try {
				if (mScaleDetector != null)
					if (mScaleDetector.onTouchEvent(event))
						return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Handle scroll gestures
		if (scrollDetector.onTouchEvent(event))
			return true;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			// No gesture consumed the event, let the callback know the touch
			// ended.
			callbacks.onTouchEnd();
		default:
			returnValue = false;
			break;
		}

		return returnValue;
	}

	public void setCallbacks(GestureCallbacks callback, boolean gestureEnabled) {
		this.callbacks = callback;
		this.gestureEnabled = gestureEnabled;
	}

	/**
	 * Interface to define the callbacks that will be called by the
	 * TouchGestureController.
	 */
	public interface GestureCallbacks {
		public void onDoubleTap2();

		public void onSingleTap();

		public void onLeftEdgeScroll(float distanceY);

		public void onRightEdgeScroll(float distanceY);

		public void onScrollStart();

		public void onTouchEnd();

		public void onScaleEvent(float scaleFactor, int type);

		public void onLongPress2();
	}

	/**
	 * Handle single taps and long presses
	 */
	private final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (callbacks != null) {
				callbacks.onSingleTap();
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
			if (callbacks != null && gestureEnabled) {
				callbacks.onLongPress2();
			}
		}
	}

	/**
	 * Detect scrolling movements and double taps
	 */
	private final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		private boolean scrolling = false;

		@Override
		public boolean onDown(MotionEvent e) {
			scrolling = true;
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (callbacks != null && gestureEnabled && e1 != null && e2 != null) {

				if (scrolling) {
					// Notify only once at the start of each scroll
					callbacks.onScrollStart();
					scrolling = false;
				}

				float firstTouchedPointX = e1.getX();
				float firstTouchedPointY = e1.getY();
				int width = DeviceUtils.getScreenWidth(activity);
				int height = DeviceUtils.getScreenHeight(activity);

				// Make sure the scrolling is mostly vertical
				if (Math.abs(e2.getY(0) - firstTouchedPointY) * 2 > Math.abs(e2.getX(0) - firstTouchedPointX)) {

					if (firstTouchedPointX > width * 4.0 / 5) {
						// Right edge
						float distanceYRatio = (firstTouchedPointY - e2.getY(0)) / height;
						callbacks.onRightEdgeScroll(distanceYRatio);
					} else if (firstTouchedPointX < width / 5.0) {
						// Left edge
						float distanceYRatio = (firstTouchedPointY - e2.getY(0)) / height;
						callbacks.onLeftEdgeScroll(distanceYRatio);
					}
				}
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (callbacks != null && gestureEnabled) {
				callbacks.onDoubleTap2();
			}
			return super.onDoubleTap(e);
		}

	}

	/**
	 * Detect pinch gestures
	 */
	@SuppressLint("NewApi")
	private final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (callbacks != null && gestureEnabled) {
				callbacks.onScaleEvent(detector.getScaleFactor(), 1);
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			if (callbacks != null && gestureEnabled) {
				callbacks.onScaleEvent(0, 2);
			}
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (callbacks != null && gestureEnabled) {
				callbacks.onScaleEvent(0, 0);
			}
			return true;
		}

	}

}
