package com.elnerio.android.lib.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Shows the image at a URL in an ImageView, or the fallback drawable when it can't be had.
 */
public final class ImageLoadTask extends AsyncTask {
    private final ImageView view;
    private final int fallback;

    public ImageLoadTask(Context context, ImageView view, int fallback) {
        this.view = view;
        this.fallback = fallback;
    }

    @Override
    protected Object doInBackground(Object... urls) {
        return ZoozServerClient.fetchBitmap((String) urls[0]);
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        view.setImageBitmap(bitmap != null ? (Bitmap) bitmap : ResourceUtil.getBitmap(fallback));
    }
}
