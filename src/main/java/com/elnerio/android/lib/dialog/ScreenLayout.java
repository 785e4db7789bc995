/*
 * Static helpers that build the form screens: form makes a vertical body, text and field append
 * views to it in call order, and frame wraps the finished body with the header, separator, main
 * button and footer.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnerio.android.lib.background.SeparatorLayout;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;

/**
 * The frame of the form screens 3, 10, 14, 16 and 17, as the other screens build theirs: header,
 * separator, the body (scrolling), the main button and the footer.
 */
final class ScreenLayout {
    static View frame(Context context, View body, Button button) {
        int margin = DimensionHelper.dpToPx(10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        root.addView(new CardIconView(context));
        root.addView(new SeparatorLayout(context, true));
        ScrollView scroll = new ScrollView(context);
        body.setPadding(margin, margin, margin, 0);
        scroll.addView(body);
        // Height 0 with weight 1 lets the scroll view take all the height left over, so the button
        // and footer stay visible below however long the form grows.
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.setMargins(margin, DimensionHelper.dpToPx(5), margin, DimensionHelper.dpToPx(5));
        root.addView(button, buttonParams);
        root.addView(new FooterView(context));
        return root;
    }

    static LinearLayout form(Context context) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        return form;
    }

    /**
     * Returns the view so a caller can fill it later, as ScreenFourteen passes an empty text and
     * sets the message afterwards.
     */
    static TextView text(LinearLayout form, String text) {
        TextView view = new TextView(form.getContext());
        view.setText(text);
        view.setTextColor(0xFF221F1F);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        form.addView(view);
        return view;
    }

    /**
     * hint is a string resource id resolved through ResourceUtil; each field is single-line and
     * full width.
     */
    static EditText field(LinearLayout form, int hint, int inputType) {
        EditText field = new EditText(form.getContext());
        field.setHint(ResourceUtil.getString(hint));
        field.setInputType(inputType);
        field.setSingleLine(true);
        form.addView(field, -1, -2);
        return field;
    }
}
