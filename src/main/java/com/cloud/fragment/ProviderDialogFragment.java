/*
 * Shows a dialog with two text fields and a Next button for entering a provider ID and a spread
 * ID. ProviderNextListener reads the fields, stores the values and dismisses the fragment. Every
 * dismissal then reports event 265 to the host activity. The dialog is shown through a transaction
 * committed with state loss allowed, so it can be added even after the host has saved its state.
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.activity.AbsActivity;
import com.cloud.tv.R;

public final class ProviderDialogFragment extends DialogFragment {
  private Button nextButton;
  /**
   * These are package-visible so ProviderNextListener can read them, and they stay null until
   * onCreateView runs.
   */
  EditText providerInput;
  protected String providerId;
  EditText spreadInput;
  protected String spreadId;
  
  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setStyle(2, 0);
  }
  
  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.service_provider, container, false);
    providerInput = (EditText)v.findViewById(R.id.sp_id);
    spreadInput = (EditText)v.findViewById(R.id.spread_id);
    nextButton = (Button)v.findViewById(R.id.sp_next);
    nextButton.setFocusable(true);
    // Focus starts on Next, so a key press confirms at once.
    nextButton.requestFocus();
    nextButton.setFocusableInTouchMode(true);
    nextButton.setOnClickListener(new ProviderNextListener(this));
    return v;
  }
  
  @Override
  public final void onDismiss(final DialogInterface dialog) {
    ((AbsActivity)this.getActivity()).onEvent(265);
    super.onDismiss(dialog);
  }
  
  @Override
  public final void show(final FragmentManager manager, final String tag) {
    try {
      final FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
