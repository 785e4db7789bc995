package com.ixrerex.netswipe.sdk.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.AnalyticsTracker;
import com.ixrerex.netswipe.sdk.device.CameraHelper;
import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.model.OcrEngineType;
import com.ixrerex.ocr.impl.smartEngines.swig.CardDetectionEngine;
import com.ixrerex.ocr.impl.smartEngines.swig.EngineParameters;
import com.ixrerex.ocr.impl.smartEngines.swig.FrameFormat;
import com.ixrerex.ocr.impl.smartEngines.swig.OcrCardDetectionResult;
import com.ixrerex.ocr.impl.smartEngines.swig.OcrEngineException;
import com.ixrerex.ocr.impl.smartEngines.swig.ixrerexModuleJNI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Wraps the card detection engine and caches the raw preview bytes of up to 5 best-shot frames,
 * keyed by frame id.
 */
public final class OcrClient {
    public static int instanceCount = 0;

    /** Context of the application the engine is running in */
    private Context context = null;

    /** Internal thread to process OCR data */
    private Thread feedThread = null;

    /** Internal cache for session images */
    private SparseArray imageCache = null;

    /** Instance of the OCR library */
    private CardDetectionEngine ocrEngine;

    /**
     * Class constructor
     * @param context Context of the application the engine is running in
     */
    public OcrClient(final Context context) {
        /** Save application context */
        this.context = context;

        /** Initialize the image cache */
        imageCache = new SparseArray();

        /** Get OCR model data directory */
        String dataPath = new File(this.context.getFilesDir(), "data").getPath();

        Logger2.debug("OcrClient", "Start Load JNIINTERFACE");
        /** Ensure the JNI interface is loaded */
        AndroidVersion.loadNativeLibraries(context);
        Logger2.debug("OcrClient", "End Load JNIINTERFACE");

        /** Open the engine */
        ocrEngine = new CardDetectionEngine();

        // A failure in configure leaves no engine, so feeding returns null. A failure in
        // beginSession is only logged.
        EngineParameters ocrParameters = new EngineParameters();

        try {
            /** Set all parameters */
            //string key-value configuration parameters
            //data_path is directory with module data
            ocrParameters.set("data_path", dataPath);
            //float key-value configuration parameters
            ocrParameters.set("roi_left_margin", 0.0675);
            ocrParameters.set("roi_right_margin", 0.0675);
            ocrParameters.set("roi_top_margin", 0.138);
            ocrParameters.set("roi_bottom_margin", 0.138);
            ocrParameters.set("roi_horizontal_deviation", 0.06);
            ocrParameters.set("roi_vertical_deviation", 0.08);
            ocrParameters.set("ldp_top_line_weight_threshold", 90.0);
            ocrParameters.set("ldp_bottom_line_weight_threshold", 90.0);
            ocrParameters.set("ldp_left_line_weight_threshold", 54.0);
            ocrParameters.set("ldp_right_line_weight_threshold", 54.0);
            ocrParameters.set("lines_hard_threshold", 3.25);
            ocrParameters.set("lines_soft_threshold", 3.25);
            ocrParameters.set("lines_alpha", 0.85);
            ocrParameters.set("corners_hard_threshold", 1.5);
            ocrParameters.set("corners_soft_threshold", 1.5);
            ocrParameters.set("corners_alpha", 0.2);
            ocrParameters.set("frame_time_base_distance", 0.04);
            //integer and float key-value configuration parameters
            ocrParameters.set("focus_score_hard_threshold", 150);
            ocrParameters.set("run_logo_detection", 0);
            ocrParameters.set("run_corner_detection", 0);
            ocrParameters.set("number_of_best_shot_images", 5);
            ocrParameters.set("number_of_lines_for_best_shot", 0);
            ocrParameters.set("edge_mag_low_threshold", 50.0);
            ocrParameters.set("edge_mag_high_threshold", 90.0);
            ocrParameters.set("variance_low_threshold", 500.0);
            ocrParameters.set("variance_high_threshold", 600.0);
            ocrParameters.set("bad_state_run_length", 2);
            ocrParameters.set("good_sate_run_length", 3);
            ocrParameters.set("E1_running_avg_threshold", 0.2);
            ocrParameters.set("E2_running_avg_threshold", 0.05);
            ocrParameters.set("logo_nologo_switch_threshold", 2);
            ocrParameters.set("min_num_line_to_start_ocr", 4);
            ocrParameters.set("running_avg_weight", 0.5);
            ocrParameters.set("running_avg_changing_range", 0.05);
            ocrParameters.set("mode", 1);
            ocrParameters.set("adaptation_factor", 0.5);
            ocrParameters.set("flash_turnon_level", 20.0);

            ocrEngine.configure(ocrParameters);
        } catch (OcrEngineException e) {
            Logger2.debug("OcrClient", "OcrClient mOcrCardDetectionEngine.configure failed!");
            e.printStackTrace();
            ocrEngine = null;
            return;
        }

        // The session begins only when configure succeeded.
        try {
            ocrEngine.beginSession();
        } catch (OcrEngineException e) {
            Logger2.debug("OcrClient", "OcrClient mOcrCardDetectionEngine.beginSession failed!");
            e.printStackTrace();
        }
    }

