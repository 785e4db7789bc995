package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cloud.player.VideoActivity;

/**
 * Positive button of the first-play dialog. It opens VideoActivity for the fragment's channel and
 * then finishes the host activity.
 */
final class PlayClickListener implements DialogInterface.OnClickListener {
    final FirstPlayerDialogFragment fragment;

    PlayClickListener(FirstPlayerDialogFragment firstplayerdialogfragment) {
       fragment = firstplayerdialogfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = fragment.app.getDatabase().getCurrentEpgContent(fragment.channel.getOfficalId());
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        boolean flag = sharedpreferences.getBoolean("enable_r_remote_control", false);
        Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
        // An existing VideoActivity in the task is reused, and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Id", fragment.channel.getId());
        intent.putExtra("channelId", fragment.channel.getChannelId());
        intent.putExtra("channelName", fragment.channel.getName());
        intent.putExtra("channelEpg", s);
        intent.putExtra("isRremoteControl", flag);
        intent.putExtra("currentCategory", fragment.currentCategory);
        intent.putExtra("url", fragment.mediaPath);
        fragment.getActivity().startActivity(intent);
        // The host is finished only after startActivity, so the video screen replaces it instead
        // of stacking over it.
        fragment.getActivity().finish();
   }
}
