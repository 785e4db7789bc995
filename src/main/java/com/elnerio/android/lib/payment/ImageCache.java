/*
 * Keeps a disk cache of bitmaps in the app-private "images" directory, storing each name as two
 * files: "<name>_image" with PNG data and "<name>_timeStamp" with the timestamp as decimal text.
 * loadImage reads the stored timestamp and decodes the cached file only when that timestamp is at
 * least as new as the caller's. Otherwise, or when decoding fails, it fetches the image through
 * ZoozServerClient with a bundled fallback drawable and writes both files back through saveImage.
 * Disk errors are logged as warnings and never thrown to the caller.
 */
package com.elnerio.android.lib.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCache {

    /**
     * Returns the cached bitmap when it is fresh enough, otherwise the fetched one, which may be
     * null. The caller's timeStamp is the version it wants, and it is the value recorded after a
     * fetch.
     */
    public static Bitmap loadImage(Context context, String fileName,
            long timeStamp, String location) {

        Bitmap retImage = null;

        Long diskTimeStamp = readTimeStamp(context, fileName);

        // A null disk timestamp means a missing or unreadable record and always forces a fetch.
        // For example, stored 100 and requested 90 reads from disk, while stored 100 and requested
        // 120 fetches again.
        if (diskTimeStamp != null
                && diskTimeStamp >= Long.valueOf(timeStamp)) {

            File dirFiles = context.getDir("images", Context.MODE_PRIVATE);
            String filePath = dirFiles.getPath() + "/" + fileName + "_image";
            retImage = BitmapFactory.decodeFile(filePath);
            // decodeFile returns null when the image file is missing or undecodable. This can
            // happen when the timestamp was saved but the image write failed, so the entry is
            // fetched and rewritten.
            if (retImage == null) {
                retImage = ZoozServerClient.getInstance().loadImage(location,
                        R.drawable.zooz_icon);
                // The caller's timestamp is recorded, not the older disk value, so the next call
                // with the same timestamp hits the cache.
                saveImage(context, retImage, fileName, timeStamp);
            }
        } else {
            retImage = ZoozServerClient.getInstance().loadImage(location,
                    R.drawable.zooz_icon);
            saveImage(context, retImage, fileName, timeStamp);
        }

        return retImage;
    }

    /**
     * Creates an empty record file if none exists, then reads the whole file into a buffer sized
     * to its length and parses it as a long. Any exception, including content that is not a
     * number, is logged and yields null, which makes loadImage fetch.
     */
    private static Long readTimeStamp(Context context, String fileName) {
        Long timeSTamp = null;

        File dirFiles = context.getDir("images", Context.MODE_PRIVATE);
        File timeStampFile = new File(dirFiles, fileName + "_timeStamp");
        FileInputStream fin = null;
        try {
            if (timeStampFile.exists() == false) {
                timeStampFile.createNewFile();
            }

            fin = new FileInputStream(timeStampFile);
            byte[] bytesArray = new byte[(int) timeStampFile.length()];

            fin.read(bytesArray);
            timeSTamp = Long.parseLong(new String(bytesArray));

        } catch (Exception e) {
            Log.w(CheckoutActivity.TAG, "Error to get image from local storage "
                    + e.getMessage());
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
        }

        return timeSTamp;
    }

    /**
     * A null bitmap writes nothing, so a failed fetch leaves no fresh timestamp behind and the
     * next load tries the server again.
     */
    private static void saveImage(Context context, Bitmap bitmap,
            String fileName, long timeStamp) {
        if (bitmap == null) {
            return;
        }

        File dirFiles = context.getDir("images", Context.MODE_PRIVATE);
        File timeStampFile = new File(dirFiles, fileName + "_timeStamp");
        FileOutputStream timeStampFileOutputStream = null;
        FileOutputStream fileOutputStream = null;

        // The timestamp and image are written in separate try blocks, so a failure saving the
        // timestamp does not stop the image from being saved.
        try {
            if (timeStampFile.exists() == false) {
                timeStampFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the previous timestamp is replaced
            // rather than appended to.
            timeStampFileOutputStream = new FileOutputStream(timeStampFile);
            timeStampFileOutputStream.write(String.valueOf(timeStamp)
                    .getBytes());
        } catch (Exception e) {
            Log.w(CheckoutActivity.TAG,
                    "Error to save timeStamp to local storage "
                            + e.getMessage());
        } finally {
            if (timeStampFileOutputStream != null) {
                try {
                    timeStampFileOutputStream.flush();
                    timeStampFileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }

        try {
            File imageFile = new File(dirFiles, fileName + "_image");
            if (imageFile.exists() == false) {
                imageFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

        } catch (Exception e) {
            Log.w(CheckoutActivity.TAG, "Error to save image to local storage "
                    + e.getMessage());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
