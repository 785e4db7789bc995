package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

final class NextFocusActionListener implements android.widget.TextView.OnEditorActionListener
{
	final CardEntryForm owner;
	NextFocusActionListener(CardEntryForm CardEntryForm)
	{
		owner = CardEntryForm;
	}
	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
	{
		boolean flag = false;
		if(actionId == 5 || keyevent != null && keyevent.getKeyCode() == 66)
		{
			owner.expMonthField.requestFocus();
			flag = true;
		}
		return flag;
	}
}
