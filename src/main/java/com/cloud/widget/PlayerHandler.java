/*
 * Runs the overlay's timed UI work on this handler's thread, chosen by message code. The codes
 * cover hiding the controls, a self-rescheduling progress tick and clock, and hiding the info and
 * hint views. A delayed channel jump also hides its message two seconds later.
 */
package com.cloud.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cloud.R;
import com.cloud.model.Channel;
import com.cloud.util.TimeFormatter;

import java.lang.ref.WeakReference;

/**
 * 只持有弱引用，避免Handler导致内存泄露
 */
final class PlayerHandler extends Handler {
    private WeakReference<PlayerOverlay> hostRef;

    public PlayerHandler(PlayerOverlay overlay) {
        this.hostRef = new WeakReference<PlayerOverlay>(overlay);
    }

    @Override
    public final void handleMessage(Message msg) {
        PlayerOverlay player = hostRef.get();
        // If the overlay has already been collected, pending messages do nothing.
        if (player == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                player.hideControls();
                break;
            case 2:
                long pos = player.updateProgress();
                if (!player.seeking && player.controlsVisible) {
                    msg = obtainMessage(2);
                    // The delay puts the next tick on the next multiple of 1000 of pos: a pos of
                    // 12345 gives 655. The ticking stops once seeking starts or the controls are
                    // hidden.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    player.onProgressTick();
                }
                break;
            case 3:
                if (!player.controlsVisible) {
                    player.keepControlsOn();
                }
                break;
            case 4:
                player.timeView.setText(TimeFormatter.currentTime());
                // Reposts itself every second, so the clock keeps updating until this message is
                // removed from the queue.
                sendEmptyMessageDelayed(4, 1000);
                break;
            case 5:
                player.infoView.setVisibility(View.GONE);
                break;
            case 6:
                player.hintView.setVisibility(View.GONE);
                break;
            case 16402:
                // 获取目标频道的Index
                int index = player.channelList.indexOf(player.targetChannelId);
                if (index >= 0) {
                    // 播放该频道
                    Channel channel = player.channelList.get(index);
                    player.playerControl.playChannel(channel);
                    player.onChannelChanged();
                } else {
                    // 显示提示消息
                    player.messageView.setText(R.string.message_list_end);
                }

                // 不显示频道信息
                player.hideChannelInfo();

                // Hide message view later
                sendEmptyMessageDelayed(16403, 2000);
                break;
            case 16403:
                player.hideMessage();
                break;
        }
    }
}
