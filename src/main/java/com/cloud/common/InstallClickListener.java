package com.cloud.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

final class InstallClickListener implements DialogInterface.OnClickListener {

	final Installer installer;
	private final String apkPath;
	private final Context context;

	InstallClickListener(Installer paramInstaller, String paramString, Context paramContext) {
		this.installer = paramInstaller;
		this.apkPath = paramString;
		this.context = paramContext;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		String str = this.apkPath;
		try {
			str = "chmod 777 " + str;
			Runtime.getRuntime().exec(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.addFlags(268435456);
		localIntent.setDataAndType(Uri
				.parse("file://" + this.apkPath),
				"application/vnd.android.package-archive");
		this.context.startActivity(localIntent);
	}
}
