/*
 * Writes a bitmap to a file as JPEG at quality 100, replacing any file at that path, and reports
 * success as a boolean.
 */
package com.cloud.util;

import android.graphics.Bitmap;

import com.dorrarix.sdk.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils {

    /**
     * 保存位图到指定路径
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        boolean result = false;
        // A null or already recycled bitmap returns false without touching the file.
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = new File(path);
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                result = true;
            } catch (Exception e) {
                Logger.e("saveBitmapToFile", e.toString());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
                // The bitmap is recycled after every attempt, whether or not the write worked, so
                // the caller must not draw or reuse it afterward.
                if (bitmap != null)
                    bitmap.recycle();
            }
        }
        return result;
    }

}
