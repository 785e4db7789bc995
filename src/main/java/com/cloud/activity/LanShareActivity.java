/*
 * Screen that shares a stream over the local network. At creation it finds a local IP address. For
 * an IPv4 address it requests a share URL and starts two background threads, a traffic monitor and
 * a proxy checker. The request result and speed updates are posted to a handler that owns all view
 * updates. While busy is set, back shows a tip instead of leaving.
 */
package com.cloud.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.api.GetRequest;
import com.cloud.tv.R;
import com.cloud.util.ApiUrls;
import com.cloud.widget.TipDialog;
import com.cloud.widget.TipPosition;
import com.dorrarix.sdk.utils.Logger;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class LanShareActivity extends AbsActivity {

	private TextView urlView;

	Button shareButton;

	boolean busy = false;

	private String speedFormat;
	private View.OnClickListener clickListener = new LanShareToggleListener(this);
	/**
	 * Static, so the flag is shared by every instance and stays set once markStopped has run.
	 */
	static boolean stopped = false;
	TextView speedView;

	static void markStopped() {
		stopped = true;
	}

	/**
	 * Returns the first address, in interface enumeration order, that is neither loopback nor
	 * link-local. It may be IPv4 or IPv6. It returns null when no such address exists or the
	 * interface list cannot be read.
	 */
	private static String getLocalIp() {
		try {
			final Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			InetAddress ia = null;
			while (nis.hasMoreElements()) {
				final NetworkInterface ni = nis.nextElement();
				final Enumeration<InetAddress> ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					ia = ias.nextElement();
					if ((ia.isLoopbackAddress()) || (ia.isLinkLocalAddress())) {
						continue;
					} else {
						return ia.getHostAddress().toString();
					}
				}
			}
		} catch (final SocketException e) {
			Logger.e("WifiPreference IpAddress", e.toString());
		}
		return null;
	}

	ShareHandler handler = new ShareHandler(this);

	@Override
	public final void onUrlReady(final String url) {
		final Bundle data = new Bundle();
		data.putString("url", url);
		final Message msg = new Message();
		msg.what = 664;
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public void onBackPressed() {
		if (!busy) {
			super.onBackPressed();
		} else {
			TipDialog.make(this, getString(R.string.lanshare_close_help), TipPosition.DEFAULT).show();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lan_share);
		urlView = (TextView) findViewById(R.id.lanshare_url);
		speedView = (TextView) findViewById(R.id.lanshare_speed);
		speedFormat = getString(R.string.player_p_speed);
		shareButton = (Button) findViewById(R.id.lanshare_button);
		shareButton.setOnClickListener(clickListener);
		speedView.setVisibility(View.VISIBLE);
		final String localIp = getLocalIp();
		// A colon means the textual address is IPv6. In that case, or when no address is found,
		// no request or monitor threads are started.
		if (localIp == null) {
			Logger.e("LanShare", "No local address found");
		} else if (localIp.contains(":")) {
			urlView.setText("Not support for IPV6 Address!");
		} else {
			// The request is given this activity.
			final String url = ApiUrls.getShareAddressUrl(localIp);
			final GetRequest request = new GetRequest(this, url, "get");
			request.execute();
			final TrafficMonitor trafficMonitor = new TrafficMonitor(this);
			new Thread(trafficMonitor).start();
			final NetstatProxyChecker npc = new NetstatProxyChecker(this);
			new Thread(npc).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Weakly holds the activity, so updates that arrive after it is collected are dropped.
	 */
	final static class ShareHandler extends Handler {
		WeakReference<LanShareActivity> activityRef;

		ShareHandler(final LanShareActivity activity) {
			activityRef = new WeakReference<LanShareActivity>(activity);
		}

		@Override
		public final void handleMessage(final Message msg) {
			final LanShareActivity activity = activityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case 664:
				activity.urlView.setText(msg.getData().getString("url"));
				break;
			// arg1 is shown as kilobytes per second inside the speed format string; an arg1 of 120
			// becomes "120KB/s".
			case 769:
				final String speedString = new StringBuilder(String.valueOf(msg.arg1)).append("KB/s")
						.toString();
				activity.speedView.setText(String.format(activity.speedFormat, speedString));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
