/*
 * Full-screen player that plays a channel stream or a media URI through a PlayerService. onCreate
 * loads playback preferences into static settings, reads the launch intent into the media URI and
 * channel fields, and registers screen, user-present, battery and headset receivers; onStart binds
 * the service, onStop releases its surface and unbinds, and onDestroy unregisters the receivers.
 * Lifecycle methods and the start, pause and seek controls call into the service only after
 * isPlayerReady. Channel changes go through a single pending stream-code request gated by
 * readyToStream.
 */
package com.cloud.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.global.DorraRixApplication;
import com.cloud.play.LibsChecker;
import com.cloud.tv.R;
import com.cloud.util.BitmapUtils;
import com.cloud.util.FileUtils;
import com.cloud.util.IntentUriUtils;
import com.cloud.util.ProgramSchedule;
import com.cloud.util.ToastUtils;
import com.cloud.widget.PlayerControl;
import com.cloud.widget.PlayerOverlay;
import com.cloud.widget.VideoView;
import com.cloud.widget.VideoViewListener;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.utils.SystemUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("HandlerLeak")
public class VideoActivity extends Activity implements VideoViewListener, PlayerControl {
	/**
	 * Static, so the settings read in one onCreate are shared by every instance; 0 when the
	 * video_ratio preference is absent, and passed to each layoutVideo call.
	 */
	private static float videoRatio;
	static boolean deinterlace;
	/**
	 * Defaults to -16; a stored preference of 1 is turned into -16 as well. applyPlayerSettings
	 * pushes it to the service along with bufferSize and deinterlace.
	 */
	static int videoQuality = -16;
	static int bufferSize = 4096;
	private static final IntentFilter userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
	/**
	 * Also matches ACTION_SCREEN_OFF, added in the static block, so one ScreenReceiver sees both
	 * screen events.
	 */
	private static final IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	private static final IntentFilter headsetPlugFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
	private static final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

	static {
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
	}

	/**
	 * Set by finishPlayback; when it is set and the player is not ready, onResume rebuilds the
	 * session from the launch intent.
	 */
	boolean needsReload;
	PlayerOverlay controller;
	PlayerService playerService;
	ProgressBar progressBar;
	String[] epgEntries;
	TextView epgFirstView;
	TextView epgSecondView;
	TextView channelTitleView;
	public int channelId;
	public String channelName;
	String displayName;
	String title;
	int loopCount;
	boolean saveUri;
	int parentId;
	VideoView videoView;
	View loadingView;
	TextView statusView;
	Uri mediaUri;
	boolean screenOff;
	AtomicBoolean restarting2;
	int category;
	int selectedIndex;
	/**
	 * Starts false, so no stream-code request can go out before the first onResume.
	 */
	boolean readyToStream;
	boolean surfaceReady;
	/**
	 * Checked by surfaceCreated before posting message 0 and by onStop before unbinding; onStop
	 * clears it.
	 */
	boolean serviceBound;
	Object lock;
	Handler handler;
	PlayerCallback playbackCallback;
	boolean resumeAfterHeadset;

