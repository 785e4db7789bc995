/*
 * A plain Dialog built entirely in its constructor: a gray vertical panel with an icon and title
 * row, the message, an optional extra view and a full-width close button. help picks the info or
 * error icon, and cancelable decides whether Back and outside taps may close it besides the
 * button.
 */
package com.elnerio.android.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.BlueButtonDrawable;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;

/**
 * A message with a close button: an error (the error icon) or help (the info icon), with an
 * optional view under the text, such as the CVV picture.
 */
public final class DismissibleDialog extends Dialog {
    public DismissibleDialog(Context context, String title, String message, boolean help, View extra,
            boolean cancelable) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With false, as showError passes, the user can close it only with the close button, so
        // the dismiss listener follows a deliberate tap.
        setCancelable(cancelable);
        int margin = DimensionHelper.dpToPx(10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        root.setPadding(margin, margin, margin, margin);
        LinearLayout titleRow = new LinearLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageBitmap(ResourceUtil.getBitmap(help ? R.drawable.info : R.drawable.error_gray));
        // Sizes the icon to a fixed 30 dp square whichever bitmap is shown.
        titleRow.addView(icon, DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(30));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF221F1F);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(margin, 0, margin, 0);
        titleRow.addView(titleView);
        root.addView(titleRow);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF221F1F);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setPadding(0, margin, 0, margin);
        root.addView(messageView);
        // extra may be null; when given it sits between the message and the close button.
        if (extra != null) {
            root.addView(extra);
        }
        Button close = new Button(context);
        close.setText(ResourceUtil.getString(R.string.close));
        close.setTextColor(0xFFFFFFFF);
        close.setBackgroundDrawable(new BlueButtonDrawable());
        close.setOnClickListener(new DismissClickListener(this));
        // MATCH_PARENT stretches the button across the panel's padded width.
        root.addView(close, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }
}
