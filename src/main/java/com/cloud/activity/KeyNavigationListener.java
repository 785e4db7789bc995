/*
 * Steps the channel adapter's current index back or forward with the left and right D-pad keys and
 * refreshes the shown channel info. Other keys return false, so the view's default key handling
 * still runs.
 */
package com.cloud.activity;

import android.view.KeyEvent;
import android.view.View;

final class KeyNavigationListener implements View.OnKeyListener {
    final PlayerActivity activity;
    
    KeyNavigationListener(PlayerActivity activity){
	this.activity = activity;
    }
	
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
	boolean handle = false;
	if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
	    // Only the first key-down counts. Held-key repeats and key-up events return false, so
	    // holding the key moves just one step.
	    if(event.getRepeatCount()==0 && event.getAction()==KeyEvent.ACTION_DOWN){
		activity.channelAdapter.setCurrentIndex(activity.channelAdapter.getCurrentIndex()-1);
		activity.refreshChannelInfo();
		handle = true;
	    }
	}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
	    if(event.getRepeatCount()==0 && event.getAction()==KeyEvent.ACTION_DOWN){
		activity.channelAdapter.setCurrentIndex(activity.channelAdapter.getCurrentIndex()+1);
		activity.refreshChannelInfo();
		handle = true;
	    }
	} 
	return handle;
    }

}
