package com.dorrarix.ui.dialogs;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarix.R;
import com.dorrarix.ui.base.fragment.PageLoader;

/**
 * A CommonDialog with a running text under its title, line by line: the steps of a task and their
 * results, and a spinner while the task runs.
 */
public class CommonEditTextDialog extends CommonDialog {
    protected TextView pageTitle;
    private TextView logView;
    private final PageLoader progressLoader = new PageLoader();

    protected CommonEditTextDialog asEditTextDialog() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pageTitle = titleView;
        pageTitle.setVisibility(View.VISIBLE);
        logView = getView().findViewById(R.id.dialog_log);
        logView.setVisibility(View.VISIBLE);
        progressLoader.attach((ViewGroup) getView().findViewById(R.id.dialog_progress));
    }

    public PageLoader getProgressLoader() {
        return progressLoader;
    }

    public void addStep(String step) {
        logView.append(step + "\n");
    }

    /**
     * A result of the last step, indented by its level and highlighted.
     */
    public void addResult(String result, int level) {
        SpannableString line = new SpannableString(new String(new char[level * 2]).replace('\0', ' ') + result + "\n");
        line.setSpan(new ForegroundColorSpan(Color.rgb(255, 193, 7)), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        logView.append(line);
    }
}
