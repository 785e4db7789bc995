/*
 * Plays one live channel full screen: setPlaybackUrl maps file, rtmp and p2p addresses to a
 * playable URL, startPlayback builds a single MediaPlayer on the SurfaceView, prepareSource
 * prepares it asynchronously, and onPrepared starts it. Most player callbacks are forwarded as
 * numbered messages to uiHandler, a PlayerHandler. Channel changes from keys and the list run as
 * delayed runnables on a channel HandlerThread, or, with the fix preference on and more than 3
 * switches counted, on a second P2P thread. Keys, touch and buttons also change volume, cycle the
 * aspect ratio, send channel and recording broadcasts, and exit the player.
 */
package com.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.adapter.ChannelListAdapter;
import com.cloud.adapter.EpgAdapter;
import com.cloud.fragment.ChannelDialogFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.cloud.util.ProgramSchedule;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.IP2PService;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.utils.DeviceUtils;
import com.dorrarix.sdk.utils.SystemUtils;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Every MediaPlayer, click, touch and seek bar callback is implemented here, so each listener set
 * in startPlayback and onCreate calls back into this one instance.
 */
public class PlayerActivity extends AbsActivity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so it keeps the value last read in onCreate from the loading string resource across
     * instances.
     */
    static String loadingMessage;
    int channelId;
    String channelName;
    String channelEpg;
    /**
     * Holds the result of ProgramSchedule.getSurroundingTimes for channelEpg; showChannelInfo
     * reads entries 0 and 1.
     */
    String[] epgParts;
    /**
     * Channel parked by tryPlayChannelItem when it hands the switch to PlayerChannelUpdater on the
     * P2P thread.
     */
    ChannelBean pendingItem;
    /**
     * Number typed with the digit keys; handleDigitKey appends to it while it is zero or more and
     * starts over from the new digit when it is negative.
     */
    int numberInput;

    private int currentCategory;
    ListView channelList;
    private TextView titleView;
    LinearLayout channelPanel;
    ListView epgList;
    Handler channelHandler;
    private Handler p2pHandler;
    private boolean isRemoteControl;
    private AudioManager audioManager;
    private boolean enableRtmpSupport;
    boolean enableFixMediaPlayer;
    public IP2PService p2pService;
    Handler uiHandler;
    ProgressBar loadingBar;
    TextView channelNameText;
    TextView epgLineOne;
    TextView epgLineTwo;
    TextView loadingLabel;
    TextView numberHint;
    TextView timeText;
    SeekBar seekBar;
    TextView durationText;
    private ImageButton aspectButton;
    private RelativeLayout controlsLayout;
    private ImageButton channelActionTwoButton;
    private ImageButton channelActionOneButton;
    private ImageButton channelActionThreeButton;
    private ImageButton recordButton;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * Checked against 3 by switchChannel and tryPlayChannelItem, and set back to 0 whenever the
     * P2P path is taken.
     */
    int switchCount = 0;
    MediaPlayer mediaPlayer = null;
    String playUrl = null;
    ChannelListAdapter channelAdapter = new ChannelListAdapter();
    private boolean playbackStarted = false;
    /**
     * -1 marks an unknown position or duration; resetPlaybackState puts both back to -1, and
     * seeking needs a duration above 0.
     */
    int lastPosition = -1;
    int duration = -1;
    boolean seekable = true;
    /**
     * Index into the six modes of applyAspectRatio; 1 stretches the video to the whole screen and
     * is the value after each reset.
     */
    int aspectMode = 1;
    boolean listVisible = false;
    /**
     * 1 after a move with offset -1, 0 after a move with offset +1, set by onKeyDown just before
     * switchChannel.
     */
    int channelDirection = 0;
    private boolean recording = false;
    EpgAdapter epgAdapter = new EpgAdapter();
    /**
     * Both threads are started in onCreate before handlers are built on their loopers, and quit in
     * onDestroy.
     */
    private HandlerThread channelThread = new HandlerThread("channelThread");
    private HandlerThread p2pThread = new HandlerThread("p2pServiceThread");
    /**
     * Set when setPlaybackUrl routes a p2p address through local port 9907; the next channel
     * switch then stops all channels first and clears it.
     */
    boolean usingP2p = false;
    /**
     * Gate for requestStreamCode: true after onStart, false while a stream code request is
     * outstanding.
     */
    boolean ready = false;
    private ServiceConnection p2pConnection = new PlayerServiceConnection(this);
    /**
     * Set right after bindService so onDestroy and exitPlayer unbind only while it is true and
     * then clear it.
     */
    private boolean p2pBound = false;

    // Formats a time in milliseconds as hh:mm:ss, or "--:--:--" when negative.
    static String formatTime(int timeMs) {
        String text;
        if (timeMs < 0) {
            text = String.format("--:--:--");
        } else {
            // Integer division drops the milliseconds: 3723500 ms gives 3723 s, that is 1 hour
            // with 123 s left, so 2 minutes and 3 seconds, printed as 01:02:03. Hours are not
            // capped at 24.
            int totalSeconds = timeMs / 1000;
            int hours = totalSeconds / 3600;
            int remainder = totalSeconds % 3600;
            int minutes = remainder / 60;
            int seconds = remainder % 60;
            text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return text;
    }

    /**
     * A resource id of 0 is never a valid resource, so it means the adapter supplies the group
     * name as text instead.
     */
    final void showChannelTitle() {
        int titleResId = channelAdapter.getGroupNameResId();
        if (titleResId == 0) {
            titleView.setText(channelAdapter.getGroupName());
        } else {
            titleView.setText(titleResId);
        }
    }

    /**
     * Asks the channel receiver to act on the current channel with method code 4; the same action
     * with codes 1, 2 and 3 is sent by the channel buttons in onClick.
     */
    protected final void requestChannelRefresh() {
        Intent intent = new Intent();
        intent.setAction("com.cloud.receiver.channel_receiver");
        intent.putExtra("method", 4);
        intent.putExtra("channelId", channelId);
        sendBroadcast(intent);
    }

    /**
     * Reports the current channel and category to the TV receiver; onPrepared calls it with false
     * once a stream is ready.
     */
    protected final void broadcastTvState(boolean exitTv) {
        Intent tvIntent = new Intent();
        tvIntent.setAction("com.cloud.receiver.tv_receiver");
        tvIntent.putExtra("channelId", channelId);

        if (exitTv) {
            // With exitTv the int channelId extra put above is replaced by a String value under
            // the same key.
            tvIntent.putExtra("channelId", "");
        }
        tvIntent.putExtra("currentCategory", currentCategory);
        sendBroadcast(tvIntent);
    }

    /**
     * Hands playUrl to the player and starts asynchronous preparation, after which onPrepared or
     * onError is called. The loop repeats only on IllegalStateException, resetting the player to
     * the idle state where setDataSource is allowed; any other exception is logged and ends the
     * attempt.
     */
    private void prepareSource() {
        while (true) {
            try {
                mediaPlayer.setDataSource(playUrl);
                mediaPlayer.prepareAsync();
                // Pending uiHandler messages 16400 and 16393 are cancelled only once preparation
                // has started without an exception.
                uiHandler.removeMessages(16400);
                uiHandler.removeMessages(16393);
            } catch (IllegalStateException e) {
                // The player is in a wrong state: reset it and try again.
                mediaPlayer.reset();
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Clears usingP2p, then runs StopAllChannelsTask on its own thread without waiting for it;
     * switchChannel and playChannelItem call this before posting the next channel loader.
     */
    final void startP2pTask() {
        StopAllChannelsTask stopTask = new StopAllChannelsTask(this);
        usingP2p = false;
        new Thread(stopTask).start();
    }

    /**
     * Rewrites the address into playUrl, then prepares it. A file URL loses its 7-character scheme
     * prefix and becomes a plain path; an rtmp URL, only when enableRtmpSupport is set, is
     * appended whole as the r parameter of a local proxy on port 9906; any other address is used
     * unchanged.
     */
    public final void setPlaybackUrl(String url) {
        String cmdUrl;
        if (url.startsWith("file://")) {
            playUrl = url.substring(7);
        } else if (url.startsWith("rtmp://") && enableRtmpSupport) {
            playUrl = "http://127.0.0.1:9906/?v=true&r=" + url;
        } else if (url.startsWith("p2p://")) {
            Uri parsedUri = Uri.parse(url);
            cmdUrl = "http://127.0.0.1:9907/cmd.xml?cmd=switch_chan&id="
                    + parsedUri.getPathSegments().get(0)
                    + "&server=" + parsedUri.getHost()
                    + ":" + parsedUri.getPort();
            usingP2p = true;
            HttpGetTask urlTask = new HttpGetTask(this, cmdUrl);
            new Thread(urlTask).start();
            playUrl = "http://127.0.0.1:9907/" + parsedUri.getPathSegments().get(0);
        } else {
            playUrl = url;
        }

        prepareSource();

    }

    /**
     * Run for each new player so a new stream starts with unknown duration, the default fill
     * aspect and hidden controls; clearing playbackStarted lets onPrepared start it.
     */
    protected final void resetPlaybackState() {
        lastPosition = -1;
        duration = -1;
        seekable = true;
        aspectMode = 1;
        playbackStarted = false;
        controlsLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing while a player already exists, so releasePlayer must run before a new address
     * can be played through here. Otherwise it asks the music service to pause, builds a player
     * whose every callback is this activity, attaches it to the holder before the source is set
     * and prepared, and plays on the music stream with the screen kept on.
     */
    protected final void startPlayback(String url, SurfaceHolder holder) {
        if (mediaPlayer == null) {
            String msg = "createMediaPlayer() " + url;
            resetPlaybackState();

            Intent stopIntent = new Intent("com.android.music.musicservicecommand");
            stopIntent.putExtra("command", "pause");
            sendBroadcast(stopIntent);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            mediaPlayer.setDisplay(holder);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setScreenOnWhilePlaying(true);
            setPlaybackUrl(url);

        }
    }

    /**
     * Reset and release each swallow their own exceptions. mediaPlayer is set to null only when
     * release returns normally, and startPlayback needs it null to create the next player.
     */
    protected final void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
            }
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sizes the surface view for one of six modes, starting from the larger of the reported screen
     * size and the decor view size in each dimension, and does nothing until the video size is
     * known. Modes: 0 video ratio, 1 whole screen, 2 native video pixels, 3 is 4:3, 4 is 16:9, 5
     * is 16:10; any other value fills the screen.
     */
    protected final void applyAspectRatio(SurfaceView surface_view,
                                          int aspectMode) {
        int ratioX = 16;
        int ratioY = -1;
        int screenWidth = DeviceUtils.getScreenWidth(this);
        int screenHeight = DeviceUtils.getScreenHeight(this);
        int nav_bar_width = getWindow().getDecorView().getWidth();
        int nav_bar_height = getWindow().getDecorView().getHeight();

        screenWidth = screenWidth >= nav_bar_width ? screenWidth
                : nav_bar_width;
        screenHeight = screenHeight >= nav_bar_height ? screenHeight
                : nav_bar_height;

        int videoHeight = mediaPlayer.getVideoHeight();
        int videoWidth = mediaPlayer.getVideoWidth();

        if ((videoWidth > 0) && (videoHeight > 0)) {

            // A non-positive ratio leaves the size as it is; modes 4 and 5 keep the width ratio 16.
            switch (aspectMode) {
                case 0: {
                    ratioX = videoWidth;
                    ratioY = videoHeight;
                    break;
                }
                case 1: {
                    ratioX = -1;
                    break;
                }
                case 2: {
                    ratioX = -1;
                    screenWidth = videoWidth;
                    screenHeight = videoHeight;
                    break;
                }
                case 3: {
                    ratioX = 4;
                    ratioY = 3;
                    break;
                }
                case 4: {
                    ratioY = 9;
                    break;
                }
                case 5: {
                    ratioY = 10;
                    break;
                }

                default: {
                    ratioX = -1;
                }
            }

            if (ratioX > 0 && ratioY > 0) {
                double screenRatio = (double) screenWidth / screenHeight;
                double visibleRatio = (double) ratioX / ratioY;

                // The box keeps the full dimension that limits it: on a 1920x1080 screen, mode 3
                // gives 1.78 > 1.33, so width becomes 1080*4/3 = 1440; mode 5 gives width
                // 1080*16/10 = 1728; mode 4 has equal ratios, so the else branch keeps height
                // 1920*9/16 = 1080.
                if (screenRatio > visibleRatio) {
                    screenWidth = screenHeight * ratioX / ratioY;
                } else {
                    screenHeight = screenWidth * ratioY / ratioX;
                }
            }

            ViewGroup.LayoutParams lp = surface_view.getLayoutParams();
            lp.width = screenWidth;
            lp.height = screenHeight;

            surface_view.setLayoutParams(lp);
            surface_view.invalidate();

            // The buffer stays at the video's own pixel size while the layout set above scales how
            // it is shown.
            surface_view.getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    /**
     * Shows the loading overlay with the channel name and the two EPG lines, each line only when
     * its text is not empty. Any exception, such as epgParts being null or having fewer than two
     * entries, hides only the second line; a first line already set stays shown.
     */
    final void showChannelInfo() {

        loadingBar.setVisibility(View.VISIBLE);
        loadingLabel.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);

        try {
            channelNameText.setText(getString(R.string.channel_label_name, channelName));
            if (!TextUtils.isEmpty(epgParts[0])) {
                epgLineOne.setVisibility(View.VISIBLE);
                epgLineOne.setText(getString(R.string.channel_label_epg_title, epgParts[0]));
            } else {
                epgLineOne.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(epgParts[1])) {
                epgLineTwo.setVisibility(View.VISIBLE);
                epgLineTwo.setText(getString(R.string.channel_label_epg_subtitle, epgParts[1]));
            } else {
                epgLineTwo.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            epgLineTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Unbinds only when the fix preference is on and the service is bound. When a player exists it
     * is released and, if SystemUtils.shouldKillProcess says so, the whole process is killed, in
     * which case finish is never reached.
     */
    final void exitPlayer() {
        if (enableFixMediaPlayer && p2pBound) {
            this.unbindService(p2pConnection);
            p2pBound = false;
        }
        if (null != mediaPlayer) {
            releasePlayer();
            if (SystemUtils.shouldKillProcess()) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts a fixed entry in the bundle, so the saved state is never empty when the superclass
        // saves it.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        uiHandler = new PlayerHandler(this);
        // Threads must be started before getLooper, which returns null for a thread that has not
        // started.
        channelThread.start();
        p2pThread.start();
        channelHandler = new Handler(channelThread.getLooper());
        p2pHandler = new Handler(p2pThread.getLooper());

        setContentView(R.layout.activity_player);

        // getExtras must not be null here, so the activity needs to be launched with these extras;
        // the remote control flag is read under the key spelled isRremoteControl.
        currentCategory = getIntent().getExtras().getInt("currentCategory");
        playUrl = getIntent().getExtras().getString("itemLocation");
        channelId = getIntent().getExtras().getInt("channelId");
        channelName = getIntent().getExtras().getString("channelName");
        channelEpg = getIntent().getExtras().getString("channelEpg");
        epgParts = ProgramSchedule.getSurroundingTimes(channelEpg);
        isRemoteControl = getIntent().getExtras()
                .getBoolean("isRremoteControl", false);

        enableRtmpSupport = getIntent().getExtras().getBoolean(
                "enableRtmpSupport", false);
        // This preference decides whether the P2P service is bound here and whether repeated
        // channel switches go through PlayerChannelUpdater.
        enableFixMediaPlayer = PreferenceManager
                .getDefaultSharedPreferences(this).getBoolean(
                        "enable_fix_mediaplayer", false);

        if (enableFixMediaPlayer) {
            Intent intent = new Intent("com.dorrarix.sdk.IP2PService");
            intent.setPackage(getPackageName());
            this.bindService(intent, p2pConnection, Context.BIND_AUTO_CREATE);
            p2pBound = true;
        }

        // finish only schedules closing, so the rest of onCreate still runs after it.
        if (playUrl == null) {
            finish();
        }

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceView.setOnTouchListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new PlayerSurfaceCallback(this));

        timeText = (TextView) findViewById(R.id.TextView_time);
        seekBar = (SeekBar) findViewById(R.id.SeekBar_progress);
        seekBar.setOnSeekBarChangeListener(this);
        channelActionTwoButton = (ImageButton) findViewById(R.id.ImageButton_channel_2);
        channelActionTwoButton.setOnClickListener(this);
        channelActionOneButton = (ImageButton) findViewById(R.id.ImageButton_channel_1);
        channelActionOneButton.setOnClickListener(this);

        recordButton = (ImageButton) findViewById(R.id.ImageButton_record);
        recordButton.setOnClickListener(this);
        // The record button is made visible only for categories 0x301, 0x302 and 0x305.
        if (currentCategory == 0x301 || currentCategory == 0x305
                || currentCategory == 0x302) {
            recordButton.setVisibility(View.VISIBLE);
        }

        channelActionThreeButton = (ImageButton) findViewById(R.id.ImageButton_channel_3);
        channelActionThreeButton.setOnClickListener(this);

        aspectButton = (ImageButton) findViewById(R.id.ImageButton_aspect);
        aspectButton.setOnClickListener(this);

        durationText = (TextView) findViewById(R.id.TextView_duration);

        controlsLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_controls);

        loadingBar = (ProgressBar) findViewById(R.id.ProgressBar0);
        channelNameText = (TextView) findViewById(R.id.TextView_channel);
        epgLineOne = (TextView) findViewById(R.id.TextView_epg_title);
        epgLineTwo = (TextView) findViewById(R.id.TextView_epg_sub_title);

        loadingMessage = getString(R.string.message_loading);

        loadingLabel = (TextView) findViewById(R.id.TextView_message);
        numberHint = (TextView) findViewById(R.id.TextView_channel_number);

        // The traffic monitor runs on its own thread, started once per onCreate.
        Runnable trafficMonitor = new TrafficMonitorRunnable(this);
        new Thread(trafficMonitor).start();

        showChannelInfo();
        surfaceView.setVisibility(View.VISIBLE);
        channelList = (ListView) findViewById(R.id.ListView_channel);
        epgList = (ListView) findViewById(R.id.ListView_epg);

        titleView = (TextView) findViewById(R.id.TextView_category_title);
        channelPanel = (LinearLayout) findViewById(R.id.LinearLayout_channel_ui);
        // Loads the category's channels and marks channelId as selected, so getSelectedPosition
        // below and the offsets in switchChannel start from the playing channel.
        channelAdapter.loadChannels(currentCategory, channelId);

        showChannelTitle();
        channelList.setAdapter(channelAdapter);
        epgList.setAdapter(epgAdapter);

        channelList.setOnItemSelectedListener(new PlayerItemSelectListener(this));
        channelList.setOnItemClickListener(new PlayerItemClickListener(this));
        channelList.setOnKeyListener(new PlayerKeyListener(this));
        channelList.setSelection(channelAdapter.getSelectedPosition());

    }

    @Override
    public void onDestroy() {
        // The player is released and the service unbound before the threads quit; quitting drops
        // any channel loaders still waiting in their queues.
        releasePlayer();
        if (p2pBound) {
            this.unbindService(p2pConnection);
            p2pBound = false;
        }
        channelThread.quit();
        p2pThread.quit();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the gate for requestStreamCode each time the activity starts.
        ready = true;
    }

    @Override
    public void onStop() {
        // isPlaying can throw in some player states, so pausing is best effort and any exception
        // is ignored.
        try {
            if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Returns true when the caller should post its normal loader on the channel thread.
     */
    private boolean tryPlayChannelItem(ChannelBean item) {
        boolean success = true;
        // With the fix enabled and more than 3 switches counted, the channel is parked in
        // pendingItem and PlayerChannelUpdater runs on the P2P thread instead. The count then
        // restarts at 0, and false tells the caller not to post its own loader.
        if (this.enableFixMediaPlayer && this.switchCount > 3) {
            this.pendingItem = item;

            PlayerChannelUpdater initTask = new PlayerChannelUpdater(this, item);
            this.p2pHandler.removeCallbacks(initTask);
            this.p2pHandler.post(initTask);
            this.switchCount = 0;
            success = false;
        }

        return success;
    }

    /**
     * Moves by offset i from the selected channel, -1 for up and +1 for down. Normally an
     * OffsetProgramLoader is posted on the channel thread after 100 ms. On the P2P path the
     * channel at selected+i is looked up first, so with the selection at 5 and i = -1 position 4
     * is used, and a null result posts nothing.
     */
    private void switchChannel(int i) {
        ChannelBean channelItem;
        boolean success = true;

        if (this.usingP2p) {
            this.startP2pTask();
        }

        OffsetProgramLoader loader = new OffsetProgramLoader(this, i);

        if (this.enableFixMediaPlayer && this.switchCount > 3) {
            channelItem = this.channelAdapter.getChannelAt(this.channelAdapter
                    .getSelectedPosition() + i);
            success = ((channelItem != null) ? tryPlayChannelItem(channelItem) : false);
        }

        if (success) {
            this.channelHandler.removeCallbacks(loader);
            this.channelHandler.postDelayed(loader, 100);
        }

    }

    /**
     * Same flow as switchChannel for a channel chosen directly, with ApplyProgramRunnable as the
     * normal loader.
     */
    final void playChannelItem(ChannelBean item) {
        if (this.usingP2p) {
            this.startP2pTask();
        }

        ApplyProgramRunnable loader = new ApplyProgramRunnable(this, item);

        if (tryPlayChannelItem(item)) {
            this.channelHandler.removeCallbacks(loader);
            this.channelHandler.postDelayed(loader, 100);
        }
    }

    /**
     * ready is cleared before the request, so further calls do nothing until it is set true again;
     * StreamResponseHandler sets it once the answer is in, and onStart sets it.
     */
    synchronized void requestStreamCode(String channelId) {
        if (ready) {
            ready = false;
            // The device code comes from the application instance, and the answer goes to
            // StreamResponseHandler, which is given this activity.
            DorraRixCore.getStreamCode(channelId, DorraRixApplication.getInstance().getDeviceCode(),
                    new StreamResponseHandler(this));
        }
    }

    /**
     * Keys are consumed only when they act. Arrows act only while listVisible is false: in remote
     * control mode up and down switch channels and left and right change volume, otherwise the
     * roles swap. While the list is shown, arrow, center, enter and menu keys return false without
     * calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_0: {
                this.handleDigitKey(0);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_1: {
                this.handleDigitKey(1);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_2: {
                this.handleDigitKey(2);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_3: {
                this.handleDigitKey(3);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_4: {
                this.handleDigitKey(4);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_5: {
                this.handleDigitKey(5);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_6: {
                this.handleDigitKey(6);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_7: {
                this.handleDigitKey(7);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_8: {
                this.handleDigitKey(8);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_9: {
                this.handleDigitKey(9);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (!this.listVisible) {
                    if (isRemoteControl) {
                        this.channelDirection = 1;
                        this.switchChannel(-1);
                        handled = true;
                    } else {
                        audioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI);
                        handled = true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (!this.listVisible) {
                    if (isRemoteControl) {
                        this.channelDirection = 0;
                        this.switchChannel(1);
                        handled = true;
                    } else {
                        audioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI);
                        handled = true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (!this.listVisible) {
                    if (isRemoteControl) {
                        audioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI);
                        handled = true;
                    } else {
                        this.channelDirection = 1;
                        this.switchChannel(-1);
                        handled = true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (!this.listVisible) {
                    if (isRemoteControl) {
                        audioManager.adjustStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI);
                        handled = true;
                    } else {
                        this.channelDirection = 0;
                        this.switchChannel(1);
                        handled = true;
                    }
                }
                break;
            }
            // Center and Enter both open the channel panel and move focus to the list; listVisible
            // then blocks the arrow keys here.
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (!this.listVisible) {
                    this.listVisible = true;
                    this.channelPanel.setVisibility(View.VISIBLE);
                    this.channelList.requestFocus();
                    handled = true;
                }
                break;
            }
            case KeyEvent.KEYCODE_ENTER: {
                if (!this.listVisible) {
                    this.listVisible = true;
                    this.channelPanel.setVisibility(View.VISIBLE);
                    this.channelList.requestFocus();
                    handled = true;
                }
                break;
            }
            // Menu toggles the controls bar but sets listVisible true either way, so arrows stay
            // blocked until Back clears it.
            case KeyEvent.KEYCODE_MENU: {
                if (!this.listVisible) {
                    this.listVisible = true;
                    if (controlsLayout.getVisibility() != View.VISIBLE) {
                        controlsLayout.setVisibility(View.VISIBLE);
                    } else {
                        controlsLayout.setVisibility(View.GONE);
                    }
                    handled = true;
                }
                break;
            }
            // Back is always consumed: it first closes whatever panel is open and exits the player
            // only when neither is showing.
            case KeyEvent.KEYCODE_BACK: {
                if (this.listVisible) {
                    this.listVisible = false;
                }

                if (this.controlsLayout.getVisibility() == View.VISIBLE || this.channelPanel.getVisibility() == View.VISIBLE) {
                    this.controlsLayout.setVisibility(View.GONE);
                    this.channelPanel.setVisibility(View.GONE);
                } else {
                    this.exitPlayer();
                }

                handled = true;
                break;
            }
            default: {
                handled = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return handled;
    }

    /**
     * Builds a multi-digit number: from 0, pressing 1 then 2 gives 1 and then 12. Each key
     * restarts a 2-second timer by removing the pending 16402 message before sending a new one
     * carrying the last digit, so the message arrives only once typing pauses. More than nine
     * digits can pass the int range and wrap.
     */
    private void handleDigitKey(int selectedNumber) {
        if (this.numberInput >= 0) {
            this.numberInput = (this.numberInput * 10 + selectedNumber);
        } else {
            this.numberInput = selectedNumber;
        }

        if (this.numberHint.getVisibility() == View.GONE) {
            this.numberHint.setVisibility(View.VISIBLE);
        }
        this.numberHint.setText(String.format("%d", this.numberInput));
        Message m = uiHandler.obtainMessage();
        m.what = 16402;
        m.arg1 = selectedNumber;
        uiHandler.removeMessages(16402);
        uiHandler.sendMessageDelayed(m, 2000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.controlsLayout.getVisibility() != View.VISIBLE) {
                this.controlsLayout.setVisibility(View.VISIBLE);
            } else {
                this.controlsLayout.setVisibility(View.GONE);
            }

            handled = true;
        }

        return handled;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ImageButton_aspect: {
                // Cycles 0 to 5 and back, so the press after mode 5 gives 0; the new mode is
                // applied to the surface at once only while playing.
                this.aspectMode = (this.aspectMode + 1) % 6;

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        applyAspectRatio(surfaceView, aspectMode);
                    }
                }

                // The icon is found by name through reflection on R.drawable, so mode 2 needs a
                // drawable named btn_aspect_ratio_2; a missing one is logged and the old icon
                // stays.
                String btnAspectField = String.format(Locale.US,
                        "btn_aspect_ratio_%d", this.aspectMode);

                try {
                    Field field = R.drawable.class
                            .getDeclaredField(btnAspectField);
                    int resId = field.getInt(null);
                    aspectButton.setImageResource(resId);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

                break;
            }
            // Each channel button shows a toast and broadcasts its method code with channelId to
            // the channel receiver.
            case R.id.ImageButton_channel_1: {
                Toast.makeText(DorraRixApplication.getInstance(), R.string.message_addfavorite,
                        Toast.LENGTH_SHORT).show();
                Intent fi = new Intent();
                fi.setAction("com.cloud.receiver.channel_receiver");
                fi.putExtra("method", 1);
                fi.putExtra("channelId", channelId);
                sendBroadcast(fi);
                break;
            }

            case R.id.ImageButton_channel_2: {
                Toast.makeText(DorraRixApplication.getInstance(), R.string.player_slow_send,
                        Toast.LENGTH_SHORT).show();
                Intent di = new Intent();
                di.setAction("com.cloud.receiver.channel_receiver");
                di.putExtra("method", 2);
                di.putExtra("channelId", channelId);
                sendBroadcast(di);
                break;
            }

            case R.id.ImageButton_channel_3: {
                Toast.makeText(DorraRixApplication.getInstance(), R.string.player_sennd_channel_rating,
                        Toast.LENGTH_SHORT).show();
                Intent di = new Intent();
                di.setAction("com.cloud.receiver.channel_receiver");
                di.putExtra("method", 3);
                di.putExtra("channelId", channelId);
                sendBroadcast(di);
                break;
            }

            case R.id.ImageButton_record: {
                // recording only tracks what this screen last sent: code 5 starts and 6 ends, each
                // with the channel name and playUrl, which is the rewritten address rather than
                // the one from the intent.
                if (recording) {
                    Toast.makeText(DorraRixApplication.getInstance(), R.string.message_record_end,
                            Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.setAction("com.cloud.receiver.record_receiver");
                    i.putExtra("method", 6);
                    i.putExtra("channelName", channelName);
                    i.putExtra("url", playUrl);
                    sendBroadcast(i);
                    recording = false;
                } else {
                    Toast.makeText(DorraRixApplication.getInstance(), R.string.message_record_start,
                            Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.setAction("com.cloud.receiver.record_receiver");
                    i.putExtra("method", 5);
                    i.putExtra("channelName", channelName);
                    i.putExtra("url", playUrl);
                    sendBroadcast(i);
                    recording = true;
                }
                break;
            }

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The progress value is passed straight to seekTo, which takes milliseconds, and only when the
     * stream is seekable and its duration is known to be positive.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.SeekBar_progress: {
                if (seekable) {
                    if (duration > 0) {
                        int position = seekBar.getProgress();
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(position);
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
                                   int height) {
        // The new size goes to uiHandler as message 16391 with width and height, so the work
        // happens in PlayerHandler rather than in this callback.
        Message m = uiHandler.obtainMessage();
        m.what = 16391;
        m.arg1 = width;
        m.arg2 = height;
        uiHandler.sendMessage(m);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingBar.setVisibility(View.GONE);
        channelNameText.setVisibility(View.GONE);
        epgLineTwo.setVisibility(View.GONE);
        epgLineOne.setVisibility(View.GONE);
        loadingLabel.setVisibility(View.GONE);
        broadcastTvState(false);
        if (!playbackStarted) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                playbackStarted = true;
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returns true after forwarding the info code and extra as message 16388.
        boolean result = true;
        Message m = uiHandler.obtainMessage();
        m.what = 16388;
        m.arg1 = what;
        m.arg2 = extra;
        uiHandler.sendMessage(m);
        return result;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean result = true;

        // Errors on the local port 9907 path show nothing here. For other sources the channel
        // dialog is shown only if none is open under the tag dialog, so repeated errors do not
        // stack dialogs. Returning true tells MediaPlayer the error is handled, so onCompletion is
        // not called for it.
        if (!playUrl.startsWith("http://127.0.0.1:9907/")) {
            FragmentManager fm = getSupportFragmentManager();
            if (null == fm.findFragmentByTag("dialog")) {
                ChannelDialogFragment pickerFragment = ChannelDialogFragment.newInstance(channelId, currentCategory);
                pickerFragment.show(fm, "dialog");
            }
        }

        return result;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // End of stream is handed on as message 16386.
        Message m = uiHandler.obtainMessage();
        m.what = 16386;
        uiHandler.sendMessage(m);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffer percent is handed on as message 16385 in arg1.
        Message m = uiHandler.obtainMessage();
        m.what = 16385;
        m.arg1 = percent;
        uiHandler.sendMessage(m);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }
}
