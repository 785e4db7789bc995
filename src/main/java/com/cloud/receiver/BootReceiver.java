/*
 * On BOOT_COMPLETED, launches the app's launch intent with an "isboot" extra unless the
 * "boot_setting" preference is "false". That is also the default, so nothing starts until the
 * preference is set. The package name comes from DorraRixApplication.packageName, or from the
 * context when that is empty; other broadcasts are only logged.
 */
package com.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.utils.Logger;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
			Logger.v("收到启动广播");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String startup = prefs.getString("boot_setting","false");
			Logger.v("启动参数---%s", startup);
			if(!TextUtils.equals(startup, "false")){
				Logger.v("启动CloudTV");
				String pname = DorraRixApplication.packageName;
				if(TextUtils.isEmpty(pname)){
					pname = context.getPackageName();
				}
				Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(pname);
				startIntent.putExtra("isboot", true);
				context.startActivity(startIntent);
			}
		}else{
			Logger.v("启动器运行");
		}
	}
}
