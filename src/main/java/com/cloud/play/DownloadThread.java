package com.cloud.play;

import com.dorrarix.sdk.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Records a stream: copies what the URL serves into a file until it is stopped, the stream ends
 * or maxBytes have been written.
 */
public final class DownloadThread extends Thread {
	private final String url;
	private final String path;
	private final int maxBytes;
	private volatile boolean downloading;
	private volatile HttpURLConnection connection;

	public DownloadThread(String url, String path, int maxBytes) {
		super("DownloadThread");
		this.url = url;
		this.path = path;
		this.maxBytes = maxBytes;
	}

	public void startThread() {
		downloading = true;
		start();
	}

	/**
	 * Ends the copy. Closing the connection also ends a read that waits for the stream.
	 */
	public void stopThread() {
		downloading = false;
		HttpURLConnection running = connection;
		if (running != null) {
			running.disconnect();
		}
	}

	public boolean isDownloading() {
		return downloading;
	}

	@Override
	public void run() {
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// A channel that the local engine is still switching on answers in a moment, as a
			// player's buffering waits for it.
			for (int tries = 1; connection.getResponseCode() == 404 && downloading && tries < 30; tries++) {
				InputStream error = connection.getErrorStream();
				if (error != null) {
					error.close();
				}
				connection.disconnect();
				Thread.sleep(100);
				connection = (HttpURLConnection) new URL(url).openConnection();
			}
			InputStream in = connection.getInputStream();
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			long written = 0;
			int count;
			while (downloading && written < maxBytes && (count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				written += count;
			}
		} catch (IOException | InterruptedException e) {
			// A stop closes the connection under the read, which ends up here too.
			Logger.e("DorraRix/Record", e.toString());
		} finally {
			downloading = false;
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
