/*
 * Each worker owns bytes blockSize*(threadId-1) through blockSize*threadId-1, with threadId
 * counted from 1, and resumes at downloadedLength within that range. It streams the response into
 * the shared file at the matching offset, and after each buffer reports its running total to
 * saveThreadProgress and the new bytes to addDownloadedBytes. cancel stops the loop between reads.
 */
package com.cloud.download;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One worker of FileDownloader: fetches its block of the file with a ranged GET, from where it
 * stopped, and writes it at the block's offset. getDownloadedLength is -1 after a failure.
 */
final class DownloadThread2 extends Thread {
	private final FileDownloader downloader;
	private final URL url;
	private final File saveFile;
	private final long blockSize;
	private final int threadId;
	private long downloadedLength;
	private boolean finished;
	private volatile boolean cancelled;

	DownloadThread2(FileDownloader downloader, URL url, File saveFile, long blockSize, long downloadedLength,
			int threadId, Context context) {
		this.downloader = downloader;
		this.url = url;
		this.saveFile = saveFile;
		this.blockSize = blockSize;
		this.downloadedLength = downloadedLength;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// A block that is already complete is marked finished without opening a connection.
		if (downloadedLength >= blockSize) {
			finished = true;
			return;
		}
		try {
			// Example: blockSize 1000, threadId 2 and 300 bytes already saved give the range
			// bytes=1300-1999.
			long start = blockSize * (threadId - 1) + downloadedLength;
			long end = blockSize * threadId - 1;
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			try (InputStream in = conn.getInputStream();
					RandomAccessFile file = new RandomAccessFile(saveFile, "rwd")) {
				file.seek(start);
				byte[] buffer = new byte[8192];
				// A cancel ends the loop without an error, so finished is still set to true
				// afterwards.
				for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
					file.write(buffer, 0, n);
					downloadedLength += n;
					downloader.saveThreadProgress(threadId, downloadedLength);
					downloader.addDownloadedBytes(n);
				}
			}
			finished = true;
		} catch (Exception e) {
			downloadedLength = -1;
		}
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public long getDownloadedLength() {
		return downloadedLength;
	}
}
