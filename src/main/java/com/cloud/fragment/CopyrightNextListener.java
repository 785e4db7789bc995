package com.cloud.fragment;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.MainActivity;

final class CopyrightNextListener implements android.view.View.OnClickListener {
    private final CopyrightFragment copyrightFragment;

    CopyrightNextListener(CopyrightFragment copyrightfragment) {
        copyrightFragment = copyrightfragment;
    }

    @Override
    public final void onClick(View view) {
        CopyrightFragment copyrightfragment = copyrightFragment;
        Intent intent = new Intent(copyrightfragment.getActivity(), MainActivity.class);
        copyrightfragment.startActivity(intent);
        copyrightFragment.dismissAllowingStateLoss();
        // The host is finished last, after MainActivity has been started from it.
        copyrightFragment.getActivity().finish();
    }
}
