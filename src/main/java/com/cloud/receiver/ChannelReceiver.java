/*
 * Handles three app broadcasts. Channel and TV actions are repackaged as ReceiverService start
 * intents with codes 1793 and 1794. Record broadcasts start or stop a DownloadThread that saves a
 * stream URL to a timestamped .ts file. Starting a recording first stops the running one, so a new
 * recording replaces the one in progress.
 */
package com.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cloud.play.DownloadThread;
import com.dorrarix.sdk.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChannelReceiver extends BroadcastReceiver {

	/**
	 * Static so the thread outlives this receiver instance; a later stop broadcast, handled by a
	 * new instance, can still reach it.
	 */
	private static DownloadThread downloadThread = null;
	private String recordFilePath;

	private void stopDownload() {
		if (downloadThread != null && downloadThread.isDownloading()) {
			downloadThread.stopThread();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.cloud.receiver.channel_receiver".equals(intent.getAction())) {
			Intent localIntent = new Intent(context,ReceiverService.class);
			// Code 1793 makes ReceiverService run a per-channel action, and the method extra,
			// defaulting to 0, picks which one.
			localIntent.putExtra("intent_method",1793);
			localIntent.putExtra("channelId",intent.getExtras().getInt("channelId"));// 频道id
			localIntent.putExtra("method",intent.getIntExtra("method", 0));
			context.startService(localIntent);
			
		} else if ("com.cloud.receiver.tv_receiver".equals(intent.getAction())) {
			try {
				Intent localIntent = new Intent(context,ReceiverService.class);
				localIntent.putExtra("intent_method",1794);
				localIntent.putExtra("channelId",intent.getExtras().getInt("channelId"));// 频道id
				localIntent.putExtra("currentCategory",intent.getIntExtra("currentCategory",0));
				context.startService(localIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ("com.cloud.receiver.record_receiver".equals(intent.getAction())) {
			switch (intent.getIntExtra("method", 0)) {
			case 5: // start recording

				// Any failure, including a missing channelName, is only logged, and no new
				// recording starts.
				try {
					String chanelName = intent.getStringExtra("channelName");
					String urlString = intent.getStringExtra("url");

					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(context);
					String dir = "";
					// The default folder is DorraRixRecord on external storage when it is mounted,
					// otherwise in app-private files. It is created even when a path extra or a
					// saved record_path overrides it.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File sdDir = null;
						sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
						File file = new File(sdDir.getAbsolutePath()
								+ "/DorraRixRecord");

						if (!file.exists()) {
							file.mkdir();
						}
						Logger.e("cache", "sdcard");
						dir = file.toString();
					} else {
						File sdDir = context.getFilesDir();// 获取跟目录
						File file = new File(sdDir.getAbsolutePath()
								+ "/DorraRixRecord");

						if (!file.exists()) {
							file.mkdir();
						}
						Logger.e("cache", "rom");
						dir = file.toString();
					}

					// a reservation's recording names its folder; the player's goes to the Record folder setting
					String path = intent.hasExtra("path") ? intent.getStringExtra("path") : sp.getString("record_path", dir);
					File dirPath = new File(path);
					if (!dirPath.exists()) {
						dirPath.mkdirs();
					}
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy_MM_dd_HH_mm__ss", Locale.US);

					Date curDate = new Date();

					String str = formatter.format(curDate);

					// Strips characters not allowed in file names and turns spaces into
					// underscores, so "News: 24/7" becomes "News_247" before the timestamp and the
					// .ts suffix are added.
					String fileName = chanelName.replace("\\", "")
							.replace("/", "").replace(":", "").replace("*", "")
							.replace("?", "").replace("\"", "")
							.replace("<", "").replace(">", "").replace("|", "")
							.replace(" ", "_")
							+ str + ".ts";

					recordFilePath = path + "/" + fileName;
					stopDownload();
					// The third argument is 2000 × 1024 × 1024 = 2,097,152,000, which still fits
					// in an int.
					downloadThread = new DownloadThread(urlString,
							recordFilePath, 2000 * 1024 * 1024);
					downloadThread.startThread();
					Log.i("DorraRix/Record", "----startDownload:"
							+ recordFilePath);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 6: // stop recording
				stopDownload();
				break;
			}

		}
	}
	
}