	private String epgRaw;
	private View rootView;
	/**
	 * True only once onCreate passes the library check and finishes setup; while false, the
	 * lifecycle methods here and isPlayerReady skip all player work.
	 */
	private boolean serviceReady;
	private ServiceConnection serviceConnection;
	private ScreenReceiver screenReceiver;
	private NetworkReceiver userPresentReceiver;
	private VideoActivity$HeadsetPlugReceiver headsetReceiver;
	private BatteryReceiver batteryReceiver;
	private boolean receiversRegistered;
	private boolean fromStart;
	private boolean lockScreen;
	/**
	 * Makes prepareMedia build the overlay only once; later calls just refresh the display name
	 * and title.
	 */
	private boolean controlsCreated;
	/**
	 * A fraction read from the startPosition extra, -1 when absent, used by getStartFraction
	 * unless fromStart is set.
	 */
	private float startPosition;
	private int videoMode;
	private boolean remoteControl;
	public VideoActivity() {
		super();
		videoMode = 2;
		needsReload = false;
		serviceReady = false;
		screenOff = false;
		category = 0;
		selectedIndex = 0;
		readyToStream = false;
		controlsCreated = false;
		restarting2 = new AtomicBoolean(Boolean.FALSE.booleanValue());
		surfaceReady = false;
		serviceBound = false;
		lock = new Object();
		handler = new PlayerHandler(this);
		playbackCallback = new PlayerCallbackImpl(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// When the library check returns false, setup stops here: no layout is set and
		// serviceReady stays false, so later lifecycle methods skip their player and receiver
		// work.
		if(LibsChecker.checkVitamioLibs(this)) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String value = preferences.getString("video_buf_size", null);

			if(value == null) {
				VideoActivity.bufferSize = 4096;
			}
			else {
				// A non-numeric stored value makes Integer.parseInt throw out of onCreate.
				VideoActivity.bufferSize = Integer.parseInt(value);
			}
			
			value = preferences.getString("video_quality", null);
			
			if(value == null) {
				VideoActivity.videoQuality = -16;
			}
			else {
				VideoActivity.videoQuality = Integer.parseInt(value);
				if(VideoActivity.videoQuality == 1) {
					VideoActivity.videoQuality = -16;
				}
			}

			value = preferences.getString("video_ratio", null);
			if(value == null) {
				VideoActivity.videoRatio = 0f;
			}
			else {
				VideoActivity.videoRatio = Float.parseFloat(value);
			}
			
			VideoActivity.deinterlace = preferences.getBoolean("video_deinterlace", false);
			value = preferences.getString("video_mode", null);
			if(value == null) {
				videoMode = 2;
			}
			else {
				videoMode = Integer.parseInt(value);
			}
			
			// Made here so onStart binds and onStop unbinds with the same instance.
			serviceConnection = new VideoServiceConnection(this);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// Runs before the layout is set; when the intent carries no usable URI it finishes the
			// activity, but onCreate still goes on to build the views.
			readIntent(getIntent());
			setContentView(R.layout.player_activity2);
			getWindow().setBackgroundDrawable(null);
			rootView = findViewById(R.id.rootView);
			videoView = (VideoView)findViewById(R.id.mSurface);
			videoView.setCallbacks(this, this);
			statusView = (TextView)findViewById(R.id.status);
			loadingView = findViewById(R.id.loadingView);
			progressBar = (ProgressBar)loadingView.findViewById(R.id.progressBar1);
			channelTitleView = (TextView)loadingView.findViewById(R.id.channelTitle);
			epgFirstView = (TextView)loadingView.findViewById(R.id.channelFirstEpg);
			epgSecondView = (TextView)loadingView.findViewById(R.id.channelSecondEpg);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// First call, so it registers the receivers; the second call, in onDestroy,
			// unregisters them.
			toggleReceivers();
			serviceReady = true;
		}
	}
	
	final void prepareMedia() {
		String name;
		if(!this.controlsCreated) {
			if(this.controller != null) {
				// Carries an existing overlay's lock state into the replacement before releasing
				// the old one.
				this.lockScreen = this.controller.isLocked();
				this.controller.release();
			}

			this.controller = new PlayerOverlay(this, this.lockScreen);
			this.controller.setPlayerControl(this);
			this.controller.setAnchorView(this.videoView.getRootView());
			this.controlsCreated = true;
		}

		if(this.mediaUri != null) {
			if(this.mediaUri.getScheme() != null && !this.mediaUri.getScheme().equals("file")) {
				// URIs with a non-file scheme use the last path segment, e.g. a path ending in
				// live/ch1.m3u8 gives ch1.m3u8.
				name = this.mediaUri.getLastPathSegment();
			}
			else {
				// File URIs and URIs without a scheme are resolved to a path and cut down to the
				// file name; a null path leaves the name null.
				name = FileUtils.getPath2(this.mediaUri.toString());
				if(name != null) {
					name = new File(name).getName();
				}
				else {
					name = null;
				}
			}

			if(name == null) {
				name = "null";
			}

			// An intent-supplied displayName, or the fixed name readIntent sets for channel
			// sessions, wins over the derived one.
			if(this.displayName == null) {
				this.displayName = name;
			}

			this.controller.setDisplayName(this.displayName);
		}

		this.updateTitle();
	}

