/*
 * Lets the keyboard's Done action or the Enter key on ScreenSeventeen act as a tap on its done
 * button by calling the screen's doneListener directly.
 */
package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DoneActionListener implements android.widget.TextView.OnEditorActionListener
{
	final ScreenSeventeen owner;
	DoneActionListener(ScreenSeventeen screen)
	{
		owner = screen;
	}

	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
	{
		boolean handled = false;
		if(actionId == EditorInfo.IME_ACTION_DONE || keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			// Only ACTION_DOWN clicks, so one Enter press submits once: Enter down clicks and
			// returns true, Enter up just returns true.
			if(keyevent == null || keyevent.getAction() == KeyEvent.ACTION_DOWN)
			{
				owner.doneListener.onClick(owner.doneButton);
			}
			handled = true;
		}
		return handled;
	}
}
