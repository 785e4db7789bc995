/*
 * Shows a toast with the app's toast_frame background, from either a string resource or a message
 * string.
 */
package com.cloud.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cloud.tv.R;

public final class ToastUtil {

  public static void showToast(Context context, int duration, int resId) {
    showToast(context, duration, context.getString(resId));
  }

  public static void showToast(Context context, int duration, String message) {
    Toast toast = Toast.makeText(context, message, duration);
    View v = toast.getView();
    // The background is set only when the toast has a view; otherwise the toast shows as it is.
    if (v != null) {
      v.setBackgroundResource(R.drawable.toast_frame);
    }
    toast.show();
  }
}
