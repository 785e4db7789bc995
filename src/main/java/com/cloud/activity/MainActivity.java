/*
 * Builds the home screen: a gallery of channel categories, help and menu buttons, a device id
 * label, and a translucent pop-up menu dialog laid out as a grid. Opening a category either lists
 * its channels in ChannelActivity or resumes the last watched channel. Playback requests go
 * through playChannel to ChannelStreamLoader, which reports back through onLoaded, and that hands
 * the stream to PlayerLauncher. The channelReady flag lets only one request run at a time. The
 * activity binds to P2PService in onCreate and unbinds and stops it in onDestroy; onStart and
 * onDestroy add and delete the alarm.
 */
package com.cloud.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cloud.adapter.MenuAdapter;
import com.cloud.api.ChannelStreamLoader;
import com.cloud.api.ChannelStreamLoader.ChannelStreamListener2;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.cloud.util.PlayerLauncher;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.IP2PService;
import com.dorrarix.sdk.P2PService;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.ChannelStreamBean;
import com.dorrarix.sdk.utils.AlarmUtil;
import com.dorrarix.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends AbsActivity implements ChannelStreamListener2
{
    private Gallery menuGallery;
    /**
     * Icons for the menu grid, paired by index with menuTitles in buildMenuAdapter; both hold
     * eight entries, so reordering one means reordering the other.
     */
    private static final int menuIcons[] = { R.drawable.menu_search, R.drawable.menu_about, R.drawable.menu_livechat, R.drawable.menu_inputurl, R.drawable.menu_rename, R.drawable.menu_sharepage, R.drawable.menu_syssettings, R.drawable.menu_quit };
    /**
     * Rebuilt in each onCreate, because the titles come from getString and need a live context.
     */
    private static String menuTitles[];
    public AlertDialog menuDialog;
    public GridView menuGrid;
    /**
     * Static so getMenuView can reach it from outside; onDestroy clears it only when it belongs to
     * the instance being destroyed.
     */
    private static View menuView;
    MenuAdapter menuAdapter;
    private Button helpButton, menuButton;
    private TextView deviceIdText;
    private ChannelStreamLoader streamHelper;
    /**
     * Category passed to PlayerLauncher with the stream; set from the saved settings on boot and
     * in openCategory.
     */
    int lastCategory;
    /**
     * Read only once, in onCreate, so skipRtmpCheck has an effect only if it runs before onCreate.
     */
    boolean skipRtmp = false;
    /**
     * Gate for stream requests: playChannel closes it, and onLoaded and onResume open it again, so
     * repeated clicks while a lookup is pending start no second request.
     */
    private boolean isBoot = false, channelReady = true;

    /**
     * Never assigned in this class; while it stays null, the stopAllChan call in onStart throws
     * and is only logged.
     */
    public IP2PService p2pService;

    private ServiceConnection p2pConnection = new MainServiceConnection(this);
    private View.OnClickListener menuButtonClickListener = new MainActionClickListener(this);
    private View.OnClickListener helpClickListener = new OpenWebViewClickListener(this);
    private AdapterView.OnItemClickListener menuItemClickListener = new MainItemClickListener(this);

    static void skipRtmpCheck(MainActivity activity) {
        activity.skipRtmp = true;
    }

    /**
     * Unbinds first and then asks the system to stop the service; any exception is printed and not
     * rethrown, so callers such as onDestroy go on.
     */
    public final void stopP2PService() {
        try {
            unbindService(this.p2pConnection);
            Intent intent = new Intent();
            intent.setClass(this, P2PService.class);
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static View getMenuView() {
        return menuView;
    }

    @Override
    protected void onResume() {
        // Reopens the playback gate when the user comes back, so a lookup that never reported
        // through onLoaded cannot block channel playback from then on.
        this.channelReady = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Stops every running channel each time the home screen becomes visible, for example
            // after returning from the player.
            this.p2pService.stopAllChan();
        } catch (Exception e) {
            Logger.e("DorraRix/MainActivity", e.toString());
        }
        // Re-arms the alarm only when at least one alarm is stored; onDestroy deletes it again.
        if (DorraRixApplication.getInstance().getDatabase().getAlarmCount() > 0) {
            AlarmUtil.addAlarm(this);
        }
    }

    @Override
    protected void onDestroy() {
        AlarmUtil.deleteAlarm(this);
        // The identity check keeps a newer instance's menu view from being cleared by an older
        // instance that is destroyed later.
        if (menuView != null && menuView.getContext() == this) {
            menuView = null;
        }
        try {
            stopP2PService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    final void playChannel(String cloudChannel) {
        // While a lookup is pending the call is ignored, not queued.
        if (this.channelReady) {
            this.channelReady = false;
            // Asynchronous; the result arrives in onLoaded, because streamHelper has this activity
            // as its listener.
            DorraRixCore.getChannelStream(cloudChannel, this.streamHelper);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while the app is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.main);

        this.menuGallery = (Gallery) findViewById(R.id.menu_gallery);
        this.helpButton = (Button) findViewById(R.id.btnHomeHelp);
        this.menuButton = (Button) findViewById(R.id.btnHomeMenu);
        this.deviceIdText = (TextView) findViewById(R.id.device_id_text);

        this.menuAdapter = new MenuAdapter(this);
        this.menuButton.setOnClickListener(this.menuButtonClickListener);
        this.helpButton.setOnClickListener(this.helpClickListener);
        this.menuGallery.setAdapter(this.menuAdapter);
        this.menuGallery.setOnItemClickListener(menuItemClickListener);
        this.menuGallery.setOnItemSelectedListener(new MainItemSelectedListener(this));

        // Shows only the first 10 characters of the device id, upper-cased with Locale.US; an id
        // shorter than 10 characters throws here and onCreate fails.
        this.deviceIdText.setText(getString(R.string.about_lable_deviceid).concat(DorraRixCore.getDeviceID().substring(0, 10).toUpperCase(Locale.US)));

        // Order must match menuIcons, for example index 7 pairs the quit title with the quit icon.
        menuTitles = new String[] { getString(R.string.dlna), getString(R.string.about), getString(R.string.chat), getString(R.string.login_web), getString(R.string.feedback), getString(R.string.share), getString(R.string.settings), getString(R.string.quit) };
        menuView = View.inflate(this, R.layout.gridview_menu, null);
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        // Not cancelable, so the back key does not close it on its own; its keys go to
        // KeyDismissListener.
        b.setView(menuView).setOnKeyListener(new KeyDismissListener(this)).setCancelable(false);
        this.menuGrid = (GridView) menuView.findViewById(R.id.gridview);
        SimpleAdapter adapter = buildMenuAdapter(menuTitles, menuIcons);
        this.menuGrid.setAdapter(adapter);
        this.menuGrid.setOnItemClickListener(new MainMenuClickListener(this));
        this.menuDialog = b.create();
        Window window = this.menuDialog.getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        // Alpha 0.8 lets the home screen show through the menu dialog.
        lay.alpha = 0.8f;
        window.setAttributes(lay);

        DorraRixApplication.getInstance().getDatabase().loadFavoriteChannels();
        Intent serviceIntent = new Intent(this, P2PService.class);
        // BIND_AUTO_CREATE starts the service if it is not yet running; stopP2PService undoes this
        // binding.
        bindService(serviceIntent, this.p2pConnection, Context.BIND_AUTO_CREATE);

        this.streamHelper = new ChannelStreamLoader(this);
        // Must be set before any playChannel call, including the boot resume below, or onLoaded
        // would not be reached.
        this.streamHelper.setListener(this);

        // The RTMP check runs on its own thread only when the preference is on and skipRtmpCheck
        // has not been called.
        if ((this.skipRtmp == false) && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_rtmp_support", false)) {
            NetstatRunnable r = new NetstatRunnable(this);
            new Thread(r).start();
        }
        this.isBoot = getIntent().getBooleanExtra("isboot", false);
        if (this.isBoot) {
            Logger.v("已经开机自启动");
            // Resumes playback at boot only when boot_setting is exactly "channel"; a missing
            // value reads as "false" and the screen just opens.
            if (TextUtils.equals(PreferenceManager.getDefaultSharedPreferences(this).getString("boot_setting", "false"), "channel")) {
                SharedPreferences settings = DorraRixApplication.getInstance().getSettings();
                int channelId = settings.getInt("last_channel_id", 0);
                // On boot the category defaults to 771, while openCategory uses 0 when nothing is
                // saved.
                this.lastCategory = settings.getInt("last_category", 771);
                // A saved id of 0 means no channel was stored, so nothing plays.
                if (channelId != 0) {
                    ChannelBean bean = DorraRixApplication.getInstance().getDatabase().getChannelById(String.valueOf(channelId));
                    if (bean != null) {
                        DorraRixApplication.getInstance().currentChannel = bean;
                        playChannel(bean.getStid());
                    }
                }
            }
        }
    }

    // Resumes the last channel when its category is chosen again, otherwise opens the channel list
    static void openCategory(MainActivity activity, int category) {
        // With video style "2" every category opens the channel list, without checking the saved
        // channel.
        if (TextUtils.equals(DorraRixApplication.getInstance().getVideoStyle(), "2")) {
            Intent intent = new Intent(activity, ChannelActivity.class);
            intent.putExtra("category", category);
            activity.startActivity(intent);
        } else if (category != 772 && category != 770) {
            SharedPreferences settings = DorraRixApplication.getInstance().getSettings();
            int channelId = settings.getInt("last_channel_id", 0);
            activity.lastCategory = settings.getInt("last_category", 0);
            // Example: saved last_channel_id 15 and last_category 771; choosing 771 plays channel
            // 15, choosing 773 opens the list for 773.
            if (channelId != 0 && category == activity.lastCategory) {
                ChannelBean bean = DorraRixApplication.getInstance().getDatabase().getChannelById(String.valueOf(channelId));
                if (bean != null) {
                    DorraRixApplication.getInstance().currentChannel = bean;
                    activity.playChannel(bean.getStid());
                } else {
                    Intent intent = new Intent(activity, ChannelActivity.class);
                    intent.putExtra("category", category);
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(activity, ChannelActivity.class);
                intent.putExtra("category", category);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, ChannelActivity.class);
            intent.putExtra("category", category);
            activity.startActivity(intent);
        }
    }

    private SimpleAdapter buildMenuAdapter(String[] menuNameArray, int[] imageResourceArray) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

        // Loops over the title count, so imageResourceArray must be at least as long as
        // menuNameArray.
        for (int i = 0; i < menuNameArray.length; ++i) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", Integer.valueOf(imageResourceArray[i]));
            map.put("itemText", menuNameArray[i]);
            data.add(map);
        }

        // Each map's itemImage and itemText values are bound to item_image and item_text in the
        // item_menu layout.
        return new SimpleAdapter(this, data, R.layout.item_menu, new String[] { "itemImage", "itemText" }, new int[] { R.id.item_image, R.id.item_text });
    }

    public final void toggleMenu() {
        if (this.menuDialog.isShowing()) {
            this.menuDialog.dismiss();
        } else {
            this.menuDialog.show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                // A key press sends a down event and then an up event; acting on non-up events
                // only makes one press toggle once.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    toggleMenu();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Dismisses on any action; the up event that follows a dismissing down finds the
                // menu closed but, being an up event, does not open dialog 103.
                if (this.menuDialog.isShowing() == true) {
                    this.menuDialog.dismiss();
                } else {
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        showFragmentDialog(103, null);
                    }
                }
                break;
            default:
                // Only keys other than MENU and BACK reach the default handling; those two always
                // report handled.
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }

    @Override
    public final void onLoaded(ChannelStreamBean streamBean) {
        // The gate reopens even when the result is null or has an empty stream; in that case
        // nothing plays and no message is shown.
        this.channelReady = true;
        if (streamBean != null && !TextUtils.isEmpty(streamBean.getStream())) {
            PlayerLauncher.launchPlayer(this, streamBean.getStream(), this.lastCategory);
        }
    }
}
