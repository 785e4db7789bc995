/*
 * Negative-button listener for the install confirmation. Its onClick does nothing, so pressing the
 * button only dismisses the dialog.
 */
package com.cloud.common;

import android.content.DialogInterface;

final class CancelClickListener
implements DialogInterface.OnClickListener
{
	final Installer installer;

	CancelClickListener(Installer paramInstaller)
	{
		this.installer = paramInstaller;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	}
}
