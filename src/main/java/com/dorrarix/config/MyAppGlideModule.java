/*
 * Sets Glide's global configuration through two callbacks. applyOptions sizes the memory cache and
 * bitmap pool to the same fixed byte count. registerComponents then hands that bitmap pool to each
 * decoder it adds, so decoded bitmaps draw on memory that applyOptions has limited. The GIF
 * decoder registered last produces FrameSequenceDrawable, the type GlideRequestManager.asGif asks
 * for. isActivityAlive is a separate static check that neither Glide callback calls.
 */
package com.dorrarix.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.support.rastermill.FrameSequenceDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapDrawableDecoder;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.dorrarix.R;
import com.dorrarix.component.gif.GifStreamDecoder;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.utils.ActivityUtils;
import com.dorrarix.ui.utils.ImageUtils;

import java.io.InputStream;

/**
 * Glide setup for the app: default request options, memory cache, bitmap pool, executors and disk
 * cache are set in the builder step, and loaders and decoders in the registry step. Glide finds it
 * by its annotation (Glide's annotation processor makes the class that names it).
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading module entries from the manifest, so settings
        // come only from modules found through annotations.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Every request starts from these defaults: RGB_565 when the source allows it, disk
        // caching of both source and transformed data, and item_default_img as both the
        // placeholder and the error image. A failed load therefore looks the same as one still
        // loading.
        builder.setDefaultRequestOptions(new RequestOptions()//默认请求选项
                //颜色格式
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .optionalFitCenter()
                .optionalCenterInside()
                .placeholder(R.drawable.item_default_img)
                .error(R.drawable.item_default_img)
        );
        //内存缓存
        int memoryCacheSizeBytes = 1024 * 1024 * 50; // 50 MB
        // 计算结果未使用，缓存大小固定为 50 MB
        new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(4.0F).build();
        // 1024 * 1024 * 50 = 52,428,800 bytes. This fixed size does not change with screen size or
        // device memory.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        //设置Bitmap缓存池的大小
        new MemorySizeCalculator.Builder(context).setBitmapPoolScreens(4.0F).build();
        // The bitmap pool uses the same variable, so it is also 52,428,800 bytes, and the two
        // together can hold about 100 MB. Changing memoryCacheSizeBytes resizes both.
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSizeBytes));
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor());
        // Log.ERROR limits Glide's own logging to errors.
        builder.setLogLevel(Log.ERROR);
        //设置磁盘缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, ".img", 1024 * 1024 * 1024));
        // The disk cache set just above gets 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), in
        // a folder named ".img" under the app's internal cache directory.
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor());
    }

    public static boolean isActivityAlive(Context context){

        Activity activity = ActivityUtils.findActivity(context);
        // If findActivity yields null, the context counts as not alive.
        if (activity == null) {
            return false;
        } else {
            // Activity.isDestroyed exists only from API 17. Older devices fall back to isFinishing
            // alone, so there an activity that is destroyed but not marked finishing reports as
            // alive.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                } else {
                    return true;
                }
            }else {
                return !activity.isFinishing();
            }
        }

    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // GlideUrl requests read their InputStream through the app-wide OkHttpClient from
        // DorraRixCore.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(DorraRixCore.getOkHttpClient()));
        // One decoder instance serves ParcelFileDescriptor to Bitmap directly, and
        // ParcelFileDescriptor to BitmapDrawable when wrapped in BitmapDrawableDecoder. Both paths
        // draw from the bitmap pool sized in applyOptions.
        ResourceDecoder downSample = ImageUtils.parcelFileDescriptorDecoder(glide.getBitmapPool());
        // append places each decoder after those already registered for the same bucket and types.
        // Glide's built-in decoders are therefore tried first, and these run only when earlier
        // ones do not handle the data or fail.
        registry.append("Bitmap",
                ParcelFileDescriptor.class,
                Bitmap.class,
                downSample)
                .append("Bitmap",
                        AssetFileDescriptor.class,
                        Bitmap.class,
                        ImageUtils.assetFileDescriptorDecoder(glide.getBitmapPool())
                )
                .append("BitmapDrawable",
                        ParcelFileDescriptor.class,
                        BitmapDrawable.class,
                        new BitmapDrawableDecoder(context.getResources()
                                , downSample))
                .append("Gif",
                        InputStream.class,
                        FrameSequenceDrawable.class,
                        new GifStreamDecoder(glide.getBitmapPool()));
    }

}
