/*
 * Moves focus from a CardEntryForm field to its expiry-month field on the keyboard's Next action
 * or Enter, returning true so the event counts as consumed.
 */
package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NextFocusActionListener implements android.widget.TextView.OnEditorActionListener
{
	final CardEntryForm owner;
	NextFocusActionListener(CardEntryForm form)
	{
		owner = form;
	}
	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
	{
		boolean flag = false;
		if(actionId == EditorInfo.IME_ACTION_NEXT || keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			owner.expMonthField.requestFocus();
			flag = true;
		}
		return flag;
	}
}
