/*
 * Wraps Glide's RequestBuilder so that every option and load call returns GlideRequestBuilder, and
 * a chain keeps this type to the end. Calls run in two directions. An override of a single-letter
 * superclass method (a, b, e to l, clone) forwards to a named method in this class. Each named
 * method then calls the superclass's method of the same letter with the same arguments and casts
 * the result back. A caller can therefore use either name and reach the same superclass code.
 * Within this document, GlideRequestManager.as is where instances are created.
 */
package com.dorrarix.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The superclass is extended as a raw type, so the compiler never checks TranscodeType here. Every
 * cast to GlideRequestBuilder<TranscodeType> is unchecked. The cast holds only when the superclass
 * returns an instance of this class; otherwise it throws ClassCastException.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // sizeMultiplier then calls super.a(float). The named methods must keep calling through
        // super: a plain a(...) there would dispatch back to this override, and the two methods
        // would recurse until the stack overflows.
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@DrawableRes int resourceId) {
        // The b(int) overload with the same parameter goes to error instead, so the letter alone
        // decides whether the placeholder or the error drawable is set.
        return placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(int width, int height) {
        // Both values go to setOverrideSize unchanged. Nothing here checks their range, so zero or
        // negative sizes reach the superclass as given.
        return setOverrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@IntRange(from = 0L) long frameTimeMicros) {
        // @IntRange(from = 0) is only a lint hint, so a negative value still passes through
        // setFrameTime to the superclass.
        return setFrameTime(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull Priority priority) {
        // The Priority goes through downsample to super.a(Priority). Java picks that superclass
        // overload by the Priority parameter type, not by the method's name.
        return downsample(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull DecodeFormat decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull Key option) {
        return setOption(option);
    }

    /**
     * The raw Option and Object reach the generic setParameter with Y inferred as Object, so
     * nothing here checks that value matches the option's type.
     */
    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull Option option, @NonNull Object value) {
        return setParameter(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull Transformation transformation) {
        // setBitmapTransform declares Transformation<Bitmap>, but this raw parameter converts to
        // it unchecked, so a transformation for another resource type is accepted here.
        return setBitmapTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull DownsampleStrategy transformation) {
        // As with Priority, the DownsampleStrategy passes through setTransformation to
        // super.a(DownsampleStrategy), and the call is resolved by the parameter type.
        return setTransformation(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(@NonNull Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions a(boolean doNotAnimate) {
        return dontAnimate(doNotAnimate);
    }

    @Override
    @CheckResult
    public RequestBuilder a() {
        // a(), b() and clone() all go through cloneBuilder to the same super.a() call, so the
        // three copy paths give the same kind of result.
        return cloneBuilder();
    }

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
    public RequestBuilder a(@NonNull BaseRequestOptions requestOptions) {
        return setRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable RequestListener requestListener) {
        return addRequestListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // A boxed Integer selects this overload and loads a resource, while a primitive int
        // selects a(int) and sets the placeholder. For example, a(5) and a(Integer.valueOf(5)) do
        // different things. A null Integer is passed on without being unboxed.
        return loadResourceId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable Object model) {
        return loadObject(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @CheckResult
    public BaseRequestOptions b() {
        return cloneBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions b(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions b(@NonNull BaseRequestOptions requestOptions) {
        return setRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions b(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable RequestListener requestListener) {
        // The thumbnail listener goes to super.b(RequestListener), while the request listener in
        // a(RequestListener) goes to super.a. The two stay on separate superclass methods.
        return addThumbnailListener(requestListener);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions e() {
        // e() to l() each pair with one named crop, fit or transform method, which calls the same
        // letter on super. For example, optionalCenterCrop calls super.e().
        return optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions f() {
        return centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions g() {
        return centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions h() {
        return fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions i() {
        return optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions j() {
        return optionalCenterInside();
    }

    @Override
    @NonNull
    public BaseRequestOptions k() {
        return dontTransform();
    }

    @Override
    @NonNull
    public BaseRequestOptions l() {
        return optionalTransform();
    }

    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        // Package-private, so code outside com.dorrarix.config cannot construct one directly.
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // Because each named method returns GlideRequestBuilder<TranscodeType>, a chain such as
        // sizeMultiplier(0.5f).placeholder(id).centerCrop() keeps this type at every step. The 0.0
        // to 1.0 range is only an annotation.
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> dontAnimate(boolean doNotAnimate) {
        return (GlideRequestBuilder<TranscodeType>) super.a(doNotAnimate);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull Priority strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequestBuilder)super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequestBuilder)super.b(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder)super.b(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        return (GlideRequestBuilder)super.a(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setOption(@NonNull Key option) {
        return (GlideRequestBuilder)super.a(option);
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> setParameter(@NonNull Option<Y> option, @NonNull Y value) {
        // <Y> binds option and value to the same type, so a direct call compiles only when value
        // matches the Option's type argument. The raw a(Option, Object) override skips that check.
        return (GlideRequestBuilder)super.a(option, value);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder)super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setFrameTime(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideRequestBuilder)super.a(frameTimeMicros);
    }

    /**
     * 颜色格式
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestBuilder)super.a(decodeFormat);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setTransformation(@NonNull DownsampleStrategy transformation) {
        return (GlideRequestBuilder)super.a(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder)super.e();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder)super.f();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder)super.g();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder)super.h();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setBitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder)super.a(transformation);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder)super.i();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder)super.j();
    }

    @NonNull
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        return (GlideRequestBuilder)super.k();
    }

    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalTransform() {
        return (GlideRequestBuilder)super.l();
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> setRequestOptions(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequestBuilder)super.a(o);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> addRequestListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // RequestListener<TranscodeType> ties the listener's resource type to this builder's. A
        // null listener is accepted and passed on as is.
        return (GlideRequestBuilder)super.a(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> addThumbnailListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder)super.b(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        // Like the other load methods, this accepts a null model and hands it on unchanged. Any
        // handling of null happens in the superclass.
        return (GlideRequestBuilder)super.a(model);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder)super.a(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder)super.a(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String string) {
        return (GlideRequestBuilder)super.a(string);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder)super.a(resourceId);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> cloneBuilder() {
        // The raw cast means a copy of another runtime type would fail here with
        // ClassCastException, as with every other named method.
        return (GlideRequestBuilder)super.a();
    }

}
