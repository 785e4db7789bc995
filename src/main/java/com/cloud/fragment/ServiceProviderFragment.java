/*
 * Asks for two ids in a frameless dialog and saves them to the app settings. onCreateView inflates
 * the form, focuses the next button and gives the fragment to ServiceProviderNextListener. That
 * listener copies the text into spId and spreadId, stores the non-empty values and dismisses the
 * dialog. Every dismissal, by the button or by Back, sends message 265 to the hosting AbsActivity.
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

public final class ServiceProviderFragment extends DialogFragment {
    /**
     * Package-visible, like spreadIdInput, so that the next listener can read the typed text.
     */
    EditText spIdInput;
    EditText spreadIdInput;
    /**
     * Filled by the next listener on each click; it holds an empty string when the field was left
     * blank.
     */
    protected String spId;
    protected String spreadId;
    private Button nextButton;

    public ServiceProviderFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is DialogFragment.STYLE_NO_FRAME; the dialog stays cancelable, so Back also
        // dismisses it.
        setStyle(2, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.service_provider, viewgroup, false);
        spIdInput = (EditText) view.findViewById(R.id.sp_id);
        spreadIdInput = (EditText) view.findViewById(R.id.spread_id);
        nextButton = (Button) view.findViewById(R.id.sp_next);
        nextButton.setFocusable(true);
        nextButton.requestFocus();
        nextButton.setFocusableInTouchMode(true);
        nextButton.setOnClickListener(new ServiceProviderNextListener(this));
        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        ((AbsActivity) getActivity()).onMessage(265);
        super.onDismiss(dialoginterface);
    }

    @Override
    public final void show(FragmentManager fragmentmanager, String s) {
        // Commits with state loss allowed; any failure is only printed.
        try {
            FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
            fragmenttransaction.add(this, s);
            fragmenttransaction.commitAllowingStateLoss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
