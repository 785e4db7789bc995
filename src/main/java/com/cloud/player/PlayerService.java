package com.cloud.player;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import com.cloud.play.MediaPlayer;
import com.dorrarix.sdk.utils.Logger;

import java.util.HashMap;

/**
 * Plays one stream at a time for VideoActivity, which binds it through PlayerBinder, and reports
 * the player's progress to the activity's PlayerCallback. An incoming call pauses it
 * (CallStateListener).
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
	PlayerCallback callback;
	private MediaPlayer player;
	private SurfaceHolder holder;
	private Uri mediaUri;
	private float startFraction;
	private boolean initialized;
	private boolean buffering;
	private int bufferPercent;
	/**
	 * Why playback was paused: 1 when the surface went away while playing, 3 for a phone call.
	 */
	private int state;
	private int bufferSize;
	private int videoQuality;
	private boolean deinterlace;
	private PhoneStateListener callStateListener;

	@Override
	public void onCreate() {
		super.onCreate();
		callStateListener = new CallStateListener(this);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PlayerBinder(this);
	}

	/**
	 * True once the stream is open, until the player is released.
	 */
	final boolean isInitialized() {
		return initialized;
	}

	final void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	final boolean hasMediaUri() {
		return mediaUri != null;
	}

	final Uri getMediaUri() {
		return mediaUri;
	}

	/**
	 * Opens uri in a new player. A startFraction between 0 and 1 starts that far into the stream;
	 * any other value starts at the beginning.
	 */
	final void play(Uri uri, float startFraction, PlayerCallback callback) {
		this.callback = callback;
		closePlayer();
		mediaUri = uri;
		this.startFraction = startFraction;
		callback.showLoading();
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnVideoSizeChangedListener(this);
		player.setOnHWRenderFailedListener(new HWRenderFailedHandler(this));
		player.setDisplay(holder);
		try {
			player.setDataSource(this, uri);
			player.prepareAsync();
		} catch (Exception e) {
			Logger.e("DorraRix/PlayerService", e.toString());
			callback.onChannelSwitch();
		}
	}

	final void setDisplay(SurfaceHolder holder) {
		this.holder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	final void releaseSurface() {
		setDisplay(null);
	}

	final void start() {
		if (initialized) {
			player.start();
		}
	}

	final void pause() {
		if (initialized) {
			player.pause();
		}
	}

	final void stop() {
		if (initialized) {
			player.stop();
		}
	}

	/**
	 * Closes the player, telling the callback while it closes and once it has closed.
	 */
	final void release() {
		if (player != null) {
			callback.onStreamError();
			closePlayer();
			callback.onFinished();
		}
	}

	private void closePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		initialized = false;
		buffering = false;
		bufferPercent = 0;
	}

	final boolean isPlaying() {
		return initialized && player.isPlaying();
	}

	final boolean isBuffering() {
		return buffering;
	}

	final void setState(int state) {
		this.state = state;
	}

	/**
	 * True when playback was paused only because the surface went away, so it goes on without a
	 * picture.
	 */
	final boolean shouldResume() {
		return initialized && state == 1;
	}

	final void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	final void setVideoQuality(int videoQuality) {
		this.videoQuality = videoQuality;
	}

	final void setDeinterlace(boolean deinterlace) {
		this.deinterlace = deinterlace;
	}

	/**
	 * Hands the buffer size, quality and deinterlace settings to the player.
	 */
	final void prepareVideo() {
		if (player != null) {
			player.setBufferSize(bufferSize);
			player.setVideoQuality(videoQuality);
			player.setDeinterlace(deinterlace);
		}
	}

	final int getVideoWidth() {
		return initialized ? player.getVideoWidth() : 0;
	}

	final int getVideoHeight() {
		return initialized ? player.getVideoHeight() : 0;
	}

	final float getVideoAspectRatio() {
		int height = getVideoHeight();
		return height > 0 ? (float) getVideoWidth() / height : 0f;
	}

	final long getCurrentPosition() {
		return initialized ? player.getCurrentPosition() : 0;
	}

	final long getDuration() {
		return initialized ? player.getDuration() : 0;
	}

	/**
	 * Seeks to a fraction of the duration, for example 0.25 of 240000 ms is 60000 ms.
	 */
	final void seekTo(float fraction) {
		if (initialized) {
			player.seekTo((int) (fraction * getDuration()));
		}
	}

	/**
	 * The buffered share of the stream, from 0 to 1.
	 */
	final float getBufferProgress() {
		return bufferPercent / 100f;
	}

	final int getBufferPercent() {
		return bufferPercent;
	}

	/**
	 * The picture at the current position, or null when the stream gives none.
	 */
	final Bitmap getCurrentFrame() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(mediaUri.toString(), new HashMap<String, String>());
			return retriever.getFrameAtTime(getCurrentPosition() * 1000L);
		} catch (Exception e) {
			Logger.e("DorraRix/PlayerService", e.toString());
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onPrepared(android.media.MediaPlayer mp) {
		initialized = true;
		if (startFraction > 0f && startFraction < 1f) {
			seekTo(startFraction);
		}
		callback.onPlaybackStarted();
	}

	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		callback.onRetry();
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		callback.onChannelSwitch();
		return true;
	}

	@Override
	public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				buffering = true;
				callback.onBufferingStart();
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				buffering = false;
				callback.onBufferingEnd();
				break;
			case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				callback.onBitrateChanged(extra);
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}

	@Override
	public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
		callback.refreshControls();
	}
}
