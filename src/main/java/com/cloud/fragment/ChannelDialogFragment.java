/*
 * Builds the player's stream-error dialog from fragment arguments: newInstance stores the channel
 * id and category in a Bundle, and onCreateDialog reads them back to build the report listener, so
 * the values survive the fragment being recreated.
 */
package com.cloud.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.cloud.activity.AbsActivity;
import com.cloud.tv.R;

/**
 * Shown by the player when a channel's stream fails. Report sends the broken-channel report and
 * closes the player; Exit only closes it.
 */
public final class ChannelDialogFragment extends DialogFragment {

    /**
     * onCreateDialog reads both keys from the arguments, so a fragment built without this factory
     * has no arguments to read.
     */
    public static ChannelDialogFragment newInstance(int channelId, int currentCategory) {
        ChannelDialogFragment fragment = new ChannelDialogFragment();
        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        args.putInt("currentCategory", currentCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The hosting activity must be an AbsActivity, or this cast throws.
        AbsActivity activity = (AbsActivity) getActivity();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.player_error_title)
                .setMessage(R.string.player_error_content)
                .setPositiveButton(R.string.player_error_report,
                        new ChannelReportClickListener(activity, getArguments().getInt("channelId"),
                                getArguments().getInt("currentCategory")))
                .setNegativeButton(R.string.player_error_exit, new FinishClickListener(activity))
                .create();
    }
}
