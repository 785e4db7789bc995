package com.dorrarix.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The request-manager variants cast Glide's result to GlideRequestManager. They throw
 * ClassCastException if Glide hands back any other RequestManager type.
 */
public final class GlideHelper {
    /**
     * 获取 Glide 实例
     */
    @NonNull
    public static Glide with(@NonNull Context context) {
        return Glide.a(context);
    }

    /**
     * 带有自定义配置的请求管理器
     */
    @NonNull
    public static GlideRequestManager withApplication(@NonNull Context context) {
        return (GlideRequestManager) Glide.b(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.a(activity);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.a(fragment);
    }
}
