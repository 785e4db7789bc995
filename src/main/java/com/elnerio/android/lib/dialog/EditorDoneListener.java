/*
 * Makes the Done action or the Enter key on the Qiwi email field act like a tap on the Next
 * button.
 */
package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener
{
	final QiwiPhoneScreen screen;
	
	EditorDoneListener(QiwiPhoneScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public final boolean onEditorAction(TextView view, int id, KeyEvent keyEvent)
	{
		boolean responded = false;
		
		if (id == EditorInfo.IME_ACTION_DONE ||
			(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			// A hardware Enter arrives as a down and an up event; only the down one (or a null
			// event from the soft keyboard) clicks, but both are consumed.
			if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)
			{
				screen.nextClickListener.onClick(screen.nextButton);
			}
			
			responded = true;
		}
		return(responded);
    }
}
