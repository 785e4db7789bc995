/*
 * Fullscreen player chrome: inflates video_fullscreen_layout into this view and wires a top bar
 * (back, title, speed) and a bottom controller (play/pause, time labels, a 0–100 seek bar,
 * settings) to the inherited playback. showControls reveals both bars, starts a progress loop that
 * refreshes the bar and labels every second while the panel is visible, and schedules hideTask.
 * Dragging the bar or pressing D-pad left/right sets userSeeking, which halts the loop. A drag
 * release, or centre/enter during a D-pad seek, converts the percentage back to a position, seeks,
 * and restarts the controls. Player callbacks refresh the play/pause icon through posted
 * runnables.
 */
package com.dorrarix.modules.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarix.R;
import com.dorrarix.sdk.utils.StringUtils;
import com.dorrarix.ui.base.views.BaseAnimRelativeLayout;
import com.dorrarix.ui.base.views.BaseRelativeLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FullscreenVideoView extends VideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView backButton;
    private TextView titleView, speedView;
    private BaseAnimRelativeLayout topLayout;

    private BaseRelativeLayout mediaController;
    private ImageView playPauseButton;
    private TextView currentTimeView, totalTimeView;
    private SeekBar progressBar;
    private TextView settingsView;
    private BaseAnimRelativeLayout controllerPanel;

    /**
     * True between startProgressUpdates and stopProgressUpdates; progressTask reschedules itself
     * only while it is true.
     */
    protected boolean progressUpdating = false;
    /**
     * Set by a drag start or a D-pad step and cleared in onStopTrackingTouch; while it is set,
     * progressTask stops rescheduling and centre/enter commits the seek.
     */
    protected boolean userSeeking = false;

    public FullscreenVideoView(@NonNull Context context) {
        super(context);
    }

    public FullscreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullscreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected ViewGroup inflateLayout(Context context) {
        try {
            // Passing this as the root attaches the layout directly, and the views are looked up
            // right after; failures are printed and the method returns null.
            View.inflate(context, R.layout.video_fullscreen_layout, this);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.video_title);
        speedView = findViewById(R.id.video_speed);
        topLayout = findViewById(R.id.layout_top);

        playPauseButton = findViewById(R.id.play_pause);
        currentTimeView = findViewById(R.id.current_time);
        progressBar = findViewById(R.id.seek_progress);
        totalTimeView = findViewById(R.id.total_time);
        settingsView = findViewById(R.id.user_settings);
        mediaController = findViewById(R.id.media_controller);

        controllerPanel = findViewById(R.id.media_controller_panel);

        // In the layout editor preview, views are still looked up but no listeners or animations
        // are attached.
        if (isInEditMode()) return;

        if (backButton != null)
            backButton.setOnClickListener(this);
        if (settingsView != null)
            settingsView.setOnClickListener(this);
        if (playPauseButton != null)
            playPauseButton.setOnClickListener(this);
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(this);
            // The maximum of 100 makes progress a percentage; every conversion back to a position
            // divides by 100.
            progressBar.setMax(100);
        }
        // The top bar uses the same arguments for its show and hide animations, as does the panel,
        // and all four listeners do nothing.
        topLayout.setShowAnimation(1, 500, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        topLayout.setHideAnimation(1, 500, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        controllerPanel.setShowAnimation(2, 500, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        controllerPanel.setHideAnimation(2, 500, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }

    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
        // A null title leaves the previous text in place while still reaching the parent's
        // setTitle.
        if (title != null) titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and settings clicks go to the inherited mediaControllerClickListener, and nothing
        // happens when none is set.
        if (id == R.id.back_button || id == R.id.user_settings) {
            if (mediaControllerClickListener != null)
                mediaControllerClickListener.onMediaControllerClick(v);
        } else if (id == R.id.play_pause) {
            togglePlayPause();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the label, and no seek happens here; with duration 200000 and progress
        // 25, the label shows formatTime(50000).
        if (!fromUser) {
            return;
        }

        long duration = getDuration();
        long newPosition = (duration * progress) / 100L;
        if (currentTimeView != null)
            currentTimeView.setText(StringUtils.formatTime(newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // showControls multiplies by 1000, so 3600000 becomes 3,600,000,000 ms before hideTask
        // fires. Removing progressTask stops the loop from moving the thumb under the finger.
        showControls(3600000);//一直显示
        userSeeking = true;
        removeCallbacks(progressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            try {
                // Same percentage maths as the label: duration 200000 at progress 50 seeks to
                // 100000, narrowed to int.
                int position = (int)((Number)Long.valueOf(getDuration()*seekBar.getProgress() / 100L)).longValue();
                this.seekTo(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Cleared before showControls so the progress loop it restarts keeps rescheduling.
        userSeeking = false;
        updatePlayPauseIcon();
        showControls(5);//显示5s后隐藏提示
    }

    public boolean isPanelVisible() {
        return controllerPanel.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are consumed only while playing back with the panel shown; otherwise false lets
        // other handlers process them.
        if (!isInPlaybackState() || !isPanelVisible()){
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekByStep(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekByStep(1);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // During a D-pad seek, centre/enter commits it exactly as a drag release would;
                // otherwise it toggles playback.
                if (userSeeking) onStopTrackingTouch(progressBar);
                else togglePlayPause();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showControls(int hideTimeout) {
        // hideTimeout is in seconds; 0 or less leaves the controls up with no hide scheduled.
        super.showControls(hideTimeout);
        // show() is called only while the panel is hidden; the top bar is shown along with it
        // without its own visibility check.
        if (!isPanelVisible()) {
            if (controllerPanel != null)
                controllerPanel.show();
            if (topLayout != null)
                topLayout.show();
        }
        startProgressUpdates();
        updatePlayPauseIcon();
        // Any earlier hide is cancelled so the timeout from the latest call wins.
        removeCallbacks(hideTask);
        if (hideTimeout > 0)
            postDelayed(hideTask, hideTimeout * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps progressTask from staying queued after the view leaves the window.
        stopProgressUpdates();
    }

    private void updatePlayPauseIcon() {
        if (playPauseButton == null) return;
        // Posting defers the check, so the icon matches isPlaying() at the moment the runnable
        // runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (playPauseButton == null) return;
                if (isPlaying()) {
                    playPauseButton.setImageResource(R.drawable.outline_pause_circle_outline_white_36);
                } else {
                    playPauseButton.setImageResource(R.drawable.ic_play_circle_outline_white_36dp);
                }
            }
        });
    }

    @Override
    protected void onPlaybackStarted() {
        super.onPlaybackStarted();
        updatePlayPauseIcon();
    }

    @Override
    protected void onPlaybackPaused() {
        super.onPlaybackPaused();
        updatePlayPauseIcon();
    }

    @Override
    protected void onPrepared(IMediaPlayer iMediaPlayer) {
        super.onPrepared(iMediaPlayer);
        updatePlayPauseIcon();
    }

    @Override
    protected void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Here the icon refresh is queued before the parent handles the info event, not after it.
        updatePlayPauseIcon();
        super.onInfo(iMediaPlayer, what, extra);
    }

    @Override
    public void onControlsVisibilityChanged(boolean visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                // Every visibility change zeroes the bar and labels; once shown, progressTask
                // fills them again on its next tick.
                resetProgress();
            }
        });
        super.onControlsVisibilityChanged(visibility);
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Passing 0 lets updateProgressUi substitute getBufferPercentage() whenever that is
            // positive.
            if (isPanelVisible())
                setTextAndProgress(0);
            if (progressUpdating && !userSeeking) {
                // The loop repeats every 1000 ms and ends once stopProgressUpdates runs or a seek
                // begins.
                postDelayed(this, 1000);
            }
        }
    };
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Posted by showControls after its timeout.
            hideControls();
        }
    };

    @Override
    public void hideControls() {
        super.hideControls();
        // Stopping the loop here means progress is not refreshed while the controls are hidden.
        stopProgressUpdates();
        if (controllerPanel != null)
            controllerPanel.hide();
        if (topLayout != null)
            topLayout.hide();
    }

    public void setVideoSpeed(String option) {
        // A null option or a missing speed view leaves the label unchanged.
        if (speedView != null && option != null)
            speedView.setText(option);
    }

    protected void startProgressUpdates() {
        // Clearing first keeps a single progressTask chain queued; the first tick comes 300 ms
        // later.
        stopProgressUpdates();
        progressUpdating = true;
        postDelayed(progressTask, 300);
    }

    protected void stopProgressUpdates() {
        progressUpdating = false;
        removeCallbacks(progressTask);
    }

    protected void setTextAndProgress(int bufferPercentage) {
        updateProgressAndTime(bufferPercentage, false);
    }

    protected void updateProgressAndTime(int bufferPercentage, boolean force) {
        // 避免没有进度
        int mediaPosition = getCurrentPosition();
        // A zero duration is replaced by 1 to avoid division by zero; position 30000 of 120000
        // gives 30000 * 100 / 120000 = 25.
        int mediaDuration = getDuration();
        int total = mediaDuration == 0 ? 1 : mediaDuration;
        int progress = mediaPosition * 100 / total;
        updateProgressUi(progress, bufferPercentage, mediaPosition, mediaDuration, force);
    }

    protected void updateProgressUi(int percent, int bufferPercentage,int currentTime, int duration, boolean forceUpdate) {
        if (progressBar == null || currentTimeView == null || totalTimeView == null) return;
        int progress = percent;
        // The player's own buffer percentage overrides the argument whenever it is above 0.
        if (getBufferPercentage() > 0)
            bufferPercentage = getBufferPercentage();

        // Buffering above 94 is shown as full: 95 becomes 100, while 94 stays 94.
        setSecondaryProgress(bufferPercentage > 94 ? 100 : bufferPercentage);
        totalTimeView.setText(StringUtils.formatTime(duration));
        currentTimeView.setText(StringUtils.formatTime(currentTime));
        // A computed 0 leaves the bar where it is unless forced; resetProgress zeroes the bar
        // directly instead.
        if (progress != 0 || forceUpdate) {
            progressBar.setProgress(progress);
        }
    }

    protected void setSecondaryProgress(int percent) {
        if (progressBar == null )
            return;
        else{
            // A percent of 0 keeps the previous secondary progress rather than clearing it.
            if (percent == 0)
                return;
        }
        progressBar.setSecondaryProgress(percent);
    }

    protected void resetProgress() {
        if (progressBar == null || totalTimeView == null || currentTimeView == null)
            return;
        // Sets the bar directly because setSecondaryProgress ignores 0.
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        totalTimeView.setText(StringUtils.formatTime(0));
        currentTimeView.setText(StringUtils.formatTime(0));
    }

    protected void seekByStep(int step) {
        stopProgressUpdates();
        userSeeking = true;
        // Moves one percent per press, clamped by the seek bar to 0–100; no seek happens until
        // onStopTrackingTouch.
        progressBar.incrementProgressBy(step);
        int total = getDuration();
        // With total 200000 and progress 41, this gives 200000 / 100.0 * 41 = 82000, capped at
        // total.
        long timestamp = (long) (((double)total)/100.0*((double)progressBar.getProgress()));
        if (timestamp > (long) total) timestamp = (long) total;
        totalTimeView.setText(StringUtils.formatTime((long) total));
        currentTimeView.setText(StringUtils.formatTime(timestamp));
    }

}