	@Override
	public void onStart() {
		super.onStart();
		if(this.serviceReady) {
			// BIND_AUTO_CREATE creates the service if needed; onStop undoes this binding.
			this.bindService(new Intent(this, PlayerService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Allows one stream-code request again. startStream clears this flag, and the answer sets
		// it.
		this.readyToStream = true;
		if(this.serviceReady) {
			if(this.isPlayerReady()) {
				// Playback resumes only when the keyguard is not restricting input, so a locked
				// screen keeps it paused.
				if(!((KeyguardManager)this.getSystemService("keyguard")).inKeyguardRestrictedInputMode()) {
					this.resumePlayback();
				}
			}
			else {
				try {
					// Reload path: the session is rebuilt from the launch intent, with the current
					// lock, channel and EPG values written back into it.
					if(this.needsReload) {
						Uri previousUri = this.mediaUri;
						String previousName = this.displayName;
						if(this.isPlayerReady()) {
							this.playerService.stop();
							this.playerService.release();
						}

						// getIntent returns the launch intent, so these extras overwrite its
						// values for any later reload as well.
						Intent intent = this.getIntent();
						intent.putExtra("lockScreen", this.controller.isLocked());
						intent.putExtra("fromStart", false);
						intent.putExtra("displayName", previousName);
						intent.putExtra("channelId", this.channelId);
						// The key is spelled exactly as readIntent reads it; both must change
						// together.
						intent.putExtra("isRremoteControl", this.remoteControl);
						intent.putExtra("channelName", this.channelName);
						intent.putExtra("channelEpg", this.epgRaw);
						this.readIntent(intent);
						// readIntent recomputes the URI from the url extra or the intent data, so
						// the URI in use is put back afterwards.
						this.mediaUri = previousUri;
						if(this.rootView != null) {
							this.rootView.invalidate();
						}

						this.restarting2.set(false);
					}
				}
				catch(Exception ignored) {
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(this.serviceReady && (this.isPlayerReady()) && this.playerService != null && this.playerService.isPlaying()) {
			this.pausePlayback();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(this.serviceReady) {
			if(this.isPlayerReady()) {
				this.playerService.releaseSurface();
			}

			if(this.serviceBound) {
				this.unbindService(this.serviceConnection);
				this.serviceBound = false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.serviceReady) {
			// Second call, so it unregisters the receivers registered in onCreate.
			this.toggleReceivers();
			if((this.isPlayerReady()) && !this.playerService.isPlaying() && this.playerService != null) {
				// When SystemUtils.shouldKillProcess is true the whole process is killed at once;
				// otherwise the idle player is stopped and released.
				if(SystemUtils.shouldKillProcess()) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				else {
					this.playerService.stop();
					this.playerService.release();
				}
			}

			if(this.controller != null) {
				this.controller.release();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(this.isPlayerReady()) {
			// Re-lays out the video for the new configuration, then lets prepareMedia refresh the
			// overlay's name and title.
			this.updateVideoLayout();
			this.prepareMedia();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Leaving by back returns RESULT_OK with the file path and, when the player is ready, the
		// position and duration.
		this.finishWithResult(Activity.RESULT_OK);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The fixed entry keeps the saved bundle from being empty before the superclass adds its
		// state.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	private void readIntent(Intent intent) {
		Uri uri = null;
		String url = intent.getStringExtra("url");
		if(TextUtils.isEmpty(url)) {
			uri = IntentUriUtils.getUriFromIntent(intent);
			if(uri == null) {
				// No playable URI: the category and channel are recorded first so
				// finishWithResult(-7) can report the bad channel; the fields below are still read
				// from the intent afterwards.
				this.category = intent.getIntExtra("currentCategory", 0);
				this.channelId = intent.getIntExtra("channelId", 0);
				this.finishWithResult(-7);
			}
			else {
				String uriString = uri.toString();
				if(!uriString.equals(uri.toString())) {
					uri = Uri.parse(uriString);
				}
			}
		}
		else {
			// The channel's stream, as the stream code gives it, plays from the local engine.
			uri = Uri.parse(DorraRixCore.getSteamLocalUrl(url, DorraRixApplication.getInstance().getDeviceCode()));
		}

		this.mediaUri = uri;
		this.lockScreen = intent.getBooleanExtra("lockScreen", false);
		this.displayName = intent.getStringExtra("displayName");
		this.fromStart = intent.getBooleanExtra("fromStart", false);
		this.saveUri = intent.getBooleanExtra("saveUri", true);
		this.startPosition = intent.getFloatExtra("startPosition", -1f);
		this.loopCount = intent.getIntExtra("loopCount", 1);
		this.parentId = intent.getIntExtra("parentId", 0);
		this.category = intent.getIntExtra("currentCategory", 0);
		this.channelId = intent.getIntExtra("channelId", 0);
		this.channelName = intent.getStringExtra("channelName");
		this.epgRaw = intent.getStringExtra("channelEpg");
		// setStatusVisibility reads the first two entries of this array for a category session.
		this.epgEntries = ProgramSchedule.getSurroundingTimes(this.epgRaw);
		this.remoteControl = intent.getBooleanExtra("isRremoteControl", false);
		// Any nonzero channel id replaces the intent's displayName with a fixed name.
		if(this.channelId != 0) {
			this.displayName = "DorraRix";
		}
	}

	/**
	 * Registers the four receivers when none are registered and unregisters them otherwise;
	 * onCreate and onDestroy each call it once.
	 */
	private void toggleReceivers() {
		if(!this.receiversRegistered) {
			this.screenReceiver = new ScreenReceiver(this);
			this.registerReceiver(this.screenReceiver, screenFilter);
			// Listens for ACTION_USER_PRESENT, the broadcast sent when the user unlocks the
			// device.
			this.userPresentReceiver = new NetworkReceiver(this);
			this.registerReceiver(this.userPresentReceiver, userPresentFilter);
			this.batteryReceiver = new BatteryReceiver(this);
			this.registerReceiver(this.batteryReceiver, batteryFilter);
			this.headsetReceiver = new VideoActivity$HeadsetPlugReceiver(this);
			this.registerReceiver(this.headsetReceiver, headsetPlugFilter);
			this.receiversRegistered = true;
		}
		else {
			try {
				if(this.screenReceiver != null) {
					this.unregisterReceiver(this.screenReceiver);
				}

				if(this.userPresentReceiver != null) {
					this.unregisterReceiver(this.userPresentReceiver);
				}

				if(this.headsetReceiver != null) {
					this.unregisterReceiver(this.headsetReceiver);
				}

				if(this.batteryReceiver != null) {
					this.unregisterReceiver(this.batteryReceiver);
				}
			}
			catch(IllegalArgumentException ignored) {
			}

			// The flag is cleared even if unregistering threw, so the next call registers fresh
			// receivers.
			this.receiversRegistered = false;
		}
	}

	/**
	 * Sets a result intent with the media path and, when the player is ready, the playback
	 * position; finish runs even if building the result throws.
	 */
	final void finishWithResult(int resultCode) {
		try {
			// Drops any queued message 12 before finishing.
			this.handler.removeMessages(12);
			Intent result = new Intent();
			result.putExtra("filePath", this.mediaUri == null ? null : this.mediaUri.toString());
			if(this.isPlayerReady()) {
				// Position is a fraction of duration, e.g. 30000 of 120000 gives 0.25; a zero
				// duration gives NaN or Infinity instead of throwing.
				result.putExtra("position", (((double)this.playerService.getCurrentPosition())) / (((double)this.playerService.getDuration())));
				result.putExtra("duration", this.playerService.getDuration());
			}

			switch(resultCode) {
				case -7: {
					// For a category session, a bad link shows a toast and broadcasts method 4
					// with the channel id to the channel receiver; other result codes add nothing.
					if(this.category != 0) {
						ToastUtils.showToastResId(this, Toast.LENGTH_LONG, R.string.msg_bad_link);
						Intent broadcast = new Intent();
						broadcast.setAction("com.cloud.receiver.channel_receiver");
						broadcast.putExtra("method", 4);
						broadcast.putExtra("channelId", this.channelId);
						this.sendBroadcast(broadcast);
					}
					
					break;
				}
			}

			this.setResult(resultCode, result);
		}
		catch(Exception ignored) {
		}

		this.finish();
	}

	protected final void resumePlayback() {
		// isPlayerReady implies onCreate finished, so screenReceiver exists here; playback starts
		// only while that receiver reports the screen on and the service is neither buffering nor
		// playing.
		if(this.isPlayerReady() && this.screenReceiver.screenOn && !this.playerService.isBuffering() && !this.playerService.isPlaying()) {
			this.playerService.start();
		}
	}

	protected final void pausePlayback() {
		if(this.isPlayerReady()) {
			this.playerService.pause();
		}
	}

	final void updateTitle() {
		if(this.controller != null) {
			this.controller.setTitle(this.title);
		}
	}

	/**
	 * True when the top activity of the most recent running task has a class name ending in
	 * com.cloud.player.VideoActivity.
	 */
	static boolean isOnTop(VideoActivity activity) {
		return ((ActivityManager)activity.getSystemService("activity")).getRunningTasks(1).get(0).topActivity
				.flattenToString().endsWith("com.cloud.player.VideoActivity");
	}

	/**
	 * Copies the static buffer, quality and deinterlace settings into the service before
	 * prepareVideo, then lays out the video; does nothing while the player is not ready.
	 */
	static void applyPlayerSettings(VideoActivity activity) {
		if(activity.isPlayerReady()) {
			activity.playerService.setBufferSize(bufferSize);
			activity.playerService.setVideoQuality(videoQuality);
			activity.playerService.setDeinterlace(deinterlace);
			activity.playerService.prepareVideo();
			if(activity.videoView != null && activity.isPlayerReady()) {
				activity.updateVideoLayout();
			}
		}
	}

	final boolean isPlayerReady() {
		return this.serviceReady && this.playerService != null && this.playerService.isInitialized();
	}

	/**
	 * The player has closed, so the next onResume rebuilds the session from the launch intent.
	 */
	static void finishPlayback(VideoActivity activity) {
		activity.needsReload = true;
	}

	/**
	 * The stream-code request has its answer, so the next channel switch may send one.
	 */
	static void finishStreamRequest(VideoActivity activity) {
		activity.readyToStream = true;
	}

	/**
	 * Shows the loading view while a channel that failed to open is switched for the next one, and
	 * hides it once a channel opens.
	 */
	static void setSwitching(VideoActivity activity, boolean switching) {
		setStatusVisibility(activity, switching ? View.VISIBLE : View.GONE);
	}

	// Shows or hides the loading view; when shown for a channel, also fills in its name and EPG lines.
	static void setStatusVisibility(VideoActivity activity, int visibility) {
		if(activity.loadingView != null && activity.progressBar != null) {
			// For a category session, epgEntries must hold at least two entries.
			if(visibility == View.VISIBLE) {
				activity.loadingView.setVisibility(visibility);
				if(activity.category != 0) {
					activity.channelTitleView.setVisibility(View.VISIBLE);
					activity.channelTitleView.setText(String.format(activity.getString(R.string.loading_channel, activity.channelName)));
					// An empty current or next entry hides its line instead of showing an empty
					// label.
					if(!TextUtils.isEmpty(activity.epgEntries[0])) {
						activity.epgFirstView.setVisibility(View.VISIBLE);
						activity.epgFirstView.setText(String.format(activity.getString(R.string.epg_current, activity.epgEntries[0])));
					}
					else {
						activity.epgFirstView.setVisibility(View.GONE);
					}

					if(!TextUtils.isEmpty(activity.epgEntries[1])) {
						activity.epgSecondView.setVisibility(View.VISIBLE);
						activity.epgSecondView.setText(String.format(activity.getString(R.string.epg_next, activity.epgEntries[1])));
					}
					else {
						activity.epgSecondView.setVisibility(View.GONE);
					}
				}
				else {
					activity.channelTitleView.setVisibility(View.GONE);
					activity.epgFirstView.setVisibility(View.GONE);
					activity.epgSecondView.setVisibility(View.GONE);
				}
			}
			else {
				activity.loadingView.setVisibility(visibility);
			}
		}
	}

	/**
	 * Does no readiness check, so playerService must be non-null when called; sizes the video from
	 * the current mode, the ratio setting and the stream dimensions.
	 */
	final void updateVideoLayout() {
		this.videoView.layoutVideo(this.videoMode, VideoActivity.videoRatio, this.playerService.getVideoWidth(), this.playerService.getVideoHeight(), this.playerService.getVideoAspectRatio());
	}

	/**
	 * With clearChannel set, the channel id extra is overwritten with 0, which names no channel.
	 */
	static void sendChannelBroadcast(VideoActivity activity, boolean clearChannel) {
		Intent intent = new Intent();
		intent.setAction("com.cloud.receiver.tv_receiver");
		intent.putExtra("channelId", activity.channelId);
		if(clearChannel) {
			intent.putExtra("channelId", 0);
		}

		intent.putExtra("currentCategory", activity.category);
		activity.sendBroadcast(intent);
	}

	final float getStartFraction() {
		// fromStart yields 1.1; otherwise the intent's startPosition, -1 by default.
		// getCurrentPosition multiplies the result by duration, e.g. 0.5 of 200000 gives 100000.
		float fraction = this.fromStart ? 1.1f : this.startPosition;
		return fraction;
	}

	@Override
	public final int getBufferPercentage() {
		// Buffer progress is scaled by 100 and truncated, e.g. 0.456 becomes 45.
		return this.isPlayerReady() ? ((int)(this.playerService.getBufferProgress() * 100f)) : 0;
	}

	@Override
	public final long getCurrentPosition() {
		return this.isPlayerReady() ? this.playerService.getCurrentPosition() : ((long)(this.getStartFraction() * (((float)this.playerService.getDuration()))));
	}

	@Override
	public final long getDuration() {
		return this.isPlayerReady() ? this.playerService.getDuration() : 0;
	}

	@Override
	public final boolean isPlaying() {
		return this.isPlayerReady() ? this.playerService.isPlaying() : false;
	}

	@Override
	public final void pause() {
		if(this.isPlayerReady()) {
			this.playerService.pause();
		}
	}

	@Override
	public final void seekTo(long position) {
		if(this.isPlayerReady()) {
			// The absolute position becomes a fraction of duration, e.g. 60000 of 240000 seeks to
			// 0.25.
			this.playerService.seekTo(((float)((((double)position)) / (((double)this.playerService.getDuration())))));
		}
	}

	@Override
	public final void resume() {
		if(this.isPlayerReady()) {
			this.playerService.start();
		}
	}

	@Override
	public final float scaleProgress(float scaleFactor) {
		int videoWidth = this.playerService.getVideoWidth();
		int videoHeight = this.playerService.getVideoHeight();
		float aspectRatio = this.playerService.getVideoAspectRatio();
		// The factor is added as an offset to the current scale: at zoomedHeight 720 for a
		// 720-high video the base is 1.0, a factor of 1.1 gives 1.1, and zoomedHeight becomes 792.
		float scale = (((float)this.videoView.zoomedHeight)) / (((float)videoHeight)) + (scaleFactor - 1f);
		// Keep the scaled video within 2048 px per side and at least half size
		if((((float)videoWidth)) * scale >= 2048f) {
			// For example, a 1920-wide video at scale 1.2 would be 2304 px wide, so the scale
			// drops to 2048/1920, about 1.067.
			scale = 2048f / (((float)videoWidth));
		}

		if((((float)videoHeight)) * scale >= 2048f) {
			scale = 2048f / (((float)videoHeight));
		}

		if(scale < 0.5f) {
			scale = 0.5f;
		}

		this.videoView.zoomedHeight = ((int)((((float)videoHeight)) * scale));
		this.videoView.layoutVideo(this.videoMode, VideoActivity.videoRatio, videoWidth, videoHeight, aspectRatio);
		return scale;
	}

	/**
	 * Saves the current video frame as a JPEG under the public Pictures directory and reports the
	 * result in a toast.
	 */
	@Override
	public final void stop() {
		boolean mounted = "mounted_ro".equals(Environment.getExternalStorageState());
		// Read-only external storage passes this check, as does writable storage.
		if(mounted || "mounted".equals(Environment.getExternalStorageState())) {
			mounted = true;
		}
		else {
			mounted = false;
		}

		if(!mounted) {
			ToastUtils.showToastResId(this, Toast.LENGTH_SHORT, R.string.msg_no_sdcard);
		}
		else {
			Uri imageUri = null;
			Bitmap frame = this.playerService.getCurrentFrame();
			if(frame != null) {
				File directory = new File(Environment.getExternalStoragePublicDirectory("Pictures") + "/" + "DorraRix");

				if(!directory.exists()) {
					directory.mkdirs();
				}

				// Named by the current time to the second in yyyyMMddHHmmss form, so two captures
				// in the same second get the same file name.
				File imageFile = new File(directory.getPath() + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".jpg");
				if(BitmapUtils.saveBitmap(frame, imageFile.getPath())) {
					imageUri = Uri.fromFile(imageFile);
				}
			}

			if(imageUri != null) {
				this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imageUri));
				ToastUtils.showToast(this, Toast.LENGTH_LONG, this.getString(R.string.msg_take_capture_success, new Object[]{imageUri.getPath()}));
			}
			else {
				// Shown when there was no frame or saveBitmap reported failure.
				ToastUtils.showToastResId(this, Toast.LENGTH_SHORT, R.string.msg_take_capture_failed);
			}
		}
	}

	@Override
	public final void setVideoMode(int mode) {
		this.videoMode = mode;
		this.updateVideoLayout();
	}

	@Override
	public final void toggleFullscreen() {
		this.onBackPressed();
	}

	@Override
	public final void onPlaybackComplete() {
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.surfaceReady = true;
		// Message 0 is posted only when the service is already bound; the display is attached
		// whenever a service reference exists.
		if(this.serviceBound) {
			this.handler.sendEmptyMessage(0);
		}

		if(this.playerService != null) {
			this.playerService.setDisplay(holder);
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder) {
		if(this.playerService != null) {
			this.playerService.setDisplay(holder);
			this.updateVideoLayout();
		}
	}

	@Override
	public final void suspendPlayback() {
		if(this.playerService != null && this.playerService.isInitialized()) {
			if(this.playerService.isPlaying()) {
				this.playerService.pause();
				this.playerService.setState(1);
			}

			this.playerService.releaseSurface();
			if(this.playerService.shouldResume()) {
				this.playerService.start();
			}
		}
	}

	@Override
	public final int getChannelId() {
		return this.channelId;
	}

	@Override
	public final String getChannelName() {
		return this.channelName;
	}

	@Override
	public final void sendBroadcast2(Intent intent) {
		this.sendBroadcast(intent);
	}

	@Override
	public final int getCategory() {
		return this.category;
	}

	@Override
	public final Uri getStreamUri() {
		return this.mediaUri;
	}

	@Override
	public final void switchChannelBy(int offset) {
		try {
			// The offset is relative to the overlay list's selected position, so +1 picks the next
			// entry and -1 the previous; a null channel leaves everything unchanged.
			ChannelBean channel = this.controller.channelList.getChannelAt(this.controller.channelList.getSelectedPosition() + offset);
			if(channel == null) {
				return;
			}

			// The channel fields change before startStream, so they are updated even when
			// readyToStream blocks the request.
			this.channelId = channel.getChannelId();
			this.channelName = channel.getName();
			this.epgRaw = DorraRixApplication.getInstance().getDatabase().getCurrentEpgContent(channel.getOfficalId());
			this.epgEntries = ProgramSchedule.getSurroundingTimes(this.epgRaw);
			// A stream code is requested first; its answer plays through handler message 23.
			this.startStream(channel.getStid());
		}
		catch(Exception ignored) {
		}
	}

	@Override
	public final void playChannel(ChannelBean channel) {
		try {
			this.channelId = channel.getChannelId();
			this.channelName = channel.getName();
			this.epgRaw = DorraRixApplication.getInstance().getDatabase().getCurrentEpgContent(channel.getOfficalId());
			this.epgEntries = ProgramSchedule.getSurroundingTimes(this.epgRaw);
			this.startStream(channel.getStid());
		}
		catch(Exception ignored) {
		}
	}

	/**
	 * Only one stream-code request is sent until readyToStream is set again, by the answer
	 * (finishStreamRequest) or in onResume.
	 */
	private synchronized void startStream(String streamKey) {
		// Being synchronized keeps two threads from both seeing true and sending two requests.
		if(this.readyToStream) {
			this.readyToStream = false;
			DorraRixCore.getStreamCode(streamKey, DorraRixApplication.getInstance().getDeviceCode(), new StreamRequestHandler(this));
		}
	}

	@Override
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public final boolean isRemoteControl() {
		return this.remoteControl;
	}

}
