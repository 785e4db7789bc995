/*
 * Positive-button listener for the install confirmation. It runs chmod 644 on the APK, granting
 * read access to all users, and waits for the command to end. It then starts a VIEW intent for the
 * file typed as a package archive.
 */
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
			str = "chmod 644 " + str;
			Process process = Runtime.getRuntime().exec(str);
			process.getOutputStream().close();
			// Standard input is closed first, so the command gets no input, and the click blocks
			// until chmod exits.
			process.waitFor();
			process.getInputStream().close();
			process.getErrorStream().close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// An interrupted wait restores the interrupt flag. Like an IOException, it does not
			// stop the intent below.
			Thread.currentThread().interrupt();
		}
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.addFlags(268435456);
		localIntent.setDataAndType(Uri
				.parse("file://" + this.apkPath),
				"application/vnd.android.package-archive");
		this.context.startActivity(localIntent);
	}
}
