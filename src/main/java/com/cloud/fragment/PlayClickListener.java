package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cloud.player.VideoActivity;

/**
 * Starts playback of a FirstPlayerDialogFragment's channel. It fetches the current EPG text for
 * the channel's official id from the application database and reads the remote-control preference.
 * It packs these, with the channel's ids, name, category and media path, into an intent for
 * VideoActivity. It then finishes the hosting activity.
 */
final class PlayClickListener implements DialogInterface.OnClickListener {
    final FirstPlayerDialogFragment fragment;

    PlayClickListener(FirstPlayerDialogFragment dialogFragment) {
       fragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String epgContent = fragment.app.getDatabase().getCurrentEpgContent(fragment.channel.getOfficalId());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        // The remote-control preference is false until it has been saved once.
        boolean remoteControl = prefs.getBoolean("enable_r_remote_control", false);
        Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
        // An existing VideoActivity in the task is reused, and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Id", fragment.channel.getId());
        intent.putExtra("channelId", fragment.channel.getChannelId());
        intent.putExtra("channelName", fragment.channel.getName());
        intent.putExtra("channelEpg", epgContent);
        intent.putExtra("isRremoteControl", remoteControl);
        // VideoActivity has to read these exact extra keys, including "isRremoteControl" as
        // spelled.
        intent.putExtra("currentCategory", fragment.currentCategory);
        intent.putExtra("url", fragment.mediaPath);
        fragment.getActivity().startActivity(intent);
        // Finishing the host removes it from the back stack, so Back from the player does not
        // return to it.
        fragment.getActivity().finish();
   }
}
