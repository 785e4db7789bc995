/*
 * Answers the select button of the connection-failed dialog by listing the hosts from
 * R.array.net_select_titles. It keeps the activity and the pending actionCode so that
 * NetHostItemClickListener can resume that action after a pick.
 */
package com.cloud.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;
import com.cloud.tv.R;

final class NetSelectClickListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible, together with activity, so that NetHostItemClickListener can read it.
     */
    final int actionCode;
    final AbsActivity activity;

    NetSelectClickListener(AbsActivity absactivity, int i) {
        activity = absactivity;
        actionCode = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pref_tit_net_select)
                .setItems(R.array.net_select_titles, new NetHostItemClickListener(NetSelectClickListener.this))
                .show();
    }
}
