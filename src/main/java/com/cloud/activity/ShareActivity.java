/*
 * Shows the share screen, with a share button handled by ShareClickListener and a QR image set as
 * the background of shareImage. If the image cannot be loaded, including when memory runs out, a
 * log line is written and the screen opens without it.
 */
package com.cloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cloud.tv.R;

public class ShareActivity extends Activity
{
    private ImageView shareImage;
    private Button shareButton;
    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);

        shareButton = (Button) findViewById(R.id.share_button);
        shareButton.setOnClickListener(this.shareClickListener);
        shareImage = (ImageView) findViewById(R.id.shareImage);
        try {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to keep a
            // large image from crashing onCreate.
            shareImage.setBackgroundResource(R.drawable.dorrarix_qr);
        } catch (Exception e) {
            Log.i("vendor.example", "image is so big");
        } catch (OutOfMemoryError e) {
            Log.i("vendor.example", "image is so big");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
