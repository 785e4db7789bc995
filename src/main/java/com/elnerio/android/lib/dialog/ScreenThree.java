/*
 * Shows an instruction, a help button and a 240 dp pattern grid. A pattern with enough dots is
 * sent by AddPinTask, and on success the grid is locked and Finish is enabled. Finish's enabled
 * state doubles as the record of whether a PIN was set: init sets it, showPinSet turns it on, and
 * saveState copies it into the static savedPinSet for the next instance. init must run after
 * createContentView to attach the listeners.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.background.InfoButtonDrawable;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment.ServerCallTask;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.request.AddPinCodeRequest;
import com.elnerio.android.lib.view.pattern.PatternLifecycleListener;
import com.elnerio.android.lib.view.pattern.PatternStatus;
import com.elnerio.android.lib.view.pattern.PatternView;

import java.util.List;

/**
 * Enhanced security (from the thank-you screen): the user draws a pattern, which the server keeps
 * as the device's PIN for the next payments with a stored fund source. Finish then ends the
 * checkout.
 */
public final class ScreenThree extends TimeoutDialog implements View.OnClickListener, PatternLifecycleListener {
    /** Kept by saveState for the screen that restoreScreen builds next. */
    private static boolean savedPinSet;

    TextView instructionView;
    PatternView patternView;
    ImageButton helpButton;
    FinishButton finishButton;
    /**
     * A new dialog on each showHelp. It stays null until the first call, so isHelpShowing checks
     * for null, and dismissHelp needs an earlier showHelp.
     */
    private DismissibleDialog helpDialog;

    public ScreenThree() {
        super(ScreenManager.getInstance().getActivity());
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        LinearLayout body = ScreenLayout.form(context);
        LinearLayout row = new LinearLayout(context);
        body.addView(row);
        instructionView = new TextView(context);
        instructionView.setText(ResourceUtil.getString(R.string.set_pattern));
        instructionView.setTextColor(0xFF221F1F);
        // Width 0 with weight 1 and height WRAP_CONTENT (-2), so the text takes all the row width
        // left beside the 30 dp help button.
        row.addView(instructionView, new LinearLayout.LayoutParams(0, -2, 1));
        helpButton = new ImageButton(context);
        helpButton.setBackgroundDrawable(new InfoButtonDrawable());
        row.addView(helpButton, DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(30));
        patternView = new PatternView(context);
        LinearLayout.LayoutParams patternParams = new LinearLayout.LayoutParams(DimensionHelper.dpToPx(240),
                DimensionHelper.dpToPx(240));
        patternParams.gravity = Gravity.CENTER_HORIZONTAL;
        body.addView(patternView, patternParams);
        finishButton = new FinishButton(context);
        finishButton.setText(ResourceUtil.getString(R.string.finish));
        return ScreenLayout.frame(context, body, finishButton);
    }

    /**
     * A new screen waits for a pattern; one rebuilt after saveState keeps a pattern already set.
     */
    public void init() {
        helpButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        patternView.setOnPatternListener(this);
        // Only a screen rebuilt after an expired session can start with a PIN set. A new screen
        // keeps Finish disabled until a pattern is saved.
        boolean pinSet = sessionExpired && savedPinSet;
        finishButton.setEnabled(pinSet);
        if (pinSet) {
            showPinSet();
        }
    }

    public void saveState() {
        // Finish is enabled only by showPinSet or by init's restore, so this records whether the
        // server accepted a pattern.
        savedPinSet = finishButton.isEnabled();
        // Closes the help dialog so it is not left showing.
        if (isHelpShowing()) {
            helpDialog.dismiss();
        }
    }

    public boolean isHelpShowing() {
        return helpDialog != null && helpDialog.isShowing();
    }

    public void showHelp() {
        helpDialog = new DismissibleDialog(getContext(), ResourceUtil.getString(R.string.pattern_check_help_title),
                ResourceUtil.getString(R.string.pattern_check_help_text), true, null, false);
        helpDialog.show();
    }

    public void dismissHelp() {
        helpDialog.dismiss();
    }

    void showPinSet() {
        instructionView.setText(ResourceUtil.getString(R.string.pattern_saved));
        // Blocks further drawing once a pattern is saved.
        patternView.disableInput();
        finishButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        if (view == helpButton) {
            showHelp();
        } else {
            dismissAndProceed();
        }
    }

    @Override
    public void onPatternComplete(List list) {
        // A pattern with fewer dots than getMinLength is rejected here without a request: the grid
        // shows Wrong and the instruction changes.
        if (list.size() < PatternView.getMinLength()) {
            patternView.setDisplayMode(PatternStatus.Wrong);
            instructionView.setText(ResourceUtil.getString(R.string.pattern_short));
        } else {
            // Each long-enough pattern starts its own request; the grid stays enabled until one
            // succeeds.
            new AddPinTask(this, PatternView.patternToString(list)).execute();
        }
    }

    /**
     * Left empty: these pattern lifecycle events need no action on this screen.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Sends the pattern as the device's PIN; once the server has it, payments ask for it.
     */
    static final class AddPinTask extends ServerCallTask {
        private final ScreenThree screen;
        private final String pin;

        AddPinTask(ScreenThree screen, String pin) {
            super(screen.getContext());
            this.screen = screen;
            this.pin = pin;
        }

        @Override
        protected Object doInBackgroundWork(Object... params) throws TaskException {
            // Runs off the main thread, using the base class's context, which comes from
            // screen.getContext().
            return new AddPinCodeRequest(context, pin).execute();
        }

        @Override
        protected void onServerSuccess(Object result) {
            // Records IS_PIN_SET in AppConfig before updating the screen.
            AppConfig.getInstance().put("IS_PIN_SET", true);
            screen.showPinSet();
        }

        @Override
        protected void onServerError() {
            // Clears the drawing so the user can try again; Finish stays disabled.
            screen.patternView.clearPattern();
            ScreenManager.getInstance().showErrorMessage(serverException.getMessage());
        }
    }
}
