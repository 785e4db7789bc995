/*
 * Shows an error overlay over the pattern for two seconds with input off, then reverts.
 * onPreExecute shows the overlay, turns input off, sets the shared verified and IS_SERVER_CALL
 * flags and locks orientation. The background thread only sleeps, and onPostExecute releases
 * orientation and, only for the wrong-pattern overlay, turns input back on and hides the overlay.
 */
package com.elnerio.android.lib.dialog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.elnerio.android.lib.AppConfig;

final class OverlayDelayTask
        extends AsyncTask {

    final PatternCheckView view;
    LinearLayout overlay;

    public OverlayDelayTask(PatternCheckView view, LinearLayout patternOverlay) {
        this.view = view;
        this.overlay = patternOverlay;
    }

    /**
     * Sleeps two seconds; an interrupt just ends the wait early.
     */
    private static Void pause() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return pause();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Void result = (Void) o;
        AppConfig.getInstance().put("IS_SERVER_CALL", false);
        // Unless portrait is forced, orientation goes back to the sensor (4 is
        // SCREEN_ORIENTATION_SENSOR).
        if (!AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT")) {
            com.elnerio.android.lib.payment.ScreenManager.getInstance().getActivity().setRequestedOrientation(4);
        }
        // The blocked overlay fails this test, so it stays visible and input stays off after the
        // delay.
        if (overlay.equals(view.wrongBlock)) {
            view.patternView.enableInput();
            overlay.setVisibility(View.INVISIBLE);
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        overlay.setVisibility(View.VISIBLE);
        view.patternView.disableInput();
        PatternCheckView.verified = true;
        AppConfig.getInstance().put("IS_SERVER_CALL", Boolean.valueOf(true));
        // Locks the activity to its current orientation (1 portrait, 8 reverse landscape, 0
        // landscape) so the screen does not rotate during the delay.
        if (!AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT")) {
            if (AppConfig.getInstance().getBoolean("IS_PORTRAIT")) {
                com.elnerio.android.lib.payment.ScreenManager.getInstance().getActivity().setRequestedOrientation(1);
            } else if (AppConfig.getInstance().getBoolean("IS_REVERSE_LANDSCAPE")) {
                com.elnerio.android.lib.payment.ScreenManager.getInstance().getActivity().setRequestedOrientation(8);
            } else {
                com.elnerio.android.lib.payment.ScreenManager.getInstance().getActivity().setRequestedOrientation(0);
            }
        }
    }
}
