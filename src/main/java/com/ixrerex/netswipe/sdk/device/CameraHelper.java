/*
 * Static camera helpers that open a device camera and choose a preview size. The multi-camera API
 * is used only when AndroidVersion.isAtLeast(9) holds; otherwise a single-camera fallback is used.
 * Opening through CameraOpener stores the chosen index, whether it faces front, and its sensor
 * orientation in the static fields here, so callers read those fields after an open call.
 * findBestPreviewSize picks from the camera's supported sizes. The flash and timing checks are
 * standalone helpers.
 */
package com.ixrerex.netswipe.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.ixrerex.netswipe.sdk.ocr.AndroidVersion;

import java.util.List;

public final class CameraHelper
{

    /**
     * Stays -1 until a camera is opened by index, so the first openCamera call steps to index 0.
     * The fallback open path leaves it unchanged.
     */
    static int cameraIndex;
    public static boolean frontFacing;
    public static int sensorOrientation;

    public CameraHelper()
    {
    }

    public static int getCameraIndex()
    {
        return cameraIndex;
    }

    public static int getNumberOfCameras(Context context)
    {
        int i;
        // Below that level only presence is known, so the count is 1 if a back or front camera
        // feature exists and 0 otherwise.
        if(AndroidVersion.isAtLeast(9))
        {
            i = Camera.getNumberOfCameras();
        } else
        {
            PackageManager packagemanager = context.getPackageManager();
            if(packagemanager.hasSystemFeature("android.hardware.camera") || packagemanager.hasSystemFeature("android.hardware.camera.front"))
                return 1;
            i = 0;
        }
        return i;
    }

    public static android.hardware.Camera.Size findBestPreviewSize(Camera camera, android.hardware.Camera.Size size, boolean flag)
    {
        int i;
        int j = 0;
        android.hardware.Camera.Size candidate = null;
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        // Puts the target in landscape form: i is the longer side and j the shorter, so 1080x1920
        // and 1920x1080 give the same search.
        if(size.width > size.height)
        {
            i = size.width;
            j = size.height;
        } else
        {
            i = size.height;
            j = size.width;
        }
        List<android.hardware.Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        size = null;
        // With flag set, the loop keeps the largest size whose width/height ratio equals 4:3 as a
        // float (640/480 does), and it replaces the pick only when both sides are at least as
        // large. Without flag, a size must be within 200 pixels of the target on both sides. For a
        // 1920x1080 target, 1280x720 is skipped because 1280 + 200 < 1920.
        for(int k = 0; k < previewSizes.size(); k++)
            if(flag)
            {
                candidate = size;
                if((float)previewSizes.get(k).width / (float)previewSizes.get(k).height == 1.3333334F)
                    if(size != null && previewSizes.get(k).width >= size.width && previewSizes.get(k).height >= size.height || size == null)
                        candidate = previewSizes.get(k);
                size = candidate;
            } else
            if(!flag && previewSizes.get(k).width - 200 <= i && previewSizes.get(k).width + 200 >= i && previewSizes.get(k).height - 200 <= j && previewSizes.get(k).height + 200 >= j)
            {
                candidate = size;
                if(size != null && previewSizes.get(k).width >= size.width)
                {
                    candidate = size;
                    if(previewSizes.get(k).height >= size.height)
                        candidate = previewSizes.get(k);
                }
                size = candidate;
                // The first size in range is taken outright; later ones replace it only when
                // neither width nor height is smaller.
                if(candidate == null)
                    size = previewSizes.get(k);
            }

        android.hardware.Camera.Size best = size;
        // When nothing matches, the first supported size is returned, so the supported list must
        // not be empty.
        if(size == null)
            best = previewSizes.get(0);
        return best;
    }

    public static Camera openCameraAt(int i)
    {
        Camera camera;
        if(AndroidVersion.isAtLeast(9))
            camera = CameraOpener.openIndex(i);
        else
            camera = Camera.open();
        return camera;
    }

    public static boolean hasFlash(Context context)
    {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    public static boolean hasFlashMode(Camera camera)
    {
        boolean flag = false;
        if(camera != null)
        {
            List<String> flashModes = camera.getParameters().getSupportedFlashModes();
            if(flashModes != null && (flashModes.contains("torch") || flashModes.contains("on")))
                flag = true;
        }
        return flag;
    }

    public static boolean isRecent(long l)
    {
        boolean flag;
        // Zero means no timestamp and always gives false. Otherwise the result is true only when l
        // is less than 142 ms before now.
        if(l != 0L && System.currentTimeMillis() - l < 142L)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Each call moves to the next camera index and wraps to 0, so repeated calls cycle through the
     * cameras.
     */
    public static Camera openCamera()
    {
        Camera camera;
        if(AndroidVersion.isAtLeast(9))
            camera = CameraOpener.openNext();
        else
            camera = Camera.open();
        return camera;
    }

    static 
    {
        cameraIndex = -1;
        frontFacing = false;
        sensorOrientation = 0;
    }
}
