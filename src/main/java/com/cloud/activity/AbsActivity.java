/*
 * Base activity that most screens here extend. It keeps the screen on and holds a partial wake
 * lock and a Wi-Fi lock from creation until destruction. It registers each instance with the
 * application's activity manager and carries a saved integer across recreation. It also gives
 * subclasses one way to show tagged dialogs, plus empty callback hooks that they override.
 */
package com.cloud.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cloud.fragment.AppDialogFragment;
import com.cloud.global.DorraRixApplication;

public class AbsActivity extends FragmentActivity {
	public DorraRixApplication app;
	protected View decorView;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	/**
	 * Restored from the "level" key in onCreate and written back in onSaveInstanceState; it
	 * defaults to 0 on a fresh start.
	 */
	int savedLevel = 0;

	@Override
	protected void onCreate(final Bundle icicle) {
		// requestWindowFeature must run before any content view is set, so this comes before
		// super.onCreate and before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "UpdateThread");
		wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock("UpdateThread");
		if (wakeLock != null) {
			// Both locks are released only in onDestroy, so the CPU and Wi-Fi stay awake for the
			// whole life of the activity, not just while it is visible.
			wakeLock.acquire();
		}
		if (wifiLock != null) {
			wifiLock.acquire();
		}
		decorView = getWindow().getDecorView();
		app = DorraRixApplication.getInstance();
		if (icicle != null) {
			savedLevel = icicle.getInt("level");
		}
		app.appManager.addActivity(this);
		super.onCreate(icicle);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outCicle) {
		super.onSaveInstanceState(outCicle);
		outCicle.putInt("level", savedLevel);
	}

	@Override
	protected void onDestroy() {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	/**
	 * Any dialog already showing under the same id-derived tag is dismissed first, so at most one
	 * dialog per id is added by this method.
	 */
	public final void showFragmentDialog(final int id, final Bundle options) {
		final FragmentManager fm = getSupportFragmentManager();
		final DialogFragment dialog0 = (DialogFragment) fm
				.findFragmentByTag(AppDialogFragment.getDialogTag(id));
		final AppDialogFragment newFragment = AppDialogFragment.newInstance(id, options);
		if (dialog0 != null) {
			dialog0.dismissAllowingStateLoss();
		}
		newFragment.show(fm, AppDialogFragment.getDialogTag(id));
	}

	/**
	 * Empty hooks for subclasses. FeedBackActivity overrides onMessage and LanShareActivity
	 * overrides onUrlReady.
	 */
	public void onResult(final int request, final Bundle data) {
	}

	public void onMessage(final int what) {
	}

	public void onUrlReady(final String url) {
	}

	public void onPrepared() {
	}
}
