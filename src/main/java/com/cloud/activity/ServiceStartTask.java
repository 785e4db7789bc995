/*
 * Copies the session id and key from the activity's service info, posts message 16401 to the
 * activity handler, then restarts the player service through its remote interface.
 */
package com.cloud.activity;

import android.os.RemoteException;

final class ServiceStartTask implements Runnable {
	final PlayerActivity playerActivity;

	ServiceStartTask (final PlayerActivity activity) {
		this.playerActivity = activity;
	}
	
	
	@Override
	public final void run() {
		try {
			playerActivity.serviceSessionId = playerActivity.serviceInfo.sessionId;
			playerActivity.serviceSessionKey = playerActivity.serviceInfo.sessionKey;
			// The message is posted before the restart, so it still goes out if reStartService
			// throws RemoteException.
			playerActivity.handler.sendEmptyMessage(16401);
			playerActivity.playerService.reStartService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
