/*
 * Starts playback of the channel held by a FirstPlayerDialogFragment. It reads the channel's EPG
 * text from the database and the remote-control preference, picks the stream URL, puts all of
 * these into an Intent for VideoActivity and finishes the hosting activity. The fragment's channel
 * and currentCategory must be set before the click.
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cloud.global.DorraRixApplication;
import com.cloud.player.VideoActivity;
import com.dorrarix.sdk.DorraRixCore;

final class PlayChannelClickListener implements android.content.DialogInterface.OnClickListener {
  final FirstPlayerDialogFragment programFragment;
  
  PlayChannelClickListener(final FirstPlayerDialogFragment programFragment) {
    this.programFragment = programFragment;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    final String channelEpg = DorraRixApplication.getInstance().getDatabaseHelper().getChannelEpg(programFragment.channel.epgId);
    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(programFragment.getActivity());
    // Stays false when the preference has never been set, because getBoolean falls back to false.
    boolean isRemote = false;
    if (sharedPreferences.getBoolean("enable_r_remote_control", false)) {
      isRemote = true;
    }
    final Intent intent = new Intent(programFragment.getActivity(), VideoActivity.class);
    intent.setFlags(67108864);
    // VideoActivity has to read these extras under exactly these keys, including isRremoteControl.
    intent.putExtra("Id", programFragment.channel.id);
    intent.putExtra("channelId", programFragment.channel.channelId);
    intent.putExtra("channelName", programFragment.channel.name);
    intent.putExtra("channelEpg", channelEpg);
    intent.putExtra("isRremoteControl", isRemote);
    intent.putExtra("currentCategory", programFragment.currentCategory);
    String localUrl;
    // A channel with a null or empty streamUrl plays its plain url. Otherwise DorraRixCore builds
    // a local URL from the stream URL and the device code.
    if (TextUtils.isEmpty(programFragment.channel.streamUrl)) {
      localUrl = programFragment.channel.url;
    } else {
      localUrl = DorraRixCore.getSteamLocalUrl(programFragment.channel.streamUrl, DorraRixApplication.getInstance().getDeviceCode());
    }
    intent.putExtra("url", localUrl);
    programFragment.getActivity().startActivity(intent);
    // Finishing the activity right after the player starts takes the dialog's host off the back
    // stack.
    programFragment.getActivity().finish();
  }
}
