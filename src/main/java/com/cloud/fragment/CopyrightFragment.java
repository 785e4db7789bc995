package com.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cloud.tv.R;

public final class CopyrightFragment extends DialogFragment {
    private Button nextButton;

    public CopyrightFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is DialogFragment.STYLE_NO_FRAME; theme 0 keeps the default theme for that
        // style.
        setStyle(2, 0);
        // Back and touches outside do not close the notice; only the next button leaves it.
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.copyright, viewgroup, false);
        nextButton = (Button) view.findViewById(R.id.copyright_next);
        nextButton.setFocusable(true);
        nextButton.requestFocus();
        nextButton.setFocusableInTouchMode(true);
        nextButton.setOnClickListener(new CopyrightNextListener(this));
        return view;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Guarantees that the saved state bundle holds at least one entry.
        bundle.putString("DO NOT CRASH", "OK");
    }

    @Override
    public final void show(FragmentManager fragmentmanager, String s) {
        try {
            FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
            fragmenttransaction.add(this, s);
            fragmenttransaction.commitAllowingStateLoss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
