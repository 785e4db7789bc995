/*
 * Supplies Glide decoders that turn a video file into a Bitmap of one of its frames, reusing
 * bitmaps from the given pool. The input is a ParcelFileDescriptor or an AssetFileDescriptor.
 */
package com.dorrarix.ui.utils;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

/**
 * Glide's decoders of the layer: a video file's frame as an image (recordings' thumbnails).
 */
public final class ImageUtils {
    public static ResourceDecoder<ParcelFileDescriptor, Bitmap> parcelFileDescriptorDecoder(BitmapPool pool) {
        return VideoDecoder.parcel(pool);
    }

    /**
     * The same frame decoding, for a file opened as an AssetFileDescriptor.
     */
    public static ResourceDecoder<AssetFileDescriptor, Bitmap> assetFileDescriptorDecoder(BitmapPool pool) {
        return VideoDecoder.asset(pool);
    }
}
