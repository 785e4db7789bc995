/*
 * Handles messages posted to it for Installer, acting only on what 2, whose obj is the APK path.
 * It hides the progress view and shows a confirmation dialog. The confirm button runs
 * InstallClickListener, and the cancel button does nothing. Exceptions while building the dialog
 * are printed, not thrown.
 */
package com.cloud.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cloud.tv.R;

final class InstallHandler
extends Handler
{
	final Installer installer;

	InstallHandler(Installer paramInstaller)
	{
		this.installer = paramInstaller;
	}

	public final void handleMessage(Message paramMessage)
	{
		try
		{
			switch (paramMessage.what)
			{
			case 2:
				this.installer.hideProgress();
				String str2 = (String)paramMessage.obj;
				Context context = this.installer.context;
				// 询问用户是否安装
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.info);
				builder.setTitle(context.getResources().getString(R.string.confirm_install_hint));
				builder.setMessage(context.getResources().getString(R.string.confirm_install));
				builder.setPositiveButton(R.string.Ensure, new InstallClickListener(this.installer, str2, context));
				builder.setNegativeButton(context.getResources().getString(R.string.Cancel), new CancelClickListener(this.installer));
				builder.show();
				break;
			}
			// Every message, whether handled or not, also reaches the base Handler.
			super.handleMessage(paramMessage);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
