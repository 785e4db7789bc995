/*
 * Ties playback to the lifetime of the video surface. Playback starts on the activity's current
 * URL when the surface is created, the display is rebound when the surface changes, and the player
 * is released when the surface is destroyed.
 */
package com.cloud.activity;

import android.util.Log;
import android.view.SurfaceHolder;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {
	final PlayerActivity playerActivity;

	PlayerSurfaceCallback (final PlayerActivity activity) {
		this.playerActivity = activity;
	}
	
	
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		
		playerActivity.startPlayback(playerActivity.playUrl, holder);
	}

	@Override
	public final void  surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// If a player already exists, only its display is rebound; otherwise playback is started
		// here, and any failure is logged.
		if (playerActivity.mediaPlayer !=null) {
			try {
				playerActivity.mediaPlayer.setDisplay(holder);
			} catch (Exception e) {
			}
		}
		else {
			try {
				playerActivity.startPlayback(playerActivity.playUrl, holder);
			}
			catch (Exception e) {
				Log.e("PlayerSurfaceCallback", "startPlayback failed", e);
			}
		}
	}
	
	@Override
	public final void  surfaceDestroyed(SurfaceHolder holder) {
		// The null check skips the release when no player exists.
		if (playerActivity.mediaPlayer != null) {
			playerActivity.releasePlayer();
		}
	}
}
