/*
 * Builds a centered, rounded card with a bold title and a row of buttons for showing a scan error.
 * The rescan and Done buttons share one slot and start hidden, so setButtonsVisible decides which
 * of them appear. A manual entry button is added on the right only when the manualEntry flag is
 * true. Callers fill the title through getTitle, attach listeners with the setters, and must make
 * the card visible themselves, since it starts GONE.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.netswipe.sdk.device.TabletDetector;

/**
 * Layout containing error message and buttons
 */
public final class ErrorMessageView extends RelativeLayout {
    private TextView title;
    private Button rescanButton;
    private Button doneButton;
    /**
     * Null unless the view was built with manualEntry true.
     */
    private Button manualEntryButton;

    public ErrorMessageView(Context context, boolean manualEntry, Typeface typeface) {

        super(context);

        // setting colors
        int borderColor = Color.parseColor("#F0F0F0");

        // setting radius
        float radius = TabletDetector.dpToPx(context, 7);
        // Outer side margin and inner padding, both taken from dpToPx(context, 20).
        int margin = (int) TabletDetector.dpToPx(context, 20);
        int padding = (int) TabletDetector.dpToPx(context, 20);

        // creating the background
        float[] outerRadius = {radius, radius, radius, radius, radius, radius, radius, radius};
        // All eight corner radii are equal, so every corner is rounded alike; the null inset and
        // inner radii make a solid shape without a hole.
        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);

        RadialGradientShapeDrawable background = new RadialGradientShapeDrawable(rr, (int) TabletDetector.dpToPx(context, 2));

        // Full width minus the side margins, only as tall as its content, and centered in the
        // parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.setMargins(margin, 0, margin, 0);

        this.setLayoutParams(lp);
        this.setBackgroundDrawable(background);
        this.setPadding(padding, padding, padding, padding);

        // adding title
        this.title = new TextView(context);
        lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Title margins are 10 on the left and right and 15 above and below, each passed through
        // dpToPx.
        lp.setMargins((int) TabletDetector.dpToPx(context, 10), (int) TabletDetector.dpToPx(context, 15), (int) TabletDetector.dpToPx(context, 10), (int) TabletDetector.dpToPx(context, 15));
        this.title.setLayoutParams(lp);
        // The id lets buttonsLayout be placed below the title with RelativeLayout.BELOW.
        this.title.setId(LayoutIds.errorTitleId);
        this.title.setTextColor(Color.BLACK);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // A null typeface keeps the default font family but still makes the title bold.
        if (typeface == null) {
            title.setTypeface(null, Typeface.BOLD);
        } else {
            title.setTypeface(typeface, Typeface.BOLD);
        }
        this.title.setGravity(Gravity.CENTER);
        this.addView(this.title);

        // creating view for buttons
        RelativeLayout buttonsLayout = new RelativeLayout(context);
        lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, LayoutIds.errorTitleId);
        buttonsLayout.setLayoutParams(lp);

        this.addView(buttonsLayout);

        // adding the rescan Button
        this.rescanButton = new Button(context);
        lp = new RelativeLayout.LayoutParams((int) TabletDetector.dpToPx(context, 120), LayoutParams.WRAP_CONTENT);
        // With manual entry this button goes on the left, opposite the manual entry button;
        // without it, the button is centered alone.
        if (manualEntry) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        this.rescanButton.setLayoutParams(lp);
        // Rescan and Done get the same id and the same position rule, so both occupy the same spot
        // in buttonsLayout.
        this.rescanButton.setId(LayoutIds.errorButtonId);
        this.rescanButton.setText(LocalizedStrings.getString(context, "rescan_button"));
        this.rescanButton.setGravity(Gravity.CENTER);
        // Stays hidden until setButtonsVisible shows it.
        this.rescanButton.setVisibility(View.GONE);
        if (typeface != null) {
            rescanButton.setTypeface(typeface);
        }

        buttonsLayout.addView(this.rescanButton);

        // adding Done button
        this.doneButton = new Button(context);
        lp = new RelativeLayout.LayoutParams((int) TabletDetector.dpToPx(context, 120), LayoutParams.WRAP_CONTENT);
        if (manualEntry) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        this.doneButton.setLayoutParams(lp);
        this.doneButton.setId(LayoutIds.errorButtonId);
        this.doneButton.setText(LocalizedStrings.getString(context, "done_button"));
        this.doneButton.setGravity(Gravity.CENTER);
        this.doneButton.setVisibility(View.GONE);
        if (typeface != null) {
            doneButton.setTypeface(typeface);
        }
        // Done always broadcasts through DoneClickListener, while rescan has no listener until
        // setRescanListener supplies one.
        this.doneButton.setOnClickListener(new DoneClickListener(this, context));

        buttonsLayout.addView(this.doneButton);

        // adding manual entry Button
        if (manualEntry) {
            this.manualEntryButton = new Button(context);
            lp = new RelativeLayout.LayoutParams((int) TabletDetector.dpToPx(context, 120), LayoutParams.WRAP_CONTENT);
            // Pinned to the right, opposite the rescan and Done slot; unlike those two, it is
            // visible from the start.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.manualEntryButton.setLayoutParams(lp);
            this.manualEntryButton.setId(LayoutIds.manualEntryButtonId);
            this.manualEntryButton.setText(LocalizedStrings.getString(context, "manual_entry_button"));
            this.manualEntryButton.setGravity(Gravity.CENTER);
            if (typeface != null) {
                manualEntryButton.setTypeface(typeface);
            }

            buttonsLayout.addView(this.manualEntryButton);
        }

        this.setVisibility(View.GONE);
    }

    /**
     * Callers set the error text on the returned view.
     */
    public final TextView getTitle() {
        return this.title;
    }

    public final void setRescanListener(OnClickListener rescanListener) {
        this.rescanButton.setOnClickListener(rescanListener);
    }

    /**
     * Each flag sets its button to VISIBLE or GONE on its own; false for both leaves only the
     * manual entry button, if there is one.
     */
    public final void setButtonsVisible(boolean showRescanButton, boolean showDoneButton) {
        if (showRescanButton) {
            this.rescanButton.setVisibility(View.VISIBLE);
        } else {
            this.rescanButton.setVisibility(View.GONE);
        }

        if (showDoneButton) {
            this.doneButton.setVisibility(View.VISIBLE);
        } else {
            this.doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a view built with manualEntry true; otherwise manualEntryButton is null and this call
     * throws NullPointerException.
     */
    public final void setManualEntryListener(Button.OnClickListener manualEntryListener) {
        this.manualEntryButton.setOnClickListener(manualEntryListener);
    }
}
