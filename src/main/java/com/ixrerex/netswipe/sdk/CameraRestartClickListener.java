/*
 * Click handler that stops the preview, opens a camera through CameraHelper and restarts the
 * preview. When a camera opens, its index is saved under "camera" in the private "data"
 * preferences, polling is paused and the scan timer is reset. When none opens, the previous camera
 * is kept and a toast says so. The button stays disabled until a posted ViewEnableTask turns it
 * back on.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

import com.ixrerex.netswipe.sdk.device.CameraHelper;
import com.ixrerex.netswipe.sdk.ui.LocalizedStrings;

/**
 * Switches to another camera and restarts the preview.
 */
final class CameraRestartClickListener implements View.OnClickListener {

    final ScanCardActivity activity;

    CameraRestartClickListener(ScanCardActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Disabling first blocks repeated clicks while the camera is being swapped.
        view.setEnabled(false);
        try {
            activity.stopCamera();
            Camera previousCamera = ScanCardActivity.camera;
            ScanCardActivity.camera = CameraHelper.openCamera();
            if (ScanCardActivity.camera == null) {
                // keep the previous camera if no other one could be opened
                ScanCardActivity.camera = previousCamera;
                Toast.makeText(this.activity.context,
                        LocalizedStrings.getString(this.activity.context, "no_camera"), Toast.LENGTH_LONG).show();
            } else {
                SharedPreferences.Editor editor = this.activity
                        .getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                editor.putInt("camera", CameraHelper.getCameraIndex());
                editor.commit();
                if (this.activity.pollThread != null) {
                    this.activity.pollThread.setPaused(true);
                }
                this.activity.scanTimer.reset();
            }
            this.activity.startCamera();
            // Re-adding the pre-draw listener makes the next draw resize the preview and card
            // frame for the current preview size.
            this.activity.previewView.getViewTreeObserver().addOnPreDrawListener(this.activity.preDrawListener);
        } finally {
            // Posting from finally re-enables the button even when a step above throws.
            this.activity.handler.post(new ViewEnableTask(this, view));
        }
    }
}
