/*
 * Full-screen video controller overlay, shown in a PopupWindow over an anchor view, with playback
 * controls, a seek bar and times, a channel list, typed channel entry, and short-lived volume,
 * brightness and text indicators. A MessageHandler runs all timed work by message code: auto-hide,
 * a progress refresh aligned to whole seconds of playback, a clock that updates every second,
 * hiding the indicators, and committing a typed channel number. show and hide flip the showing
 * flag and start or stop the progress and clock loops. dispatchKeyEvent routes remote-control and
 * keyboard keys to volume, play/pause, channel switching, the menu, back and digit entry.
 * setPlayerControl must run before show, key handling or the play/pause button is used, since
 * those call playerControl directly. Listener classes in the same package read and change the
 * package-private fields.
 */
package com.cloud.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.adapter.ChannelListAdapter;
import com.cloud.adapter.EpgAdapter;
import com.cloud.player.GestureCallback;
import com.cloud.player.TouchGestureHandler;
import com.cloud.tv.R;
import com.cloud.util.ExpandedTouchDelegate;
import com.cloud.util.TimeFormatter;
import com.dorrarix.sdk.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PlayerOverlay extends FrameLayout {
    /**
     * Holds the overlay through a WeakReference so queued delayed messages do not keep the view
     * alive; once it has been collected, every message is dropped at the null check.
     */
    private static final class MessageHandler extends Handler {
        private WeakReference<PlayerOverlay> controllerRef;

        public MessageHandler(final PlayerOverlay controller) {
            controllerRef = new WeakReference<PlayerOverlay>(controller);
        }

        @Override
        public final void handleMessage(final Message msg) {
            PlayerOverlay controller = controllerRef.get();
            if (controller == null) {
                return;
            }

            switch (msg.what) {
                case HANDLER_HIDE:
                    controller.hide();
                    break;
                case HANDLER_PROGRESS:
                    long pos = controller.updateProgress();
                    if (!controller.userSeeking && controller.showing) {
                        // The delay lands the next refresh on the next whole second of playback:
                        // at position 12,340 ms it is 1000 - 340 = 660 ms. When updateProgress
                        // returns 0 (no player, or seeking) the delay is a full 1000 ms. The loop
                        // stops while seeking or hidden and is restarted by show() or
                        // SeekBarListener.
                        sendMessageDelayed(obtainMessage(HANDLER_PROGRESS), 1000 - (pos % 1000));

                        controller.updatePlayPauseButton();
                    }
                    break;
                case HANDLER_ENABLE_SYSTEMUI:
                    // This message is posted 3 s after each touch and cancelled by show(), so the
                    // system bars are re-hidden only when the controls are not up.
                    if (!controller.showing) {
                        controller.setSystemUiVisible(false);
                    }
                    break;
                case HANDLER_SHOW_DATETIME:
                    controller.dateTimeText.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
                    // Reschedules itself every second until hide() removes it.
                    sendEmptyMessageDelayed(HANDLER_SHOW_DATETIME, 1000);
                    break;
                case HANDLER_HIDE_OPERATION_INFO:
                    controller.operationInfo.setVisibility(View.GONE);
                    break;
                case HANDLER_HIDE_OPERATION_VOLUME_BRIGHTNESS:
                    controller.volumeBrightnessView.setVisibility(View.GONE);
                    break;
                case HANDLER_CHANNEL_SAVE:
                    // channelInput holds the whole typed number; a negative index means no channel
                    // has it, and the error text is shown in place of the number.
                    int position = controller.channelList.getChannelIndex(controller.channelInput);
                    if (position >= 0) {
                        controller.playerControl.playChannel(controller.channelList.getChannelAt(position));
                        controller.updateChannelTitle();
                    } else {
                        controller.keyInputText.setText(R.string.player_worng_channel_number);
                    }

                    // -1 marks the input as empty, so the next digit starts a new number instead
                    // of being appended.
                    controller.channelInput = -1;
                    sendEmptyMessageDelayed(HANDLER_CHANNEL_HIDE, 2000);
                    break;
                case HANDLER_CHANNEL_HIDE:
                    controller.keyInputText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private static final int HANDLER_HIDE = 1;
    /**
     * Package-visible because SeekBarListener cancels and restarts the progress loop around a
     * drag.
     */
    static final int HANDLER_PROGRESS = 2;
    private static final int HANDLER_ENABLE_SYSTEMUI = 3;
    private static final int HANDLER_SHOW_DATETIME = 4;
    private static final int HANDLER_HIDE_OPERATION_INFO = 5;
    private static final int HANDLER_HIDE_OPERATION_VOLUME_BRIGHTNESS = 6;
    private static final int HANDLER_CHANNEL_SAVE = 0x4012;
    private static final int HANDLER_CHANNEL_HIDE = 0x4013;
    /**
     * Ranges 0 to 3 and is advanced by switchScreenMode.
     */
    int screenMode;
    /**
     * True between show() and hide(); it gates the progress loop, re-hiding the system bars and
     * what the back key does.
     */
    boolean showing;
    PlayerControl playerControl;
    Activity activity;
    private View anchor;
    private PopupWindow popup;
    private View rootView;
    public ChannelListAdapter channelList = new ChannelListAdapter();
    EpgAdapter timeListAdapter = new EpgAdapter();
    View controllerView;
    private View infoPanel;
    TextView currentTimeText;
    private TextView totalTimeText;
    ImageButton screenSizeButton;
    ImageButton snapshotButton;
    /**
     * Sets WindowManager.LayoutParams.buttonBrightness through reflection: -1 (the platform's
     * no-override value) when bright, 0 otherwise. If the field lookup fails, the exception is
     * swallowed and the unchanged attributes are applied again.
     */
    void setButtonBrightness(boolean bright) {
        Window wnd = activity.getWindow();
        WindowManager.LayoutParams lp = wnd.getAttributes();
        float brightness = bright ? -1 : 0;
        try {
            Field buttonBrightnessField = lp.getClass().getField("buttonBrightness");
            buttonBrightnessField.set(lp, brightness);
        } catch (Exception e) {
            e.toString();
        }
        wnd.setAttributes(lp);
    }

    private TextView fileNameText;
    private TextView dateTimeText;
    private TextView downloadRateText;
    private TextView batteryText;
    private View controlsView;
    private View controlsButtons;
    TextView operationInfo;
    View volumeBrightnessView;
    LinearLayout channelListLayout;
    boolean locked = false;
    boolean recording = false;
    private ImageButton lockButton;
    /**
     * When true, dragging the seek bar seeks on every change with the music stream muted; when
     * false, SeekBarListener seeks once on release.
     */
    boolean seekEnabled = true;
    private ImageButton playPauseButton;
    private ImageButton favButton;
    private ImageButton sendSlowButton;
    private ImageButton sendRatingButton;
    private ImageButton sendRecordButton;
    private SeekBar seekBar;
    private ListView channelListView;
    ListView timeListView;
    float minBrightness = 0.01f;
    private ImageView operationBg;
    private ImageView operationPercent;
    /**
     * Last stream volume read when a volume key was pressed; the new level is computed from it.
     */
    int currentVolume = 0;
    float brightness;
    int maxVolume;
    AudioManager audioManager;
    private TextView channelTitleText;
    private TextView keyInputText;
    /**
     * Total duration stored by the last updateProgress; SeekBarListener maps seek bar progress to
     * milliseconds with it.
     */
    long duration;
    /**
     * Set by SeekBarListener for the length of a drag; while true, updateProgress leaves the bar
     * alone and the progress loop stops.
     */
    boolean userSeeking;
    private View videoMenuView;
    boolean reserved = false;
    /**
     * True while the controls or the channel list are up; DPAD, menu and center keys then go to
     * the focused views instead of switching channels.
     */
    boolean controlsActive = false;
    Handler handler;
    private Animation slideOutBottom;
    private Animation slideOutTop;
    private Animation slideInBottom;
    private Animation slideInTop;
    private TouchGestureHandler touchHandler;
    /**
     * Listeners are built at field init with this overlay; the video menu and play/pause button
     * use separate instances of the same listener class.
     */
    private View.OnClickListener videoMenuClickListener = new ControllerToggleListener(this);
    private GestureCallback playerListener = new PlayerGestureAdapter(this);
    private View.OnClickListener playPauseListener = new ControllerToggleListener(this);
    private View.OnClickListener favListener = new ChannelActionOneListener(this);
    private View.OnClickListener sendSlowListener = new ChannelActionTwoListener(this);
    private View.OnClickListener sendRatingListener = new ChannelActionThreeListener(this);
    private View.OnClickListener sendRecordListener = new RecordToggleListener(this);
    private View.OnClickListener lockListener = new LockToggleListener(this);
    private View.OnClickListener screenSizeListener = new ShowControlsListener(this);
    private View.OnClickListener snapshotListener = new SnapshotClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);


    /**
     * Requires an Activity as context: the cast throws ClassCastException otherwise. The overlay
     * inflates its own layout and becomes the popup's content.
     */
    private PlayerOverlay(final Context context) {
        super(context);

        activity = (Activity) context;
        popup = new PopupWindow(activity);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(null);
        popup.setOutsideTouchable(true);
        handler = new MessageHandler(this);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        touchHandler = new TouchGestureHandler(activity);
        // Gestures start enabled; setLocked later turns them on or off to match the lock state.
        touchHandler.setListener(playerListener, true);

        slideOutBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        slideOutTop = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
        slideInBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        slideInTop = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
        // Only the bottom slide-out carries the listener, so work tied to the end of a hide
        // follows the info panel's animation.
        slideOutBottom.setAnimationListener(new ControlsHideAnimationListener(this));

        removeAllViews();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this overlay as root attaches the layout to it and returns the root, so
        // rootView is the overlay itself.
        rootView = inflater.inflate(R.layout.mediacontroller, this);

        // The popup shows the overlay at full size; setAnchorView decides where.
        popup.setContentView(rootView);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setHeight(LayoutParams.MATCH_PARENT);

        View v = rootView;
        controllerView = v.findViewById(R.id.mediacontroller);
        infoPanel = v.findViewById(R.id.info_panel);

        totalTimeText = (TextView) v.findViewById(R.id.mediacontroller_time_total);
        currentTimeText = (TextView) v.findViewById(R.id.mediacontroller_time_current);
        videoMenuView = v.findViewById(R.id.video_menu);
        videoMenuView.setOnClickListener(videoMenuClickListener);
        ExpandedTouchDelegate.install(infoPanel, videoMenuView, new RectF(1f, 1f, 1.2f, 1.2f));

        fileNameText = (TextView) v.findViewById(R.id.mediacontroller_file_name);
        fileNameText.setText("DorraRix");
        dateTimeText = (TextView) v.findViewById(R.id.date_time);
        downloadRateText = (TextView) v.findViewById(R.id.download_rate);
        batteryText = (TextView) v.findViewById(R.id.battery_level);
        controlsView = v.findViewById(R.id.mediacontroller_controls);
        controlsButtons = v.findViewById(R.id.mediacontroller_controls_buttons);
        operationInfo = (TextView) v.findViewById(R.id.operation_info);
        volumeBrightnessView = v.findViewById(R.id.operation_volume_brightness);
        operationBg = (ImageView) v.findViewById(R.id.operation_bg);
        operationPercent = (ImageView) v.findViewById(R.id.operation_percent);

        lockButton = (ImageButton) v.findViewById(R.id.mediacontroller_lock);
        lockButton.setOnClickListener(lockListener);
        ExpandedTouchDelegate.install(infoPanel, lockButton, new RectF(1f, 1f, 1.2f, 1.2f));

        screenSizeButton = (ImageButton) v.findViewById(R.id.mediacontroller_screen_size);
        screenSizeButton.setOnClickListener(screenSizeListener);
        snapshotButton = (ImageButton) v.findViewById(R.id.mediacontroller_snapshot);
        snapshotButton.setOnClickListener(snapshotListener);

        playPauseButton = (ImageButton) v.findViewById(R.id.mediacontroller_play_pause);
        playPauseButton.setOnClickListener(playPauseListener);
        favButton = (ImageButton) v.findViewById(R.id.mediacontroller_add_fav);
        favButton.setOnClickListener(favListener);
        sendSlowButton = (ImageButton) v.findViewById(R.id.mediacontroller_send_slow);
        sendSlowButton.setOnClickListener(sendSlowListener);
        sendRatingButton = (ImageButton) v.findViewById(R.id.mediacontroller_send_rating);
        sendRatingButton.setOnClickListener(sendRatingListener);
        sendRecordButton = (ImageButton) v.findViewById(R.id.mediacontroller_send_record);
        sendRecordButton.setOnClickListener(sendRecordListener);

        seekBar = (SeekBar) v.findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // The bar works in per mille of duration; updateProgress and SeekBarListener both scale by
        // 1000.
        seekBar.setMax(1000);

        // These lookups go through this overlay, which gives the same result as rootView because
        // the two are the same view.
        channelListView = (ListView) findViewById(R.id.tv_channel_list_main);
        timeListView = (ListView) findViewById(R.id.tv_channel_list_timelist);
        // Not focusable, so DPAD focus stays on the channel list.
        timeListView.setFocusable(false);
        channelTitleText = (TextView) findViewById(R.id.tv_channel_list_currenttitle);
        channelListLayout = (LinearLayout) findViewById(R.id.tv_channel_list);
        keyInputText = (TextView) findViewById(R.id.player_key_view);

        // The overlay starts with the system bars hidden and in low-profile mode.
        setSystemUiVisible(false);
        if (UIUtils.hasHoneycomb()) {
            rootView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        }
    }

    /**
     * locked is assigned before setLocked, so locked equals lock inside it and no locked or
     * unlocked message is shown; only the button and gesture state are applied.
     */
    public PlayerOverlay(Context context, boolean lock) {
        this(context);
        locked = lock;
        setLocked(locked);
    }

    /**
     * Reads the anchor's screen position and size, so it needs an anchor that has been laid out.
     * The popup is then shown at the anchor's bottom-left corner.
     */
    public final void setAnchorView(View v) {
        anchor = v;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect =
                new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                        location[1] + anchor.getHeight());

        // On ICS and later, hides the navigation bar on the anchor and sets the popup window type
        // to an attached dialog through reflection; any failure is swallowed and the popup is
        // still shown.
        if (UIUtils.hasICS()) {
            try {
                anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                Method m = PopupWindow.class.getMethod("setWindowLayoutType", int.class);
                m.invoke(popup, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
            } catch (Exception e) {
                e.toString();
            }
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);
    }

    /**
     * Calling it twice is harmless because popup is null after the first call.
     */
    public final void release() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    void showOperationInfo(final String message, final long timeout) {
        operationInfo.setText(message);
        operationInfo.setVisibility(View.VISIBLE);
        // Removing the pending hide first means the newest timeout wins: two calls 500 ms apart
        // with a 1000 ms timeout hide the text 1000 ms after the second call.
        handler.removeMessages(HANDLER_HIDE_OPERATION_INFO);
        handler.sendEmptyMessageDelayed(HANDLER_HIDE_OPERATION_INFO, timeout);
    }

    void showBrightnessProgress(final float level) {
        showOperationProgress(R.drawable.video_brightness_bg, level);
    }

    /**
     * Shows one indicator at a time by hiding the text info. The bar width is the full track width
     * times level: a 200 px track at level 0.35 gives 70 px. Level is expected in 0 to 1, and
     * operation_full must have a fixed pixel width in its layout params.
     */
    private void showOperationProgress(final int backgroundId, final float level) {
        operationBg.setImageResource(backgroundId);
        operationInfo.setVisibility(View.GONE);
        volumeBrightnessView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * level);
        operationPercent.setLayoutParams(lp);
    }

    public final void setDisplayName(final String title) {
        fileNameText.setText(title);
    }

    public final void setSpeedText(final String downloadRate) {
        downloadRateText.setVisibility(View.VISIBLE);
        downloadRateText.setText(downloadRate);
    }

    /**
     * Shows the given string in the battery view and makes that view visible.
     */
    public final void setTitle(final String batteryLevel) {
        batteryText.setVisibility(View.VISIBLE);
        batteryText.setText(batteryLevel);
    }

    final void updateChannelTitle() {
        int id = channelList.getGroupNameResId();
        // A resource id of 0 means no string resource, so the group name string is shown instead.
        if (id == 0) {
            channelTitleText.setText(channelList.getGroupName());
        } else {
            channelTitleText.setText(id);
        }
    }

    /**
     * player must not be null. A channel id of 0 hides all channel-only buttons. The record
     * button is shown only for channel types 769 and 773, and the channel list is wired up only
     * for a nonzero type.
     */
    public final void setPlayerControl(final PlayerControl player) {
        playerControl = player;
        if (playerControl.getChannelId() == 0) {
            favButton.setVisibility(View.GONE);
            sendSlowButton.setVisibility(View.GONE);
            sendRecordButton.setVisibility(View.GONE);
            sendRatingButton.setVisibility(View.GONE);
        } else {
            if (playerControl.getCategory() == 769 || playerControl.getCategory() == 773) {
                sendRecordButton.setVisibility(View.VISIBLE);
            }

            if (playerControl.getCategory() != 0) {
                channelList.loadChannels(playerControl.getCategory(), playerControl.getChannelId());
                updateChannelTitle();

                channelListView.setAdapter(channelList);
                timeListView.setAdapter(timeListAdapter);
                channelListView.setOnItemSelectedListener(new ChannelSelectListener(this));
                channelListView.setOnItemClickListener(new ChannelItemClickListener(this));
                channelListView.setOnKeyListener(new KeyNavigationListener(this));

                // Moves the list to the current channel's row.
                channelListView.setSelection(channelList.getSelectedPosition());
            }
        }
        updatePlayPauseButton();
    }

    public final void show() {
        showForTimeout(3000);
    }

    /**
     * Each call restarts the hide timer, so repeated calls extend visibility. A timeout of 0
     * schedules nothing but leaves any earlier pending hide in place. When already showing, only
     * the timer changes.
     */
    public final void showForTimeout(final int timeout) {
        if (timeout != 0) {
            handler.removeMessages(HANDLER_HIDE);
            handler.sendMessageDelayed(handler.obtainMessage(HANDLER_HIDE), timeout);
        }
        if (!showing) {
            setButtonBrightness(true);
            // Cancels a pending re-hide of the system bars so they stay up with the controls.
            handler.removeMessages(HANDLER_ENABLE_SYSTEMUI);
            setSystemUiVisible(true);
            playPauseButton.requestFocus();
            controlsView.startAnimation(slideInTop);
            infoPanel.startAnimation(slideInBottom);
            controllerView.setVisibility(View.VISIBLE);
            updatePlayPauseButton();
            // Both loops run at once and then reschedule themselves until hide() removes them.
            handler.sendEmptyMessage(HANDLER_SHOW_DATETIME);
            handler.sendEmptyMessage(HANDLER_PROGRESS);
            showing = true;
            controlsActive = true;
        }
    }

    /**
     * Stops the clock and progress loops and starts the slide-out animations. showing and
     * controlsActive are cleared even if an animation call throws IllegalArgumentException.
     */
    public final void hide() {
        if (showing) {
            try {
                handler.removeMessages(HANDLER_SHOW_DATETIME);
                handler.removeMessages(HANDLER_PROGRESS);
                controlsView.startAnimation(slideOutTop);
                infoPanel.startAnimation(slideOutBottom);
            } catch (IllegalArgumentException exception) {
                // ignored
            }
            showing = false;
            controlsActive = false;
        }
    }

    // Cycles through original, fit, stretch and crop and tells the player.
    void switchScreenMode() {
        // Cycles 0 → 1 → 2 → 3 → 0. The new mode gets a 500 ms message and a button icon, then is
        // passed to the player.
        if (screenMode < 3) {
            screenMode++;
        } else {
            screenMode = 0;
        }
        switch (screenMode) {
            case 0:
                showOperationInfo(activity.getString(R.string.video_original), 500);
                screenSizeButton.setImageResource(R.drawable.mediacontroller_sreen_size_100);
                break;
            case 1:
                showOperationInfo(activity.getString(R.string.video_fit_screen), 500);
                screenSizeButton.setImageResource(R.drawable.mediacontroller_screen_fit);
                break;
            case 2:
                showOperationInfo(activity.getString(R.string.video_stretch), 500);
                screenSizeButton.setImageResource(R.drawable.mediacontroller_screen_size);
                break;
            case 3:
                showOperationInfo(activity.getString(R.string.video_crop), 500);
                screenSizeButton.setImageResource(R.drawable.mediacontroller_sreen_size_crop);
                break;
            default:
                break;
        }
        playerControl.setVideoMode(screenMode);
    }

    /**
     * Locking hides the control buttons and disables the seek bar; the video menu is hidden in
     * both states. The message shows only when the state actually changes.
     */
    void setLocked(final boolean lock) {
        if (lock) {
            lockButton.setImageResource(R.drawable.mediacontroller_lock);
            videoMenuView.setVisibility(View.GONE);
            controlsButtons.setVisibility(View.GONE);
            seekBar.setEnabled(false);
            if (locked != lock) {
                showOperationInfo(activity.getString(R.string.video_screen_locked), 1000);
            }
        } else {
            lockButton.setImageResource(R.drawable.mediacontroller_unlock);
            videoMenuView.setVisibility(View.GONE);
            controlsButtons.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);
            if (locked != lock) {
                showOperationInfo(activity.getString(R.string.video_screen_unlocked), 1000);
            }
        }
        locked = lock;
        // Gestures are enabled only when unlocked.
        touchHandler.setListener(playerListener, !locked);
    }

    public final boolean isLocked() {
        return locked;
    }

    /**
     * The bar position is the per mille of playback: 30,000 ms of 120,000 gives 250. Buffer
     * percentage is scaled by 10 to the same 0–1000 range, so 45% becomes 450. A duration of 0 or
     * less leaves the bar where it was but still updates both time texts.
     */
    private long updateProgress() {
        if (playerControl == null || userSeeking) {
            return 0;
        }

        long position = playerControl.getCurrentPosition();
        long totalDuration = playerControl.getDuration();
        if (totalDuration > 0) {
            long pos = 1000L * position / totalDuration;
            seekBar.setProgress((int) pos);
        }
        int percent = playerControl.getBufferPercentage();
        seekBar.setSecondaryProgress(percent * 10);
        duration = totalDuration;
        totalTimeText.setText(TimeFormatter.formatDuration(duration));
        currentTimeText.setText(TimeFormatter.formatDuration(position));

        return position;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Each touch pushes the system-bar re-hide to 3 s after the last touch.
        handler.removeMessages(HANDLER_ENABLE_SYSTEMUI);
        handler.sendEmptyMessageDelayed(HANDLER_ENABLE_SYSTEMUI, 3000);
        // The gesture handler sees the event first; the base FrameLayout handles it only if the
        // handler does not consume it.
        return touchHandler.handleTouch(event) || super.onTouchEvent(event);
    }

    /**
     * Clamps to 0..maxVolume: with a maximum of 15, a step of 16 becomes 15 and -1 becomes 0.
     * Flags 0 keeps the system volume UI from showing. The float cast gives a real fraction for
     * the bar, so 5/15 ≈ 0.33.
     */
    void setVolume(final int step) {
        int volume = step;
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        showOperationProgress(R.drawable.video_volumn_bg, (float) volume / maxVolume);
    }

    /**
     * Clamps to 0.01..1, so -0.2 becomes 0.01 and 1.5 becomes 1. The lower bound stops the screen
     * from going fully dark and stops a negative value from reaching the window. No indicator is
     * shown here.
     */
    void setBrightness(final float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public final boolean onTrackballEvent(final MotionEvent ev) {
        showForTimeout(3000);
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = true;
        int key = event.getKeyCode();
        switch (key) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Only ACTION_DOWN changes the volume; the matching up event is still consumed
                // because handled stays true. The indicator hides 500 ms after the last press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    setVolume(currentVolume + (key == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1));
                    handler.removeMessages(HANDLER_HIDE_OPERATION_VOLUME_BRIGHTNESS);
                    handler.sendEmptyMessageDelayed(HANDLER_HIDE_OPERATION_VOLUME_BRIGHTNESS, 500);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                handled = super.dispatchKeyEvent(event);
                break;
            default:
                // While locked, every key except the volume keys only shows the controls for 3 s
                // and is consumed, so playback and channel keys do nothing.
                if (locked) {
                    showForTimeout(3000);
                    controlsActive = true;
                    break;
                }

                if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                        && (key == KeyEvent.KEYCODE_HEADSETHOOK
                        || key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || key == KeyEvent.KEYCODE_SPACE)) {
                    togglePlayPause();
                    showForTimeout(3000);
                } else if (event.getRepeatCount() == 0
                        && key == KeyEvent.KEYCODE_MEDIA_STOP) {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                        updatePlayPauseButton();
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_DPAD_UP
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && playerControl.isRemoteControl()) {
                    if (controlsActive || playerControl.getCategory() == 0) {
                        handled = super.dispatchKeyEvent(event);
                    } else {
                        playerControl.setSelectedIndex(1);
                        playerControl.switchChannelBy(-1);
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_DPAD_DOWN
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && playerControl.isRemoteControl()) {
                    if (controlsActive || playerControl.getCategory() == 0) {
                        handled = super.dispatchKeyEvent(event);
                    } else {
                        playerControl.setSelectedIndex(0);
                        playerControl.switchChannelBy(1);
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_DPAD_LEFT
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && !playerControl.isRemoteControl()) {
                    if (controlsActive || playerControl.getCategory() == 0) {
                        handled = super.dispatchKeyEvent(event);
                    } else {
                        playerControl.setSelectedIndex(1);
                        playerControl.switchChannelBy(-1);
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_DPAD_RIGHT
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && !playerControl.isRemoteControl()) {
                    if (controlsActive || playerControl.getCategory() == 0) {
                        handled = super.dispatchKeyEvent(event);
                    } else {
                        playerControl.setSelectedIndex(0);
                        playerControl.switchChannelBy(1);
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_MENU
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The first press shows the controls for two minutes; once they are up, MENU
                    // goes to the focused view.
                    if (controlsActive) {
                        handled = super.dispatchKeyEvent(event);
                    } else {
                        controlsActive = true;
                        showForTimeout(120000);
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With nothing on screen, BACK dismisses the popup and asks the player to
                    // toggle fullscreen; otherwise it closes the controls and the channel list.
                    if (!showing && channelListLayout.getVisibility() == View.GONE) {
                        release();
                        playerControl.toggleFullscreen();
                    } else {
                        controlsActive = false;
                        hide();
                        channelListLayout.setVisibility(View.GONE);
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_DPAD_CENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Opens the channel list and focuses it so the DPAD moves through channels.
                    if (controlsActive) {
                        handled = super.dispatchKeyEvent(event);
                    } else {
                        controlsActive = true;
                        channelListLayout.setVisibility(View.VISIBLE);
                        channelListView.requestFocus();
                    }
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_0
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(0);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_1
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(1);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_2
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(2);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_3
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(3);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_4
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(4);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_5
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(5);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_6
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(6);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_7
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(7);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_8
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(8);
                } else if (event.getRepeatCount() == 0
                            && key == KeyEvent.KEYCODE_9
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                    appendChannelDigit(9);
                } else {
                    // Key-up events of the keys above, repeats and all other keys also end up
                    // here.
                    handled = super.dispatchKeyEvent(event);
                }
                break;
        }   // end switch
        return handled;
    }

    /**
     * Starts at 0 and is reset to -1 after each commit; a negative value means nothing has been
     * typed.
     */
    private int channelInput;
    /**
     * Typing 1 then 2 gives 12. Each digit restarts the 2 s timer, so the number is committed 2 s
     * after the last digit.
     */
    private void appendChannelDigit(int digit) {
        if (channelInput >= 0) {
            channelInput = 10 * channelInput + digit;
        } else {
            channelInput = digit;
        }
        if (keyInputText.getVisibility() == View.GONE) {
            keyInputText.setVisibility(View.VISIBLE);
        }
        keyInputText.setText(String.format("%d", channelInput));

        Message msg = handler.obtainMessage();
        msg.what = HANDLER_CHANNEL_SAVE;
        msg.arg1 = digit;
        handler.removeMessages(HANDLER_CHANNEL_SAVE);
        handler.sendMessageDelayed(msg, 2000);
    }

    @TargetApi(11)
    void setSystemUiVisible(final boolean visible) {
        if (UIUtils.hasHoneycomb()) {
            int flag =
                    visible ? 0 : View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            rootView.setSystemUiVisibility(flag);
        }
    }

    private void updatePlayPauseButton() {
        // The button shows the action a press would take: the pause icon while playing, the play
        // icon otherwise.
        if (playerControl.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.mediacontroller_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.mediacontroller_play);
        }
    }

    /**
     * The button icon is read again from the player after the call, not taken from the branch
     * chosen.
     */
    final void togglePlayPause() {
        if (playerControl.isPlaying()) {
            playerControl.pause();
        } else {
            playerControl.resume();
        }
        updatePlayPauseButton();
    }
}
