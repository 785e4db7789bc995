package com.cloud.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dorrarix.sdk.utils.DeviceUtils;

/**
 * The surface VideoActivity's player draws on. It passes the surface's life to a
 * VideoViewListener and sizes itself for the video and a layout mode.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * The height the video is shown at. VideoActivity sets it to zoom and then lays the video out
	 * again, which keeps the zoomed height.
	 */
	public int zoomedHeight;
	private int laidOutHeight;
	private Activity activity;
	private VideoViewListener listener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the activity whose screen the video fills and the listener told about the surface.
	 */
	public void setCallbacks(Activity activity, VideoViewListener listener) {
		this.activity = activity;
		this.listener = listener;
		getHolder().removeCallback(this);
		getHolder().addCallback(this);
	}

	/**
	 * Lays the video out. mode 0 shows it at its own size (when it fits the screen), 1 fits it
	 * to the screen, 2 stretches it over the screen and 3 fills the screen, cropping. ratio is
	 * the chosen aspect ratio, 0 for the video's own (aspect, or width / height when that is 0).
	 * After a zoom (zoomedHeight changed since the last layout) the zoomed height is kept instead.
	 */
	public void layoutVideo(int mode, float ratio, int videoWidth, int videoHeight, float aspect) {
		if (activity == null || videoWidth <= 0 || videoHeight <= 0) {
			return;
		}
		int screenWidth = DeviceUtils.getScreenWidth(activity);
		int screenHeight = DeviceUtils.getScreenHeight(activity);
		float screenRatio = (float) screenWidth / screenHeight;
		float videoRatio = ratio > 0f ? ratio : (aspect > 0f ? aspect : (float) videoWidth / videoHeight);
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (zoomedHeight > 0 && zoomedHeight != laidOutHeight) {
			lp.height = zoomedHeight;
			lp.width = (int) (zoomedHeight * videoRatio);
		} else if (mode == 0 && videoWidth < screenWidth && videoHeight < screenHeight) {
			lp.height = videoHeight;
			lp.width = (int) (videoHeight * videoRatio);
		} else if (mode == 2) {
			lp.width = screenWidth;
			lp.height = screenHeight;
		} else if (mode == 3) {
			lp.width = screenRatio > videoRatio ? screenWidth : (int) (screenHeight * videoRatio);
			lp.height = screenRatio > videoRatio ? (int) (screenWidth / videoRatio) : screenHeight;
		} else {
			lp.width = screenRatio > videoRatio ? (int) (screenHeight * videoRatio) : screenWidth;
			lp.height = screenRatio > videoRatio ? screenHeight : (int) (screenWidth / videoRatio);
		}
		setLayoutParams(lp);
		getHolder().setFixedSize(videoWidth, videoHeight);
		zoomedHeight = laidOutHeight = lp.height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		listener.surfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		listener.surfaceChanged(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		listener.suspendPlayback();
	}
}
