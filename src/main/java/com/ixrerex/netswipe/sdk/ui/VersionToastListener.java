/*
 * Touch listener that shows version information after a long press. It records the time of each
 * press; on a release more than 5000 ms later, it shows a long toast with the SDK and OCR engine
 * versions from VersionInfo. Shorter presses and all other events return false, so other touch
 * handling still runs.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrerex.netswipe.sdk.ocr.VersionInfo;

final class VersionToastListener implements View.OnTouchListener {
        private long pressTime;
        final CardPanel owner ;
        final RelativeLayout layout ;

        VersionToastListener(final CardPanel owner, final RelativeLayout layout) {
            this.owner = owner ;
            this.layout = layout ;
            this.pressTime = 0;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                pressTime = System.currentTimeMillis();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // Example: a press at t released at t + 5200 ms shows the toast, but a release at
                // exactly t + 5000 does not.
                if ((System.currentTimeMillis() - pressTime) > 5000) {
                    String versionInfo = "SDK: " + VersionInfo.netswipeVersion + ", OCR: " + VersionInfo.ocrEngineVersion;
                    Toast.makeText(layout.getContext(), versionInfo, Toast.LENGTH_LONG).show();

                    return true;
                }
            }

            return false;
        }
    }
