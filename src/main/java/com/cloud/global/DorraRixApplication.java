/*
 * Holds process-wide state: preferences, cached config from the database, and the SDK, HTTP and
 * crash-handling setup done in onCreate. onCreate reads the chosen API host from default
 * preferences and two manifest meta-data values, passes them to the SDK, and sets up the shared
 * image loader only in the main process. Other code reaches this object through the static
 * instance set in onCreate, so getInstance returns null before that point. Two preference stores
 * are used: default preferences for the host and video style, and a private "settings" file for
 * email, saved version and device user.
 */
package com.cloud.global;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cloud.activity.WebViewActivity;
import com.cloud.db.DbHelper;
import com.cloud.util.ApiUrls;
import com.cloud.util.MetaDataUtils;
import com.cloud.tv.R;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.AppConfigBean;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.http.PersistentCookieStore;
import com.dorrarix.sdk.utils.ApiClient;
import com.dorrarix.sdk.utils.ApplicationUtil;
import com.dorrarix.sdk.utils.CrashHandler;
import com.dorrarix.sdk.utils.Logger;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DorraRixApplication extends Application {
	public ApplicationUtil appManager;
	public ArrayList<ChannelBean> channels = new ArrayList<ChannelBean>();
	public ChannelBean currentChannel;
	public AppConfigBean appConfig;
	public ExecutorService executor = Executors.newFixedThreadPool(2);
	private Handler handler =  new Handler();
	private SharedPreferences preferences;
	public static String packageName;
	private String videoStyle;
	private String appId,spId;

	/**
	 * Loads the config from the database on first use and caches it; a failed read leaves it null,
	 * so the next call tries the database again.
	 */
	public final AppConfigBean getAppConfig() {
		if (appConfig == null) {
			try {
				appConfig = getDatabase().getAppConfig();
			} catch (Exception e) {
				appConfig = null;
			}
		}
		return appConfig;
	}

	/**
	 * An empty cached value is refilled from the "video_style" preference, or "2" if unset.
	 * setVideoStyle changes only the in-memory copy, so a new style lasts until the process ends.
	 */
	public final String getVideoStyle() {
		if (TextUtils.isEmpty(this.videoStyle)) {
			this.videoStyle = PreferenceManager.getDefaultSharedPreferences(this).getString("video_style", "2");
		}
		return this.videoStyle;
	}

	public final void setVideoStyle(String style) {
		this.videoStyle = style;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		packageName = getApplicationInfo().packageName;
		Logger.DEBUG = false;
		// A host saved through setNetSelect replaces the built-in default, but it is read only
		// here, so a changed host takes effect on the next process start.
		String host = this.preferences.getString("net_select", "http://api.tvbackend.example");
		appId = MetaDataUtils.getMetaData(this, "sp_id");
		spId = MetaDataUtils.getMetaData(this, "spread_id");
		// DorraRixCore must be initialised before anything below that may use it.
		DorraRixCore.init(this, appId,spId, host);
		ApiUrls.setApiHost(host);
		CrashHandler.getInstance().init(getApplicationContext());
		appManager = ApplicationUtil.getAppManager();
		// Any call that reaches getInstance before this line gets null.
		instance = this;
		Context ctx = getApplicationContext();
		// Finds this process's name by matching its pid against the running processes; if no entry
		// matches, the name stays null and the image loader is not set up.
		int unm=android.os.Process.myPid();
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		String cmdProcessName = null;
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
			if (appProcess.pid == unm) {
				cmdProcessName = appProcess.processName;
				break;
			}
		}
		// Only the main process sets up the image loader
		if (TextUtils.equals(cmdProcessName, packageName)) {
			// Disk cache for images, under the app's own directory on shared storage.
			File cacheDir = StorageUtils.getOwnCacheDirectory(ctx, "Android/data/" + packageName + "/cache/.nomedia");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_drawable)
					.showImageForEmptyUri(R.drawable.default_drawable)
					.showImageOnFail(R.drawable.default_drawable)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(100)).build();
			// Five loader threads; LIFO order loads the most recently requested image first; the
			// downloader waits 10 s to connect and 40 s to read.
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(ctx).threadPoolSize(5).threadPriority(3)
					.memoryCache(new LruMemoryCache(3 * 1024 * 1024))
					.memoryCacheSizePercentage(15)
					.denyCacheImageMultipleSizesInMemory()
					.discCache(new UnlimitedDiscCache(cacheDir))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDownloader(new BaseImageDownloader(ctx, 10 * 1000, 40 * 1000))
					.defaultDisplayImageOptions(options);
			ImageLoader.getInstance().init(config.build());
		}
		// Runs in every process, outside the main-process check above.
		ApiClient.setCookieStore(new PersistentCookieStore(this));
	}

	public final SharedPreferences getSettings() {
		return this.getSharedPreferences("settings", MODE_PRIVATE);
	}

	public final void setEmail(String email) {
		// commit writes synchronously before returning.
		getSettings().edit().putString("email", email).commit();
	}

	public final String getDeviceUser() {
		return getSettings().getString("device_user", null);
	}

	public final void setNetSelect(String host) {
		this.preferences.edit().putString("net_select", host).commit();
	}

	/**
	 * True when no version has been saved or it differs from the SDK's version name; after
	 * saveVersionName it is false until that version name changes.
	 */
	public final boolean isVersionChanged() {
		String vn = getSettings().getString("vn", null);
		return vn == null || !vn.equals(DorraRixCore.getVersionName());
	}

	/**
	 * Only checks that the "sp" key exists, so an empty string still counts as present.
	 */
	public final boolean hasSp() {
		return getSettings().getString("sp", null) != null;
	}

	public final void saveVersionName() {
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putString("vn", DorraRixCore.getVersionName()).commit();
	}

	private static DorraRixApplication instance;

	public static DorraRixApplication getInstance() {
		return instance;
	}

	public final DbHelper getDatabase() {
		return DbHelper.getInstance(this);
	}

	public final String getDeviceCode() {
		return DorraRixCore.getDeviceCode();
	}

	/**
	 * Logs are kept with the cache.
	 */
	public static File getLogDir() {
		return instance.getCacheDir();
	}

	@Override
	public File getCacheDir() {
		File cacheDir ;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdDir = null;
				sdDir = Environment.getExternalStorageDirectory();
				cacheDir = new File(sdDir.getAbsolutePath()+ "/Android/data/"+packageName+"/cache");
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				Logger.e("cache", "sdcard");
			}else {
				cacheDir = getCacherRom();
			}
		} catch (Exception e) {
			cacheDir = getCacherRom();
		}
		return cacheDir;
	}
	/**
	 * Builds the same relative path as the external case, rooted at the internal files directory.
	 */
	private File getCacherRom(){
		File cacheDir;
		File sdDir = this.getFilesDir();
		cacheDir = new File(sdDir.getAbsolutePath()+ "/Android/data/"+packageName+"/cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		Logger.e("cache", "rom");
		return cacheDir;
		
	}
	/**
	 * Returns null when external storage is not mounted.
	 */
	public static String getSdcardPath() {

		String sdcardPath = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		return sdcardPath;
	}

	/**
	 * requestCode serves as both the notification id and the PendingIntent request code, so
	 * posting again with the same code replaces the earlier notification, and FLAG_UPDATE_CURRENT
	 * gives the existing intent the new url extra.
	 */
	public final void showNotification(String title, String content,
			String link, int requestCode) {
		NotificationCompat.Builder notification = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_stat_notice_icon)
				.setContentTitle(title).setContentText(content);

		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", link);
		PendingIntent contentIntent = PendingIntent.getActivity(instance, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setContentIntent(contentIntent);
		int defaults = -1;
		notification.setDefaults(defaults);
		notification.setAutoCancel(true);
		notification.setOngoing(true);
		NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mManager.notify(requestCode, notification.build());
	}
}
