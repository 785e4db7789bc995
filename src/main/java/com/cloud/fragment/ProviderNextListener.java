/*
 * Handles the Next button of ProviderDialogFragment. It copies both inputs into the fragment's
 * fields, saves each non-empty one to the application settings, then dismisses the fragment, which
 * fires its onDismiss event.
 */
package com.cloud.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.cloud.global.DorraRixApplication;

final class ProviderNextListener implements android.view.View.OnClickListener {
  final ProviderDialogFragment providerFragment;
  
  ProviderNextListener(final ProviderDialogFragment providerFragment) {
    this.providerFragment = providerFragment;
  }
  
  @Override
  public final void onClick(final View v) {
    providerFragment.providerId = providerFragment.providerInput.getText().toString();
    providerFragment.spreadId = providerFragment.spreadInput.getText().toString();
    final SharedPreferences.Editor editor = DorraRixApplication.getInstance().getSettings().edit();
    // An empty field keeps the value already stored under that key instead of overwriting it with
    // an empty string.
    if (!TextUtils.isEmpty(providerFragment.providerId)) {
      editor.putString("sp", providerFragment.providerId);
      // commit writes synchronously on the click thread, once for each non-empty field.
      editor.commit();
    }
    if (!TextUtils.isEmpty(providerFragment.spreadId)) {
      editor.putString("spread", providerFragment.spreadId);
      editor.commit();
    }
    providerFragment.dismiss();
  }
}
