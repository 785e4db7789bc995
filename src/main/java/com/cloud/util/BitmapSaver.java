/*
 * Writes a Bitmap to a file path as a JPEG at quality 100 and returns whether the write completed.
 * The bitmap is recycled afterwards whether or not the write succeeded, so the caller must not
 * draw or reuse it.
 */
package com.cloud.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 将传递或传入的图片保存到指定的文件中
 */
public final class BitmapSaver
{
    public static boolean saveBitmap(Bitmap bitmap, String path)
    {
        boolean bResult = false;
        // A null or already recycled bitmap returns false and no file is opened.
        if(bitmap != null && !bitmap.isRecycled())
        {
            FileOutputStream fos = null;
            File file = new File(path);
            try
            {
                fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);                                  //将Bitmap保存成jpg格式文件
                bos.flush();
                bos.close();
                bResult = true;
            }
            catch(Exception e)
            {
                // The exception is dropped here, so the false result is the caller's only sign of
                // failure.
                final String s = e.toString();
            }
            finally
            {
                if(fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch(Exception e)
                    {
                        final String s = e.toString();
                    }
                }
                if(bitmap != null)
                {
                    // Recycling frees the pixel memory. Setting the parameter to null only affects
                    // this method, and the caller's reference still points at the recycled bitmap.
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }
        return bResult;
    }
}
