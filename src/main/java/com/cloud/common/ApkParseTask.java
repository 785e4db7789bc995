/*
 * Reads the package info of the APK at apkPath and passes its signature to Installer.onParsed when
 * getSignature returns one. Then it posts a message with what 2 and the path to installer.handler.
 */
package com.cloud.common;

import android.content.pm.PackageInfo;
import android.os.Message;

final class ApkParseTask
implements Runnable
{
	final Installer installer;
	private final String apkPath;

	ApkParseTask(Installer paramInstaller, String paramString)
	{
		this.installer = paramInstaller;
		this.apkPath = paramString;
	}

	public final void run()
	{
		PackageInfo localPackageInfo = this.installer.context.getPackageManager().getPackageArchiveInfo(this.apkPath, 128);
		String str = this.installer.getSignature(localPackageInfo);
		if (str != null)
		{
			Installer localInstaller = this.installer;
			localInstaller.onParsed(str, this.apkPath);
		}
		// The message is sent whether or not onParsed ran, so the handler is notified either way.
		Message localMessage = new Message();
		localMessage.what = 2;
		localMessage.obj = this.apkPath;
		this.installer.handler.sendMessage(localMessage);
	}
}