    /** Encode the given preview frame to byte array */
    public static byte[] encodePreviewJpeg(Camera.Size size, AnalyticsTracker tracker, Bitmap bmpComplete) {
        // Variables for Downscaling / Rotation Logic
        float width = size.width;
        float height = size.height;
        float scaleX = 0;
        float scaleY = 0;

        // Assume bitmap image with 4:3
        float scale = 4.0f / 3.0f;

        // Determine needed x,y scale values for 640x480 images

        // Variables defining the offset we have to cut before scaling
        int offsetCutLeft = 0;

        if (tracker.isPortrait()) {
            // This cut leaves a 3:4 region. For a 1280x720 bitmap it is 1280 - 540 = 740, leaving
            // 540x720.
            offsetCutLeft = bmpComplete.getWidth() - (int) (bmpComplete.getHeight() / scale);
        } else if (tracker.usesEngine(OcrEngineType.PSEUDO) == false) {
            // This cut leaves a 4:3 region, so 1280x720 becomes 960x720. PSEUDO landscape frames
            // are not cut.
            offsetCutLeft = bmpComplete.getWidth() - (int) (bmpComplete.getHeight() * scale);
        }

        Matrix matrix = new Matrix();

        if (tracker.isPortrait()) {
            // The scale uses size.width, so the bitmap must match the preview size. For the
            // 540x720 crop it becomes 480x640, and the rotation turns that into 640x480.
            scaleX = 480.0f / (width - offsetCutLeft);
            scaleY = 640.0f / height;

            matrix.postScale(scaleX, scaleY);

            if (CameraHelper.frontFacing) {
                // The front camera uses the opposite rotation from the back camera.
                matrix.postRotate(tracker.isInverted() ? 90.0f : 270.0f);
            } else {
                matrix.postRotate(tracker.isInverted() ? 270.0f : 90.0f);
            }
        } else {
            // For 960x720 this scales to 640x480, rotated 180 when the device is upside down.
            scaleX = 640.0f / (width - offsetCutLeft);
            scaleY = 480.0f / height;

            matrix.postScale(scaleX, scaleY);
            matrix.postRotate(tracker.isInverted() ? 180.0f : 0);
        }

        // Bitmap includes offset -> get bitmap with center
        bmpComplete = Bitmap.createBitmap(bmpComplete, (int) (offsetCutLeft * 0.5), 0, bmpComplete.getWidth() - offsetCutLeft, bmpComplete.getHeight(), matrix, true);

        // Encode bitmap
        byte[] imageProcessingData = null;

        try {
            ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();

            bmpComplete.compress(Bitmap.CompressFormat.JPEG, 90, jpegStream);
            imageProcessingData = jpegStream.toByteArray();
            jpegStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is null only if the stream throws.
        return imageProcessingData;
    }

    /** Cut and scale the YUV */
    private byte[] cutAndScaleYuv(Camera.Size size, View previewView, AnalyticsTracker tracker, byte[] imageData, int resultWidth, int resultHeight) {
        // This waits for any earlier feed to finish before the preview buffer is read.
        if (feedThread != null) {
            // check if the feed thread is still running because we got a new image
            try {
                feedThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        int previewWidth = size.width;
        int previewHeight = size.height;

        // set width and height to match preview view ratio, to prevent stretching
        int viewHeight = previewView.getHeight();
        int viewWidth = previewView.getWidth();

        int sourceHeight = previewHeight;
        int sourceWidth = previewWidth;

        if (tracker.isPortrait()) {
            // This reduces to previewHeight. If the view has width 0 the expression is NaN and
            // casts to 0.
            sourceHeight = (int) (viewWidth * ((float) previewHeight / viewWidth));
            // This keeps the result aspect, for example 720 * 480 / 640 = 540.
            sourceWidth = (int) ((float) sourceHeight * (float) resultHeight / (float) resultWidth);
        } else if (tracker.usesEngine(OcrEngineType.PSEUDO)) {
            // This reduces to previewWidth.
            sourceWidth = (int) ((float) previewWidth / (float) viewHeight * viewHeight);
            sourceHeight = (int) ((float) sourceWidth * (float) resultHeight / (float) resultWidth);
        } else {
            // For example, 720 * 640 / 480 = 960.
            sourceWidth = (int) ((float) previewHeight * (float) resultWidth / (float) resultHeight);
            sourceHeight = previewHeight;
        }

        // Limit source to the preview size
        if (sourceHeight > previewHeight) sourceHeight = previewHeight;
        // Each dimension is clamped independently, so a clamped crop may no longer match the
        // result aspect.
        if (sourceWidth > previewWidth) sourceWidth = previewWidth;

        // calculate offset
        int offsetX = (previewWidth - sourceWidth) / 2;
        // This centres the crop, for example (1280 - 960) / 2 = 160.
        int offsetY = (previewHeight - sourceHeight) / 2;

        // crop and scale
        byte[] resultBytes = new byte[(resultWidth * resultHeight) * 3 / 2];

        if (tracker.isPortrait()) {
            ixrerexModuleJNI.yuvCutRotateScale(imageData, previewWidth, previewHeight, offsetX, offsetY, sourceWidth, sourceHeight, resultBytes, resultWidth, resultHeight);
        } else {
            ixrerexModuleJNI.yuvCutScale(imageData, previewWidth, previewHeight, offsetX, offsetY, sourceWidth, sourceHeight, resultBytes, resultWidth, resultHeight);
        }

        return resultBytes;
    }

    /** Feed new image to OCR engine */
    // results of the ocr engine
    public final OcrCardDetectionResult feedNextImageData(Camera.Size previewSize, View previewView, AnalyticsTracker tracker, byte[] imageData, int targetWidth, int targetHeight) {
        /** Check if there is currently a feeding thread */
        if (feedThread != null) {
            /** Check if the feed thread is still running because we got a new image */
            try {
                feedThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (ocrEngine != null) {
            try {
                /** Limit target size to the preview height */
                if (tracker.isPortrait()) {
                    if (previewSize.height < targetWidth) {
                        // The target keeps 4:3. A 1280x720 preview with a target width of 960
                        // becomes 720x540.
                        targetWidth = previewSize.height;
                        targetHeight = (int) ((float) targetWidth * 0.75f);
                    }
                } else {
                    if (previewSize.height < targetHeight) {
                        // For example, a preview height of 360 gives a target of 480x360.
                        targetHeight = previewSize.height;
                        targetWidth = (int) ((float) targetHeight / 0.75f);
                    }
                }

                byte[] resultBytes = cutAndScaleYuv(previewSize, previewView, tracker, imageData, targetWidth, targetHeight);

                /** Add image to engine */
                OcrCardDetectionResult frameResult = ocrEngine.processFrame(resultBytes, (int) System.currentTimeMillis(), targetWidth, targetHeight, FrameFormat.YUV);

                /** Check if we can cache this image */
                if (frameResult.isBestShot()) {
                    // The uncropped preview bytes are cached, not resultBytes. A repeated frame id
                    // replaces the earlier entry.
                    imageCache.append(frameResult.getFrameIndex(), imageData);

                    /** Remove old image from cache */
                    if (imageCache.size() > 5) {
                        // clean cache
                        imageCache.delete(imageCache.keyAt(0));
                    }
                }

                return frameResult;
            } catch (OcrEngineException e) {
                e.printStackTrace();
                Logger2.error("OcrClient", "OcrClient.feedNextImageData failed");
            }
        }

        // This returns null when there is no engine or processing threw, so callers must handle
        // null.
        return null;
    }

    /** Clear the current image cache */
    public final void clearImageCache() {
        imageCache.clear();
        // This is only a request for collection.
        System.gc();
    }

    /** Return cached image */
    public final byte[] getCachedImage(int imageId) {
        // This returns null for an id that was never cached or has been evicted.
        if (imageCache.indexOfKey(imageId) < 0) {
            return null;
        }

        return (byte[]) imageCache.get(imageId);
    }
}
