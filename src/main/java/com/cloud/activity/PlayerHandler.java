package com.cloud.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The player screen's handler. The player's callbacks, the traffic monitor and the channel
 * loaders (which run on other threads) post here, so every view change runs on the UI thread.
 */
final class PlayerHandler extends Handler {
    final PlayerActivity activity;

    PlayerHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 16385: // buffered percentage in arg1
                activity.seekBar.setSecondaryProgress(msg.arg1);
                break;
            case 16386: // the stream ended: open it again
                activity.releasePlayer();
                activity.startPlayback(activity.playUrl, activity.surfaceHolder);
                break;
            case 16388: // player info in arg1: the loading views show while it buffers
                if (msg.arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.loadingLabel.setVisibility(View.VISIBLE);
                } else if (msg.arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    activity.loadingBar.setVisibility(View.GONE);
                    activity.loadingLabel.setVisibility(View.GONE);
                }
                break;
            case 16391: // the video size is known
                activity.applyAspectRatio(activity.surfaceView, activity.aspectMode);
                break;
            case 16392: // received speed in KB/s in arg1
                activity.loadingLabel.setText(String.format(PlayerActivity.loadingMessage, msg.arg1));
                break;
            case 16393: // play playUrl
                activity.startPlayback(activity.playUrl, activity.surfaceHolder);
                break;
            case 16401: // a new channel was chosen
                activity.showChannelInfo();
                activity.showChannelTitle();
                break;
            case 16402: // digit entry done: numberInput is the number shown in the channel list
                int position = activity.channelAdapter.getChannelIndex(activity.numberInput);
                if (position >= 0) {
                    activity.playChannelItem(activity.channelAdapter.getChannelAt(position));
                    activity.showChannelTitle();
                }
                activity.numberHint.setVisibility(View.GONE);
                activity.numberInput = -1;
                break;
            case 16404:
                activity.epgList.setVisibility(View.GONE);
                break;
            case 16405:
                activity.epgList.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
