package com.cloud.activity;

import com.dorrarix.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the system netstat command once; when no line shows the local proxy listening on
 * 0.0.0.0:9906, starts the proxy with ProxyStartRunnable.
 */
final class NetstatProxyChecker implements Runnable {
	final LanShareActivity activity;

	NetstatProxyChecker(LanShareActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		boolean listening = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("netstat");
			try (BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024)) {
				String line;
				while ((line = buffer.readLine()) != null) {
					if (line.contains("0.0.0.0:9906")) {
						listening = true;
					}
				}
			}
		} catch (Exception e) {
			Logger.e("DorraRix/LanShareActivity", e.toString());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		if (!listening) {
			new ProxyStartRunnable(activity).run();
		}
	}
}
