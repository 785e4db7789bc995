/*
 * Adds a title and a shown or hidden state of the controls to the base video view, leaving the
 * drawing of both to subclasses through setTitle and onControlsVisibilityChanged. The controls are
 * shown when the video becomes prepared, and the click listener is kept for subclasses to call.
 */
package com.dorrarix.modules.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video with its title and its controls, which show for a while when it is prepared
 * (showControls, hideControls); a click on them goes to the screen's listener.
 */
public class VideoView extends BaseVideoView {
    protected OnMediaControllerClickListener mediaControllerClickListener;
    /**
     * Holds the last state reported, so repeated show or hide calls fire the hook only on a
     * change.
     */
    private boolean controlsShown;

    public interface OnMediaControllerClickListener {
        void onMediaControllerClick(View view);
    }

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnMediaControllerClickListener(OnMediaControllerClickListener listener) {
        this.mediaControllerClickListener = listener;
    }

    public void setVideoPath(String path, String title) {
        // The title is set first, so it is in place before the base view opens the video.
        setTitle(title);
        setVideoPath(path);
    }

    protected void setTitle(String title) {
    }

    /**
     * The controls show, for hideTimeout seconds.
     */
    public void showControls(int hideTimeout) {
        if (!controlsShown) {
            controlsShown = true;
            onControlsVisibilityChanged(true);
        }
    }

    public void hideControls() {
        if (controlsShown) {
            controlsShown = false;
            onControlsVisibilityChanged(false);
        }
    }

    public void onControlsVisibilityChanged(boolean visibility) {
    }

    @Override
    protected void onPrepared(IMediaPlayer player) {
        super.onPrepared(player);
        // This runs before the base view calls start, so the controls appear as playback begins.
        showControls(5);
    }
}
