/*
 * Shows a loading panel over a container. attach must come first, because every show call returns
 * quietly while no container is set. The panel is a centred vertical LinearLayout holding a
 * ProgressBar and a TextView. It is built on the first show and reused after that. Later calls
 * only switch which part is seen, and they re-add the panel if hideLoading took it out.
 */
package com.dorrarix.ui.base.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading state of a page: a spinner over its container while it loads, or the message of
 * a load that failed.
 */
public class PageLoader {
    /**
     * Set by attach. The panel is built from its context and added to it.
     */
    private ViewGroup container;
    private LinearLayout panel;
    private ProgressBar progress;
    private TextView message;

    public void attach(ViewGroup container) {
        this.container = container;
    }

    public void showLoading() {
        show(null);
    }

    public void showLoadingMessage(String text) {
        show(text);
    }

    public void showLoadingMessageRes(int textRes) {
        if (container != null) {
            show(container.getContext().getString(textRes));
        }
    }

    /**
     * Removes the panel from whatever parent holds it but keeps the object, so the next show
     * reuses the same views.
     */
    public void hideLoading() {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    private void show(String text) {
        if (container == null) {
            return;
        }
        // Built lazily, so no views exist until something is first shown.
        if (panel == null) {
            panel = new LinearLayout(container.getContext());
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            progress = new ProgressBar(container.getContext());
            message = new TextView(container.getContext());
            panel.addView(progress);
            panel.addView(message);
        }
        // Null text means plain loading: the spinner shows and the message is empty. Any non-null
        // text, even an empty string, hides the spinner and shows only the message. For example,
        // showLoadingMessage("x") leaves the bar GONE.
        progress.setVisibility(text == null ? View.VISIBLE : View.GONE);
        message.setText(text);
        // The parent check stops repeated show calls from adding the panel twice. MATCH_PARENT
        // makes the panel cover the whole container.
        if (panel.getParent() == null) {
            container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
