/*
 * Ties the player's lifetime to the video surface. Playback starts with the activity's current
 * play address when the surface appears, and the player is released when the surface goes away.
 */
package com.cloud.activity;

import android.util.Log;
import android.view.SurfaceHolder;

    /**
     * SurfaceHolder 的回调
     * 
     */
final class SurfaceCallback implements SurfaceHolder.Callback {
    final PlayerActivity activity;
    
    SurfaceCallback(PlayerActivity activity){
	this.activity = activity;
    }
	
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
	activity.startPlayback(activity.playUrl, holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format,
	    int width, int height) {
	// When a player already exists, it is only pointed at the changed holder. Without one,
	// playback is started here, and a failure is logged instead of thrown.
	if (activity.mediaPlayer != null) {
	    try {
		activity.mediaPlayer.setDisplay(holder);
	    } catch (Exception e) {
		
	    }
	}else{
	    try {
		activity.startPlayback(activity.playUrl, holder);
	    } catch (Exception e2) {
		Log.e("SurfaceCallback", "startPlayback failed", e2);
	    }
	}
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder arg0) {
	if(activity.mediaPlayer!=null){
	    activity.releasePlayer();
	}
    }
}
