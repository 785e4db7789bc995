/*
 * Starts or stops recording the current stream when the view is clicked. The overlay's recording
 * flag chooses method 5 (start) or method 6 (stop). The receiver broadcast carries the channel
 * name and the stream URL, a short toast reports the action, and the flag is flipped before the
 * player control sends the broadcast.
 */
package com.cloud.widget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;

final class RecordToggleListener implements View.OnClickListener {
    final PlayerOverlay owner;

    RecordToggleListener(PlayerOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // The URL is read before the branch. Both start and stop send the same stream address, so
        // the receiver can match a stop to the recording it started.
        String url = this.owner.playerControl.getStreamUri().toString();
        // The flag changes as soon as the intent is built and does not wait for the receiver to
        // confirm. The next click therefore always sends the other method.
        if (!this.owner.recording) {
        	Toast.makeText(DorraRixApplication.getInstance(), R.string.player_record_start, Toast.LENGTH_SHORT).show();
            intent.setAction("com.cloud.receiver.record_receiver");
            intent.putExtra("method", 5);
            intent.putExtra("channelName", this.owner.playerControl.getChannelName());
            intent.putExtra("url", url);
            this.owner.recording = true;
        }else{
        	Toast.makeText(DorraRixApplication.getInstance(), R.string.player_record_stop, Toast.LENGTH_SHORT).show();
            intent.setAction("com.cloud.receiver.record_receiver");
            intent.putExtra("method", 6);
            intent.putExtra("channelName", this.owner.playerControl.getChannelName());
            intent.putExtra("url", url);
            this.owner.recording = false;
        }
        // The intent is sent only after the branch, so exactly one start or stop request goes out
        // on each click.
        this.owner.playerControl.sendBroadcast2(intent);
    }
}
