/*
 * Per-frame preview handler that drives detection and capture. Each usable frame goes to the OCR
 * client, and the result updates the edge layers and the card-present flag and may start auto
 * focus. Skipped or rejected frames hand their buffer back to the camera. A detected card with
 * captureGate still stops polling and the preview. It then gives feedback, shows the cached frame
 * as a bitmap over the preview and broadcasts the encoded data with the card-detected action.
 * State is shared through the activity's fields and the static camera.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.device.CameraHelper;
import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.model.OcrEngineType;
import com.ixrerex.netswipe.sdk.model.Orientation;
import com.ixrerex.netswipe.sdk.ocr.OcrClient;
import com.ixrerex.netswipe.sdk.ui.LocalizedStrings;
import com.ixrerex.ocr.impl.smartEngines.swig.OcrCardDetectionResult;

import java.io.ByteArrayOutputStream;

/**
 * Callback when new camera frame is available.
 * 
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

	final ScanCardActivity activity;

	PreviewFrameCallback(ScanCardActivity activity) {
		this.activity = activity;
	}

	public final void onPreviewFrame(byte[] data, Camera camera) {
		// This first-frame setup makes the preview background transparent, shows the card frame,
		// enables orientation tracking and starts polling.
		if (this.activity.firstFrame) {
			this.activity.previewView.setBackgroundColor(0);
			this.activity.cardLayout.setVisibility(View.VISIBLE);
			this.activity.orientationListener.enable();
			this.activity.onFirstFrame();
			this.activity.startPolling();
		}
		// A frame is skipped without reaching OCR while the client or camera is missing,
		// processing is paused, or CameraHelper.isRecent holds for lastFrameTime; its buffer still
		// goes back to the camera.
		if ((this.activity.ocrClient == null)
				|| (ScanCardActivity.camera == null) || (this.activity.processingPaused)
				|| (CameraHelper.isRecent(this.activity.lastFrameTime))) {
			this.activity.previewBuffer = ScanCardActivity.addPreviewBuffer(this.activity.previewBuffer,
					this.activity.previewSize, ScanCardActivity.camera);
			return;
		}
		this.activity.frameData = data;
		OcrCardDetectionResult ocrCardDetectionResult = this.activity.ocrClient
				.feedNextImageData(this.activity.previewSize, this.activity.previewView,
						this.activity.scanConfig, this.activity.frameData, ScanCardActivity.FRAME_WIDTH,
						ScanCardActivity.FRAME_HEIGHT);
		if (ocrCardDetectionResult == null) {
			Logger2.warn("ScanCardActivity", "ocrCardDetectionResult is null");
			this.activity.previewBuffer = ScanCardActivity.addPreviewBuffer(this.activity.previewBuffer,
					this.activity.previewSize, ScanCardActivity.camera);
			return;
		}

		this.activity.cardLayout.setLayerVisibility(ocrCardDetectionResult.hasLeftEdge(),
				ocrCardDetectionResult.hasTopEdge(), ocrCardDetectionResult.hasRightEdge(),
				ocrCardDetectionResult.hasBottomEdge());
		this.activity.cardPresent = ocrCardDetectionResult.isCardPresent();
		// Auto focus starts only when it is supported, not already running, requested by the
		// result, and more than 1000 ms past the last run's end. For example, a run ending at
		// t=5000 allows the next only after t=6000.
		if ((this.activity.autoFocusSupported) && (!this.activity.focusing)
				&& (ocrCardDetectionResult.needsFocus())
				&& (System.currentTimeMillis() - this.activity.lastFocusTime > 1000L)) {
			Logger2.debug("ScanCardActivity", "autoFocus start");
			ScanCardActivity.camera
					.autoFocus(this.activity.autoFocusCallback);
			this.activity.focusing = true;
		}
		// The frame is rejected while focusing, when no card is detected or when
		// captureGate.isStill() is false. lastFrameTime is stamped so that isRecent sees this
		// frame.
		if ((this.activity.focusing)
				|| (!ocrCardDetectionResult.isCardDetected())
				|| (!this.activity.captureGate.isStill())) {
			this.activity.previewBuffer = ScanCardActivity.addPreviewBuffer(this.activity.previewBuffer,
					this.activity.previewSize, ScanCardActivity.camera);
			this.activity.frameData = null;
			this.activity.lastFrameTime = System.currentTimeMillis();
			return;
		}
		// From here the frame counts as captured: the card layout's touch listener is removed, and
		// polling and the preview stop.
		this.activity.cardLayout
				.setOnTouchListener(null);
		this.activity.stopPolling();
		ScanCardActivity.camera.stopPreview();
		// The picture used is the cached frame at the result's frame index, not necessarily data.
		// The cache is then cleared and the buffer dropped, since the preview has stopped.
		this.activity.frameData = this.activity.ocrClient
				.getCachedImage(ocrCardDetectionResult.getFrameIndex());
		this.activity.previewBuffer = null;
		this.activity.ocrClient.clearImageCache();
		this.activity.scanConfig.lockOrientation();
		// When disableOrientationOnScan is set, sensor updates also stop, on top of the locked
		// orientation.
		if (this.activity.disableOrientationOnScan) {
			this.activity.orientationListener.disable();
		}
		this.activity.handler.post(new PreviewDisplayResetTask(this));
		this.activity.dimOverlay.setDimLevel(1.0F, true);

		this.activity.scanTimer.stop();
		// Vibration and sound are best effort. Any exception, such as a null system service, is
		// swallowed so capture continues.
		if (this.activity.vibrationEnabled) {
			try {
				Vibrator vibrator = (Vibrator) this.activity.context
						.getSystemService("vibrator");
				vibrator.vibrate(100L);
			} catch (Exception ignored) {
			}
		}
		// A value of -1 means no sound is set. Otherwise the player releases itself through
		// PlayerReleaseListener when playback completes.
		if (this.activity.soundResource != -1) {
			try {
				MediaPlayer mediaPlayer = MediaPlayer.create(
						this.activity.context, this.activity.soundResource);
				mediaPlayer
						.setOnCompletionListener(new PlayerReleaseListener(this));
				mediaPlayer.start();
			} catch (Exception ignored) {
			}
		}
		this.activity.cardLayout.hideBase();
		this.activity.cardLayout.setLayerVisibility(false, false, false, false);
		this.activity.hintView.setVisibility(View.INVISIBLE);
		this.activity.cardLayout.setActive(true);
		this.activity.showScanLine();
		// A non-empty errorMessage ends the capture in showError before the image is converted.
		if (!this.activity.errorMessage.equals("")) {
			this.activity.showError(this.activity.errorMessage, this.activity.errorCode);
			return;
		}
		this.activity.scanAnimation.reset();
		this.activity.scanLineView
				.startAnimation(this.activity.scanAnimation);
		this.activity.scanTimer.reset();
		try {
			// The NV21 preview is converted to a Bitmap through a quality-100 JPEG; on failure the
			// stack trace is printed and the scan ends in the error.
			YuvImage yuvImage = new YuvImage(this.activity.frameData,
					ImageFormat.NV21, this.activity.previewSize.width,
					this.activity.previewSize.height, null);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			yuvImage.compressToJpeg(new Rect(0, 0,
					this.activity.previewSize.width, this.activity.previewSize.height), 100,
					outputStream);
			byte[] jpegBytes = outputStream.toByteArray();
			outputStream.close();
			// The previous capture's bitmap is recycled before it is replaced.
			if (this.activity.capturedBitmap != null) {
				this.activity.capturedBitmap.recycle();
				this.activity.capturedBitmap = null;
			}
			this.activity.capturedBitmap = BitmapFactory.decodeByteArray(jpegBytes, 0,
					jpegBytes.length);
		} catch (Exception exception) {
			exception.printStackTrace();
			this.activity.capturedBitmap = null;
		}
		// decodeByteArray can also return null without throwing, so this check catches that case
		// as well as the exception path.
		if (this.activity.capturedBitmap == null) {
			this.activity.showError(LocalizedStrings.getString(this.activity.context, "error_message_unknown"), true);
			return;
		}
		// This encoded data, built from the bitmap, is what the broadcast below carries.
		this.activity.detectedCardData = OcrClient.encodePreviewJpeg(
				this.activity.previewSize,
				this.activity.scanConfig,
				this.activity.capturedBitmap);
		Matrix matrix = new Matrix();
		float scaleX, scaleY;
		// In this branch the NATIVE engine in landscape keeps the bitmap axes; the other branch
		// swaps them to match a quarter-turn rotation. For example, a 1280x720 bitmap on a
		// 1080x1920 view scales by 1080/720 = 1.5 and 1920/1280 = 1.5.
		if ((this.activity.scanConfig.usesEngine(OcrEngineType.NATIVE))
				&& (this.activity.scanConfig.isLandscape())) {
			scaleX = (float) this.activity.previewView.getWidth()
					/ this.activity.capturedBitmap.getWidth();
			scaleY = (float) this.activity.previewView.getHeight()
					/ this.activity.capturedBitmap.getHeight();
		} else {
			scaleX = (float) this.activity.previewView.getWidth()
					/ this.activity.capturedBitmap.getHeight();
			scaleY = (float) this.activity.previewView.getHeight()
					/ this.activity.capturedBitmap.getWidth();
		}
		matrix.postScale(scaleX, scaleY);
		// Each quarter turn here rotates about the origin, moving the image off the view. The
		// following translation, by the view width after 90 degrees or the height after 270,
		// brings it back. 180 degree turns pivot on the view centre instead.
		if (this.activity.scanConfig.usesEngine(OcrEngineType.NATIVE)) {
			if (CameraHelper.frontFacing) {
				if (this.activity.scanConfig.isPortrait()) {
					matrix
							.postRotate(this.activity.scanConfig.isInverted() ? 90.0F : 270.0F);
					matrix
							.postTranslate(
									this.activity.scanConfig.isInverted() ? this.activity.previewView
											.getWidth() : 0.0F,
									!this.activity.scanConfig.isInverted() ? this.activity.previewView
											.getHeight() : 0.0F);
				} else if (this.activity.scanConfig
						.isOrientation(Orientation.INVERTED_LANDSCAPE)) {
					matrix
							.postRotate(180.0F,
									this.activity.previewView.getWidth() / 2,
									this.activity.previewView.getHeight() / 2);
				}
			} else if (this.activity.scanConfig.isPortrait()) {
				matrix
						.postRotate(!this.activity.scanConfig.isInverted() ? 90.0F : 270.0F);
				matrix.postTranslate(this.activity.scanConfig.isInverted() ? 0.0F
						: this.activity.previewView.getWidth(),
						this.activity.scanConfig.isInverted() ? this.activity.previewView
								.getHeight() : 0.0F);
			} else if (this.activity.scanConfig
					.isOrientation(Orientation.INVERTED_LANDSCAPE)) {
				matrix.postRotate(180.0F, this.activity.previewView.getWidth() / 2,
						this.activity.previewView.getHeight() / 2);
			}
		} else if (CameraHelper.frontFacing) {
			if (this.activity.scanConfig.isPortrait()) {
				matrix.postRotate(270.0F);
				matrix.postTranslate(0.0F,
						this.activity.previewView.getHeight());
			} else {
				matrix.postRotate(90.0F);
				matrix.postTranslate(this.activity.previewView.getWidth(),
						0.0F);
			}
		} else {
			matrix.postRotate(90.0F);
			matrix.postTranslate(this.activity.previewView.getWidth(),
					0.0F);
		}
		// The frozen capture is drawn by previewView; setWillNotDraw(false) lets its onDraw run.
		this.activity.previewView.setBitmap(this.activity.capturedBitmap, matrix);
		this.activity.previewView.setWillNotDraw(false);
		Intent intent = new Intent("com.ixrerex.sdk.ACTION_SCANNING_CARD_DETECTED");
		intent.putExtra("com.ixrerex.sdk.DATA_SCANNING_CARD_DETECTED",
				this.activity.detectedCardData);
		BroadcastHelper.getInstance(this.activity.context)
				.sendBroadcast(intent);
		// Data and frame are dropped after the broadcast, and lastFrameTime is stamped as on the
		// rejected-frame path.
		this.activity.detectedCardData = null;
		this.activity.frameData = null;
		this.activity.lastFrameTime = System.currentTimeMillis();

	}
}
