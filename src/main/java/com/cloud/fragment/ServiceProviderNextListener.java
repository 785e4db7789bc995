package com.cloud.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.cloud.global.DorraRixApplication;

/**
 * Saves the service provider form. It reads both fields into the fragment, writes each non-empty
 * one to the app settings under "sp" or "spread", and dismisses the fragment, which fires its
 * onDismiss message.
 */
final class ServiceProviderNextListener implements android.view.View.OnClickListener {
    private final ServiceProviderFragment fragment;

    ServiceProviderNextListener(ServiceProviderFragment serviceproviderfragment) {
        fragment = serviceproviderfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.spId = fragment.spIdInput.getText().toString();
        fragment.spreadId = fragment.spreadIdInput.getText().toString();
        SharedPreferences.Editor editor = DorraRixApplication.getInstance().getSettings().edit();
        // A blank field never clears a value saved before; each key is committed on its own, so
        // two filled fields mean two commits.
        if (!TextUtils.isEmpty(fragment.spId)) {
            editor.putString("sp", fragment.spId);
            editor.commit();
        }
        if (!TextUtils.isEmpty(fragment.spreadId)) {
            editor.putString("spread", fragment.spreadId);
            editor.commit();
        }
        fragment.dismiss();
    }
}
