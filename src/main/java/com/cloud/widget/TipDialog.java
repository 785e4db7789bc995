/*
 * Wraps an AlertDialog holding the text and an OK button, with its window placed by the
 * TipPosition's gravity; callers make it, then show it.
 */
package com.cloud.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A tip in a small dialog that the user closes with OK.
 */
public final class TipDialog {
    private final AlertDialog dialog;

    private TipDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static TipDialog make(Context context, String text, TipPosition position) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).create();
        // The window exists once create() has run, so the gravity is set here, before show.
        dialog.getWindow().setGravity(position.gravity);
        return new TipDialog(dialog);
    }

    public void show() {
        dialog.show();
    }
}
