/*
 * Dialog with a horizontal progress bar added to its dialog_progress container in initViews. max
 * and progress are kept in fields, so values set before the bar exists are applied when it is
 * made. Later calls update the bar directly.
 */
package com.dorrarix.ui.dialogs;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorrarix.R;

/**
 * A message over a bar of the progress of a task (a download), out of its max.
 */
public class ProgressBarDialog extends BaseDialogFragment<ProgressBarDialog> {
    /**
     * Defaults to 100, so progress reads as a percentage unless setMax changes it.
     */
    private int max = 100;
    private int progress;
    private ProgressBar bar;

    public void setMax(int max) {
        this.max = max;
        if (bar != null) {
            bar.setMax(max);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (bar != null) {
            bar.setProgress(progress);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void initViews() {
        // The style attribute makes a horizontal bar rather than the default spinning ProgressBar.
        bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(max);
        bar.setProgress(progress);
        ((FrameLayout) getView().findViewById(R.id.dialog_progress)).addView(bar);
    }
}
