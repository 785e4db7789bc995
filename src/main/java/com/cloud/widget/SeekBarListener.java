/*
 * Drives seeking from the PlayerOverlay seek bar. A drag stops the progress loop and keeps the
 * controls up for an hour. With live seeking on, it also mutes music and resumes a paused player
 * so scrubbing plays. Every user change maps per mille to milliseconds, seeks when live seeking is
 * on, and shows the time. Release seeks once if live seeking is off, or re-pauses, then unmutes
 * and restarts the loop 1 s later.
 */
package com.cloud.widget;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import com.cloud.util.TimeFormatter;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerOverlay controller;
    private boolean wasPlaying;

    SeekBarListener(PlayerOverlay controller) {
        this.controller = controller;
        this.wasPlaying = false;
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar bar) {
        controller.userSeeking = true;
        controller.showForTimeout(3600000);
        controller.handler.removeMessages(PlayerOverlay.HANDLER_PROGRESS);
        // True when the player was paused at drag start; release then pauses it again.
        wasPlaying = !controller.playerControl.isPlaying();
        if (controller.seekEnabled) {
            controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            if (wasPlaying) {
                controller.playerControl.resume();
            }
        }
    }

    @Override
    public final void onProgressChanged(final SeekBar bar, final int progress,
                                  final boolean fromuser) {
        if (!fromuser) {
            return;
        }

        // With a duration of 120,000 ms, progress 250 gives 30,000 ms.
        long newpos = (controller.duration * progress) / 1000L;
        String time = TimeFormatter.formatDuration(newpos);
        if (controller.seekEnabled) {
            controller.playerControl.seekTo(newpos);
        }
        controller.showOperationInfo(time, 1500);
        controller.currentTimeText.setText(time);
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar bar) {
        if (!controller.seekEnabled) {
            controller.playerControl.seekTo(controller.duration * bar.getProgress() / 1000L);
        } else {
            if (wasPlaying) {
                controller.playerControl.pause();
            }
        }
        controller.operationInfo.setVisibility(View.GONE);
        controller.showForTimeout(3000);
        controller.handler.removeMessages(PlayerOverlay.HANDLER_PROGRESS);
        controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        controller.userSeeking = false;
        controller.handler.sendEmptyMessageDelayed(PlayerOverlay.HANDLER_PROGRESS, 1000);
    }
}
