/*
 * Plays one address at a time on a SurfaceView through an AndroidMediaPlayer, and offers
 * subclasses hooks for prepared, info, start and pause events, plus an overlay layout. Playback
 * opens only when both a path and a live surface exist, so setVideoPath and surfaceCreated each
 * try to open, and whichever comes second succeeds. Each open first releases the previous player;
 * losing the surface, leaving the window or an error release it as well. Control calls do nothing
 * until the player reports prepared, and a prepared player starts by itself.
 */
package com.dorrarix.modules.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrarix.sdk.utils.Logger;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video on its surface, played from its address (setVideoPath) by the system's decoder, as the
 * app's live players play, with the layout of the view's kind over it (inflateLayout). It starts
 * once it is prepared and lets its decoder go when its surface or the view goes.
 */
public class BaseVideoView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Null while no video is open; replaced on each open.
     */
    protected IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String path;
    /**
     * True only from onPrepared until the next release; it gates every control call.
     */
    private boolean prepared;
    /**
     * The last percent reported; release does not reset it, so it keeps the old video's value
     * until the new one reports.
     */
    private int bufferPercentage;

    public BaseVideoView(Context context) {
        super(context);
        initLayout(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * The surface first, the view's layout over it; the view takes the remote's keys, as the
     * system's video view does.
     */
    protected void initLayout(Context context) {
        setFocusable(true);
        SurfaceView surface = new SurfaceView(context);
        // Added first, so the overlay inflated after it draws above the video.
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(this);
        inflateLayout(context);
    }

    protected ViewGroup inflateLayout(Context context) {
        // Subclasses return their overlay here; the base has none, and initLayout ignores the
        // returned value.
        return null;
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        // Path and surface can arrive in either order; the call that brings in the second one
        // opens the video.
        if (path == null || surfaceHolder == null) {
            return;
        }
        // Releasing first means a new path replaces the running player instead of leaving two
        // alive.
        release();
        mediaPlayer = new AndroidMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                prepared = true;
                BaseVideoView.this.onPrepared(player);
                // Play begins as soon as preparation ends; subclasses see onPrepared before start
                // runs.
                start();
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, int what, int extra) {
                BaseVideoView.this.onInfo(player, what, extra);
                // Returning true marks every info event as handled.
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                Logger.e("DorraRix/Video", "error " + what + "/" + extra + " playing " + path);
                // The failed player is dropped, so control calls do nothing until setVideoPath or
                // a new surface opens it again; subclasses see the error as a pause.
                release();
                onPlaybackPaused();
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer player) {
                // The end of the stream reaches subclasses as a pause; the player is kept and
                // stays prepared, so control calls still reach it.
                onPlaybackPaused();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer player, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Logger.e("DorraRix/Video", e.toString());
            release();
        }
    }

    public void start() {
        if (isInPlaybackState()) {
            // Before preparation this does nothing; the prepared listener calls it once the player
            // is ready.
            mediaPlayer.start();
            onPlaybackStarted();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            onPlaybackPaused();
        }
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void seekTo(int position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null && prepared;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // The player's milliseconds narrowed to int; 0 until prepared.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * With no player this does nothing; the path is kept, so the next surface reopens the same
     * video.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    protected void onPrepared(IMediaPlayer player) {
    }

    protected void onInfo(IMediaPlayer player, int what, int extra) {
    }

    protected void onPlaybackStarted() {
    }

    protected void onPlaybackPaused() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops openVideo until a new surface arrives; the path stays, so
        // surfaceCreated reopens it.
        surfaceHolder = null;
        release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the player as well.
        release();
    }
}
