/*
 * Once idField holds nine characters, moves focus on to the zip field, or straight to the submit
 * button when zip is not required.
 */
package com.elnerio.android.lib.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnerio.android.lib.AppConfig;

final class AdvanceAfterZipWatcher implements TextWatcher {
  final CardEntryForm owner;
  AdvanceAfterZipWatcher(CardEntryForm owner) { this.owner = owner; }
  @Override public final void beforeTextChanged(CharSequence charSequence,
            		int start, int before, int count) { }
   @Override public final void onTextChanged(CharSequence charSequence, int start,
            		int before, int count) { }
  @Override public final void afterTextChanged(Editable editable) {
    if (owner.idField.getText().length() == 9) {
      // ZIP_CODE_REQUIRED is read from AppConfig on each qualifying change, so a changed setting
      // applies to the next edit without rebuilding the watcher.
      if (AppConfig.getInstance().isEnabled("ZIP_CODE_REQUIRED")) {
        owner.zipField.requestFocus();
      } else {
        owner.submitButton.requestFocus();
      }
    }
  }
}
