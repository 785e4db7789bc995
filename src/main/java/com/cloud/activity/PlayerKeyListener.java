/*
 * Lets the left and right D-pad keys step the channel adapter back or forward one group and
 * refresh the channel title, leaving every other key unhandled.
 */
package com.cloud.activity;

import android.view.KeyEvent;
import android.view.View;

final class PlayerKeyListener implements android.view.View.OnKeyListener {
	final PlayerActivity playerActivity;

	PlayerKeyListener (final PlayerActivity activity) {
		this.playerActivity = activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean handled = false;
       
        // Only the first key-down counts, because repeats from a held key and key-up events are
        // ignored; one press moves exactly one group.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)
        {
        	
        	// The index is simply decremented here, so any bound at the first group depends on
        	// setGroupIndex.
        	playerActivity.channelAdapter.setGroupIndex(playerActivity.channelAdapter.getGroupIndex() - 1);
        	playerActivity.showChannelTitle();
            handled = true;
        } 
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)
        {	
        	playerActivity.channelAdapter.setGroupIndex(playerActivity.channelAdapter.getGroupIndex() + 1);
        	playerActivity.showChannelTitle();
        	handled = true;
        } 
        // Returning false for any other key lets the view's default key handling run.
        return handled;
    }
}
