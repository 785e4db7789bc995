package com.cloud.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera, as Robolectric's camera with what a device does besides: it delivers
 * preview frames (NV21) of the scene before it into the buffers that the app gives, and ends the
 * autofocus runs that the app starts. Its YuvImage compresses NV21 to JPEG, which Robolectric's
 * does not.
 */
@Implements(Camera.class)
public class TvCamera extends ShadowCamera {
    private static final List<Camera> open = new ArrayList<>();
    private static Bitmap scene;
    @RealObject
    private Camera camera;
    /** The app's buffers that have had a frame. */
    private int filled;

    /** The device has a back camera with a flash. */
    public static void attach() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    /** What stands before the camera from now on (null: darkness). */
    public static void show(Bitmap picture) {
        scene = picture;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        open.add(camera);
        return camera;
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        open.remove(camera);
    }

    /** Ends each autofocus run, and fills the next buffer of each previewing camera with a frame. */
    static void run() {
        for (Camera camera : new ArrayList<>(open)) {
            TvCamera device = Shadow.extract(camera);
            if (device.hasRequestedAutoFocus()) {
                device.invokeAutoFocusCallback(true, camera);
            }
            List<byte[]> buffers = device.getAddedCallbackBuffers();
            if (device.isPreviewing() && buffers.size() > device.filled) {
                byte[] buffer = buffers.get(device.filled++);
                Camera.Size size = camera.getParameters().getPreviewSize();
                nv21(scene != null ? Bitmap.createScaledBitmap(scene, size.width, size.height, true)
                        : Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888), buffer);
                device.invokePreviewCallback(buffer);
            }
        }
    }

    private static void nv21(Bitmap frame, byte[] yuv) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                yuv[y * w + x] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    yuv[w * h + (y / 2) * w + x] = (byte) clamp(0.5 * r - 0.419 * g - 0.081 * b + 128);
                    yuv[w * h + (y / 2) * w + x + 1] = (byte) clamp(-0.169 * r - 0.331 * g + 0.5 * b + 128);
                }
            }
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** The system's JPEG encoder of NV21 pictures. */
    @Implements(YuvImage.class)
    public static class Jpeg {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            byte[] yuv = image.getYuvData();
            int w = image.getWidth(), h = image.getHeight();
            int[] argb = new int[rectangle.width() * rectangle.height()];
            for (int y = rectangle.top; y < rectangle.bottom; y++) {
                for (int x = rectangle.left; x < rectangle.right; x++) {
                    int luma = yuv[y * w + x] & 255;
                    int uv = w * h + (y / 2) * w + (x & ~1);
                    int v = (yuv[uv] & 255) - 128, u = (yuv[uv + 1] & 255) - 128;
                    argb[(y - rectangle.top) * rectangle.width() + x - rectangle.left] = Color.rgb(clamp(luma + 1.402 * v),
                            clamp(luma - 0.344 * u - 0.714 * v), clamp(luma + 1.772 * u));
                }
            }
            return Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }
}
