/*
 * Startup screen that shows the version and a shortened device id, holds wake and Wi-Fi locks
 * while it exists, and drives the startup steps as a chain of handler messages. With a device id
 * present it begins with an update check; it hands itself to UpdateApi, MetaLoader, EpgLoader and
 * RegisterLoader, and is re-entered through onPrepared, onMessage and onResult, which turn codes
 * into messages for SplashHandler. Each handled code updates the label or dialog and starts the
 * next request or posts the next code, ending with either a notice dialog or MainActivity. Message
 * 262 starts an update download on UpdateDownloadThread, which posts 9002 when it fails.
 */
package com.cloud.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cloud.api.EpgLoader;
import com.cloud.api.MetaLoader;
import com.cloud.api.RegisterLoader;
import com.cloud.api.UpdateApi;
import com.cloud.download.DownloadInfo;
import com.cloud.download.FileDownloader;
import com.cloud.fragment.CopyrightFragment;
import com.cloud.fragment.ServiceProviderFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.model.AppInfo;
import com.cloud.tv.R;
import com.cloud.util.ApiUrls;
import com.cloud.util.FileUtils;
import com.cloud.widget.TipStyle;
import com.cloud.widget.TipView;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.utils.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends AbsActivity {

    /**
     * Copied from the "isboot" intent extra and passed unchanged to MainActivity.
     */
    private boolean	isBoot = false;

    /**
     * Reassigned by UpdateDownloadThread.run each time a download starts.
     */
    public FileDownloader downloader = null;

    /**
     * Both locks are acquired in onCreate and released in onDestroy only if still held.
     */
    private WifiManager.WifiLock wifiLock2;
    private PowerManager.WakeLock wakeLock2;
    /**
     * Taken from the "url" entry of message 262 and reused by 9003 to open the same address with
     * ACTION_VIEW.
     */
    public String downloadUrl;
    /**
     * Created only in the 262 branch; messages 9001 and 9002 dereference it, so they rely on 262
     * having run first.
     */
    private ProgressDialog progressDialog;
    private UpdateDownloadThread updateThread;

    public TextView versionText;
    public TextView deviceIdText;
    private TextView loadingText;

    /**
     * Returns everything after the last '/', so "a/b/c.apk" gives "c.apk"; with no slash
     * lastIndexOf gives -1 and the whole string is returned.
     */
    public static String getFileName(String path) {
        int start = path.lastIndexOf("/");
        int end = path.length();
        return path.substring(start + 1, end);
    }

    /**
     * Below 1 MiB the size is whole KiB, truncated, so 1536 gives "1K" and 500 gives "0K";
     * otherwise it is MiB with two truncated decimals, so 1572864 gives "1.50M".
     */
    public static String formatSize(long size) {
        String s;
        if (size < 1024 * 1024) {
            s = (size / 1024) + "K";
        } else {
            // the hundredths of a MiB
            s = String.format(Locale.US, "%02d", size % (1024 * 1024) * 100 / (1024 * 1024));
            s = (size / (1024 * 1024)) + "." + s + "M";
        }
        return s;
    }

    /**
     * Sets up the screen, takes the locks and fills the labels; the startup chain begins only when
     * the SDK reports a non-empty device id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // Keeps the display on while the splash and any update progress are showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running even if the screen turns off; it is held
        // until onDestroy.
        this.wakeLock2 =  powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UpdateThread");
        final WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        this.wifiLock2 = wifiManager.createWifiLock("UpdateThread");

        if (this.wakeLock2 != null)
            this.wakeLock2.acquire();
        if (this.wifiLock2 != null)
            this.wifiLock2.acquire();

        setContentView(R.layout.splash);

        final String versionNumber = DorraRixCore.getVersionName();

        //获取设备号字符串，并且把字符串部分截取
        StringBuilder deviceIdBuilder = new StringBuilder();
        deviceIdBuilder.append(getString(R.string.about_lable_deviceid));
        String deviceId = DorraRixCore.getDeviceID();
        if (deviceId == null)
            deviceId = "";
        // A null id becomes empty, and ids longer than 10 characters keep their first 10, so
        // "abcdef123456" is shown as "ABCDEF1234".
        if (deviceId.length() > 10)
            deviceId = deviceId.substring(0, 10);
        deviceIdBuilder.append(deviceId.toUpperCase(Locale.US));

        versionText = (TextView) findViewById(R.id.versionNumber);
        deviceIdText = (TextView) findViewById(R.id.deviceIdNumber);
        loadingText = (TextView) findViewById(R.id.loading_text);
        versionText.setText("Version " + versionNumber);
        deviceIdText.setText(deviceIdBuilder.toString());

        // The id is read again, untrimmed, for the emptiness test, so the display truncation does
        // not affect it.
        String did = DorraRixCore.getDeviceID();

        isBoot = getIntent().getBooleanExtra("isboot", false);

        // This runs on every launch, before the device-id branch.
        DorraRixCore.removeLatestStreamLocal();

        // TextUtils.isEmpty treats null and "" alike; in that case only the dialog appears and no
        // message is posted, so the chain never starts.
        if (TextUtils.isEmpty(did)) {
            String noId = getResources().getString(R.string.no_device_id);

            AlertDialog ad = new AlertDialog.Builder(this).setMessage(
                    noId).create();

            ad.show();
        } else {
            startUpdateCheck();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Carries out the startup steps on the thread whose Looper it was built with; each case reads
     * its inputs from the message (obj or Bundle) and from the activity's fields.
     */
    static final class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        // Activity 泄漏 Hander 使用弱引用单独写成一个静态内部类
        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public final void handleMessage(Message msg) {
            final SplashActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 257 only updates the label; the try block prints any exception so the
                    // handler carries on.
                    case 257: {
                        try{
                            activity.loadingText.setText(activity.getString(R.string.loading_update));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 9001: {
                        // msg.obj must be a DownloadInfo; rate is a whole percentage, so 512000 of
                        // 2048000 bytes gives 25, shown as "25%(500K/1.95M)"; a total of 0 throws
                        // ArithmeticException in the long division.
                        final DownloadInfo progress = (DownloadInfo) msg.obj;
                        final Long rate = progress.getDownloaded() * 100 / progress.getTotal();
                        final String strD = rate + "%(" + formatSize(progress.getDownloaded())
                                + "/" + formatSize(progress.getTotal()) + ")";
                        // When the downloaded count equals the total, the APK is opened for
                        // install; the dialog text and bar are still updated afterwards, to 100%.
                        if (progress.getDownloaded() == progress.getTotal()) {

                            TipView.make(activity, activity.getString(R.string.do_update_finish),
                                    TipStyle.SUCCESS).show();
                            // 设置文件可读（仅所有者可写）
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Context context = activity.getApplicationContext();
                            // The file name comes from the reported path, while the directory is
                            // rebuilt from FileUtils.getDownloadDir, the same root
                            // UpdateDownloadThread passes to FileDownloader.
                            String filename = getFileName(progress.getPath());

                            String aFont = FileUtils.getDownloadDir(context);
                            String path = aFont + filename;
                            File root = new File(path);
                            FileUtils.chmodPath("644", root.toString());

                            intent.setDataAndType(Uri
                                            .fromFile(root),
                                    "application/vnd.android.package-archive");
                            if (Build.VERSION.SDK_INT >= 16) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            activity.startActivity(intent);
                        }

                        activity.progressDialog.setMessage(String.format(
                                activity.getString(R.string.do_update_content),
                                strD));
                        activity.progressDialog.setProgress(rate.intValue());

                    }
                    break;
                    // On download failure the error tip shows, the dialog closes, and 200 ms later
                    // 9003 opens downloadUrl with ACTION_VIEW in whatever app handles it.
                    case 9002: {
                        TipView.make(activity, activity.getString(R
                                .string.do_update_error), TipStyle.ERROR).show();
                        activity.progressDialog.dismiss();
                        activity.handler.sendEmptyMessageDelayed(9003, 200);
                    }
                    break;
                    case 9003: {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(activity.downloadUrl));
                        activity.startActivity(intent);
                    }
                    break;
                    // 262 carries the update URL in its Bundle, as sent through onResult; it
                    // builds a 0 to 100 horizontal progress dialog and then starts a new download
                    // thread.
                    case 262: {
                        // 定义下载信息
                        activity.progressDialog = new ProgressDialog(activity);
                        activity.progressDialog
                                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        activity.progressDialog.setTitle(R.string.do_update_title);
                        activity.progressDialog.setIcon(R.drawable.ic_launcher);
                        activity.progressDialog.setMessage(String.format(
                                activity.getString(R.string.do_update_content), "0%"));
                        activity.progressDialog.setMax(100);
                        activity.progressDialog.setProgress(0);
                        activity.progressDialog.setIndeterminate(false);
                        activity.progressDialog.setCancelable(true);
                        activity.progressDialog.show();

                        Bundle bundle = msg.getData();
                        activity.downloadUrl = bundle.getString("url");

                        activity.updateThread = activity.new UpdateDownloadThread(
                                activity.downloadUrl);
                        activity.updateThread.start();
                    }
                    break;
                    case 661:
                        activity.showFragmentDialog(22,
                                msg.getData());
                        break;
                    case 662:
                        activity.showFragmentDialog(2,
                                msg.getData());
                        break;
                    // 273 runs startUpdateCheck again, which posts 257 and builds a new UpdateApi
                    // request.
                    case 273:
                        activity.startUpdateCheck();
                        break;
                    // 259 is the code onPrepared schedules; it shows the EPG label and then
                    // requests metadata with a MetaLoader bound to this activity.
                    case 259: {
                        try{
                            activity.loadingText.setText(activity.getString(R.string.loading_epg));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Separate try blocks mean a failure while setting the label still lets
                        // getMeta run.
                        try{
                            DorraRixCore.getMeta(new MetaLoader(activity));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    break;
                    case 260: {
                        try{
                            activity.loadingText.setText(activity.getString(R.string.loading_channel_epg));
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                            final SharedPreferences settings = DorraRixApplication.getInstance().getSettings();
                            // The EPG request is skipped when "last_epg_update" equals today's
                            // local yyyy-MM-dd string, jumping straight to 261; a missing value is
                            // null and never matches, so a fresh install always fetches.
                            final String lastEpgUpdate = settings.getString("last_epg_update", null);

                            if (TextUtils.equals(lastEpgUpdate, today)) {
                                activity.onMessage(261);
                            } else {
                                DorraRixCore.getEPG(new EpgLoader(activity));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    break;
                    // 265 registers the device through a RegisterLoader; within this handler it is
                    // reached from 264 once a service provider exists.
                    case 265: {
                        DorraRixCore.registerDevice(new RegisterLoader(activity));

                    }
                    break;
                    // 261 is the last step: a pending notice takes priority and is shown both as
                    // dialog 87 and as a system notification, with the splash left open; otherwise
                    // the flow continues to MainActivity.
                    case 261: {
                        try{
                            activity.loadingText.setText(activity.getString(R.string.loading_finish));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        final AppInfo info = DorraRixApplication.getInstance().getDatabase().popUnshownNotice();
                        if (info != null) {
                            final Bundle data = new Bundle();
                            data.putString("title", info.name);
                            data.putString("content", info.path);
                            data.putString("url", info.checksum);
                            activity.showFragmentDialog(87, data);

                            DorraRixApplication.getInstance().showNotification(info.name,
                                    info.path, info.checksum, info.code);
                        } else {
                            if (DorraRixApplication.getInstance().isVersionChanged()) {
                                DorraRixApplication.getInstance().saveVersionName();

                                final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                                // Disallow the creation of a duplicate shortcut.
                                shortcut.putExtra("duplicate", false);
                                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
                                final Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                                        activity.getApplicationContext(), R.drawable.icon);
                                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

                                final Intent launcher = new Intent(activity.getApplicationContext(), SplashActivity.class);
                                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcher);

                                activity.sendBroadcast(shortcut);
                                if (activity.getSupportFragmentManager().findFragmentByTag("copyright_dialog") == null) {
                                    new CopyrightFragment().show(activity.getSupportFragmentManager(), "copyright_dialog");
                                } else {
                                    final Intent intent = new Intent(activity, MainActivity.class);
                                    intent.putExtra("isboot", activity.isBoot);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            } else {
                                final Intent intent = new Intent(activity, MainActivity.class);
                                intent.putExtra("isboot", activity.isBoot);
                                activity.startActivity(intent);
                                activity.finish();
                            }

                        }
                    }
                    break;
                    // 264 proceeds to 265 when a service provider is set; otherwise it shows
                    // ServiceProviderFragment, and the "dialog" tag check keeps a second copy from
                    // stacking.
                    case 264: {
                        if (DorraRixApplication.getInstance().hasSp()) {
                            activity.onMessage(265);
                        } else {
                            if (activity.getSupportFragmentManager().findFragmentByTag("dialog") == null) {
                                new ServiceProviderFragment().show(activity.getSupportFragmentManager(), "dialog");
                            }
                        }
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Built during field initialization, which runs on the main thread, so every posted step
     * executes there.
     */
    SplashHandler handler = new SplashHandler(this);

    /**
     * Schedules the metadata step, 259, one second after this is called.
     */
    @Override
    public final void onPrepared() {
        handler.sendEmptyMessageDelayed(259, 1000);
    }

    /**
     * Wraps the code in a fresh Message and queues it, so callers on any thread get their step run
     * on the handler's thread, after messages already queued.
     */
    @Override
    public final void onMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Same as onMessage, but attaches data as the Bundle that the 262, 661 and 662 cases read.
     */
    @Override
    public final void onResult(int what, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(data);
        handler.sendMessage(msg);
    }


    /**
     * The 257 label update is queued, not run inline; the check then starts an UpdateApi request
     * to ApiUrls.getUpdateUrl().
     */
    private void startUpdateCheck() {
        onMessage(257);
        Logger.d("DorraRix/SplashActivity", Thread.currentThread().getName());
        UpdateApi checker = new UpdateApi(this, ApiUrls.getUpdateUrl());
        checker.execute();
    }

    /**
     * Downloads the update APK off the main thread into the download directory, named after the
     * URL's last path segment; an uninitialized downloader or any exception from download posts
     * 9002 to the outer handler.
     */
    public final class UpdateDownloadThread extends Thread {
        String url;
        private String fileName;
        Context context;
        final SplashActivity splashActivity = SplashActivity.this;

        public UpdateDownloadThread(String url) {
            super();

            this.url = url;
            this.fileName = getFileName(url);
            this.context = SplashActivity.this;
        }

        @Override
        public final void run() {
            if (this.url != null) {
                File root = new File(FileUtils.getDownloadDir(this.context));
                // Assigns the outer activity's downloader field, replacing any earlier instance.
                downloader = new FileDownloader(this.context, this.url, root, this.fileName);

                try {
                    if (downloader.isInitialized()) {
                        downloader.download(new DownloadProgressListener(this));
                    } else {
                        handler.sendEmptyMessage(9002);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(9002);
                }

            }

            Logger.i("UpdateThread is over");

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lock is released only if it exists and is still held, since releasing a
     * reference-counted lock that is not held throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.wifiLock2 != null) {
            if (this.wifiLock2.isHeld()) this.wifiLock2.release();
        }

        if (this.wakeLock2 != null) {
            if (this.wakeLock2.isHeld()) this.wakeLock2.release();
        }
    }

}
