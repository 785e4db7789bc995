/*
 * Shows toasts with the app's toast_frame background, from either a string resource or plain text.
 */
package com.cloud.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cloud.tv.R;

public final class ToastUtils {

    /**
     * 显示ToastString（通过资源ID）
     */
    public static void showToastResId(Context context, int duration, int resId) {
        String text = context.getString(resId);
        showToast(context, duration, text);
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, int duration, String text) {
        Toast toast = Toast.makeText(context, text, duration);
        View toastView = toast.getView();
        // Some platform versions return no view for a text toast; the default look is then kept.
        if (toastView != null) {
            toastView.setBackgroundResource(R.drawable.toast_frame);
        }
        toast.show();
    }

}
