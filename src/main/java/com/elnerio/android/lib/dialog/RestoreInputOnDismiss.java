/*
 * When the dialog it is attached to is dismissed, forces the soft keyboard back up for the card
 * form.
 */
package com.elnerio.android.lib.dialog;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class RestoreInputOnDismiss implements DialogInterface.OnDismissListener {
  final CardEntryForm owner;
  RestoreInputOnDismiss(CardEntryForm owner) { this.owner = owner; }
  @Override public final void onDismiss(DialogInterface dialogInterface) {
    // Skipped while the static cvvDialogDismissed flag is set.
    if (!CardEntryForm.cvvDialogDismissed) {
      owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
  }

}
