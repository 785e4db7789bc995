/*
 * Opens cameras by index and writes each one's index, facing and sensor orientation into
 * CameraHelper's static fields before opening it.
 */
package com.ixrerex.netswipe.sdk.device;

import android.hardware.Camera;

final class CameraOpener
{

    static Camera openNext()
    {
        Camera camera = null;
        try
        {
            int i = Camera.getNumberOfCameras();
            if(i > 0)
            {
                // The index is advanced and wrapped before the open attempt, so it moves even when
                // the open fails. Any exception gives null.
                CameraHelper.cameraIndex = CameraHelper.cameraIndex + 1;
                if(CameraHelper.cameraIndex >= i)
                    CameraHelper.cameraIndex = 0;
                camera = openIndex(CameraHelper.cameraIndex);
            }
        }
        catch(Exception exception)
        {
            camera = null;
        }
        return camera;
    }

    static Camera openIndex(int i)
    {
        int j = Camera.getNumberOfCameras();
        // An index at or past the camera count becomes 0; for example, index 2 with two cameras
        // opens camera 0.
        if(j <= 0)
            i = 0;
        if(i >= j)
            i = 0;
        CameraHelper.cameraIndex = i;
        Camera.CameraInfo camerainfo = new Camera.CameraInfo();
        Camera.getCameraInfo(i, camerainfo);
        // Facing value 1 is the front-facing CameraInfo constant.
        CameraHelper.frontFacing = camerainfo.facing == 1;
        CameraHelper.sensorOrientation = camerainfo.orientation;
        return Camera.open(CameraHelper.cameraIndex);
    }
}
