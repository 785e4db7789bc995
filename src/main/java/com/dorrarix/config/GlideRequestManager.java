/*
 * Hands out GlideRequestBuilder instances instead of plain RequestBuilder, so chains started from
 * this manager keep the custom builder type. As in GlideRequestBuilder, single-letter overrides
 * forward to named methods, and the named methods call the superclass's letter method and cast the
 * result. as builds the builder directly, and asGif builds on as and passes the result through
 * GifRequestHelper. The protected a(RequestOptions) override checks whether incoming options are
 * AppRequestOptions before handing them to the superclass.
 */
package com.dorrarix.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.rastermill.FrameSequenceDrawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.dorrarix.component.gif.GifRequestHelper;

public class GlideRequestManager extends RequestManager {
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@NonNull Class resourceClass) {
        // as creates the builder itself and calls no superclass method, so when a resource class
        // is requested here, it gets the GlideRequestBuilder type directly.
        return as(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder h() {
        return asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder i() {
        return asDrawable();
    }

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle requestTracker, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The inherited fields a and b fill the constructor's first and last slots, and this
        // manager becomes the builder's request manager.
        return new GlideRequestBuilder(this.a, this, resourceClass, this.b);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<FrameSequenceDrawable> asGif() {
        // FrameSequenceDrawable is the resource class that MyAppGlideModule registers
        // GifStreamDecoder for. The cast holds only when applyGifOptions returns a
        // GlideRequestBuilder.
        return (GlideRequestBuilder) GifRequestHelper.applyGifOptions(this.as(FrameSequenceDrawable.class));
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // h() is overridden to call asBitmap, so this must stay a super call to avoid endless
        // recursion. The cast succeeds only if super.h() returns a GlideRequestBuilder.
        return (GlideRequestBuilder)super.h();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder)super.i();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder)super.a(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder)super.a(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder)super.a(string);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder)super.a(resourceId);
    }

    /**
     * 不是 AppRequestOptions 的配置先包装成 AppRequestOptions 再设置
     */
    @Override
    protected void a(@NonNull RequestOptions options) {
        if (options instanceof AppRequestOptions) {
            super.a(options);
        } else {
            // In the else branch, super.a receives the value returned by
            // AppRequestOptions.a(options), not the caller's own options object.
            super.a((new AppRequestOptions()).a(options));
        }
    }
}
