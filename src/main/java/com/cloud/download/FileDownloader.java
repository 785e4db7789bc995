/*
 * Downloads a URL into a file using worker threads and resumes from progress saved through
 * DownloadLogDao. The constructor sends a GET request to learn the content length, loads any saved
 * per-thread progress and works out the block size per thread; isInitialized reports whether all
 * of that succeeded. download sizes the file, starts a worker for each unfinished block, polls the
 * workers every 900 ms, restarts any worker that reports -1, and deletes the saved log once every
 * byte has arrived. addDownloadedBytes and saveThreadProgress record progress into the shared
 * totals, and cancel stops the workers and the polling loop.
 */
package com.cloud.download;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileDownloader {
	private boolean initialized;
	private DownloadLogDao logDao;
	private DownloadThread2[] threads;
	/**
	 * Keys are 1-based thread ids and values are the bytes each thread has written; the same map
	 * is written back to the log.
	 */
	private Map<Integer, Long> threadProgress;
	private long blockSize;
	private Context context;
	private String url;
	private String fileName;
	private File file;
	private long downloadedBytes;
	private long totalLength;
	private volatile boolean paused;
	private volatile boolean cancelled;
	private boolean completed;

	public FileDownloader(Context context, String url, File saveDirectory, String name) {
		initialized = false;
		threadProgress = new ConcurrentHashMap();
		downloadedBytes = 0L;
		totalLength = 0L;
		paused = false;
		cancelled = false;
		completed = false;
		try {
			fileName = name;
			this.context = context;
			this.url = url;
			logDao = new DownloadLogDao(this.context);
			URL URL = new URL(this.url);
			if (!saveDirectory.exists())
				saveDirectory.mkdirs();
			// The thread count is fixed at one here, so blockSize ends up equal to the whole
			// content length.
			threads = new DownloadThread2[1];

			HttpURLConnection conn = (HttpURLConnection) URL.openConnection();
			try {
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword,application/vnd.android.package-archive, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			// Only a 200 response counts. A content length of zero or below, which includes -1 for
			// an unknown size, leaves the downloader uninitialized.
			if (conn.getResponseCode() == 200) {
				totalLength = conn.getContentLength();
				conn.getHeaderFields();
				if (totalLength <= 0L)
					initialized = false;
				else {
					file = new File(saveDirectory, fileName);
					// Saved progress is looked up by URL, not by file path, so every file
					// downloaded from one URL shares the same log rows.
					Map logMap = logDao.queryProgress(this.url);
					if (logMap.size() > 0) {
						Integer threadId;
						Long length;
						for (Iterator iterator = logMap.entrySet().iterator(); iterator.hasNext(); threadProgress
								.put(threadId, length)) {
							java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
							threadId = (Integer) entry.getKey();
							length = (Long) entry.getValue();
						}

					}
					// Saved bytes are summed only when the log has exactly one row per thread; any
					// other log is reset to zero in download.
					if (threadProgress.size() == threads.length) {
						for (int i = 0; i < threads.length; i++)
							downloadedBytes += threadProgress.get(i + 1)
									.longValue();

						logMessage((new StringBuilder(
								"\u5DF2\u7ECF\u4E0B\u8F7D\u7684\u957F\u5EA6"))
								.append(downloadedBytes).toString());
					}
					long l;
					// Ceiling division: a totalLength of 1001 split over 2 threads gives 501 per
					// block, and with the single thread used here the block is 1001.
					if (totalLength % (long) threads.length == 0L)
						l = totalLength / (long) threads.length;
					else
						l = (totalLength / (long) threads.length) + 1L;
					blockSize = l;
					initialized = true;
				}
			} else {
				initialized = false;
			}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			logMessage(e.toString());
			initialized = false;
		}
	}

	public final boolean isInitialized() {
		return initialized;
	}

	/**
	 * synchronized so that concurrent callers do not lose increments to the shared total.
	 */
	protected final synchronized void addDownloadedBytes(int i) {
		downloadedBytes += i;
	}

	/**
	 * Stores the value in the map and then writes the whole map through updateProgress, which only
	 * reaches rows that download has already inserted.
	 */
	protected final void saveThreadProgress(int i, long l) {
		threadProgress.put(Integer.valueOf(i), Long.valueOf(l));
		logDao.updateProgress(url, threadProgress);
	}

	/**
	 * Cancels each started worker and then sets the volatile flag that the polling loop in
	 * download checks on its next pass.
	 */
	public final void cancel() {
		for (int i = 0; threads != null && i < threads.length; i++)
			if (threads[i] != null)
				threads[i].cancel();

		cancelled = true;
	}

	/**
	 * Blocks the calling thread until the workers finish or the download is paused or cancelled,
	 * and returns the bytes downloaded. Call it only when isInitialized is true, because file is
	 * assigned only on that path.
	 */
	public final long download(DownloadListener downloadListener) {
		try {
			RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
			try {
				if (totalLength > 0L)
					accessFile.setLength(totalLength);
			} finally {
				accessFile.close();
			}
			URL url1 = new URL(url);
			int i = 0;

			// A progress map that does not hold exactly one entry per thread is thrown away, and
			// every thread starts again from 0.
			if (threadProgress.size() != threads.length) {
				threadProgress.clear();
				for (int j = 0;j < threads.length; j++)
					threadProgress.put(Integer.valueOf(j + 1), Long.valueOf(0L));

			}
			
			
			// A thread starts only if its saved length is below blockSize and the file is not yet
			// complete; for example, with blockSize 1000 a saved length of 1000 leaves that slot
			// null.
			for (i = 0; i < threads.length; i++)
				if (threadProgress.get(Integer.valueOf(i + 1))
						.longValue() < blockSize && downloadedBytes < totalLength) {
					threads[i] = new DownloadThread2(this, url1, file, blockSize,
							threadProgress.get(Integer.valueOf(i + 1))
									.longValue(), i + 1, context);
					threads[i].setPriority(7);
					threads[i].start();
				} else {
					threads[i] = null;
				}

			// Rows are inserted after the workers start; later saveThreadProgress calls update
			// these rows.
			logDao.insertProgress(url, threadProgress);
			boolean running;
			// The loop ends once no worker is left unfinished, or as soon as paused or cancelled
			// is seen.
			for (running = true; running && !paused && !cancelled;) {
				Thread.sleep(900L);
				i = 0;
				for (running = false; i < threads.length; i++)
					if (threads[i] != null && !threads[i].isFinished()) {
						// a thread that reports -1 failed and is restarted from its saved position
						if (threads[i].getDownloadedLength() == -1L) {
							threads[i] = new DownloadThread2(this, url1, file,
									blockSize,
									threadProgress.get(Integer
											.valueOf(i + 1)).longValue(),
									i + 1, context);
							threads[i].setPriority(7);
							threads[i].start();
						}
						running = true;
					}

				if (downloadListener != null)
					downloadListener.onProgress(downloadedBytes, totalLength);
			}

			// A complete download clears the log so the next run starts fresh. An incomplete
			// download that was not paused, including a cancelled one, reports failure.
			if (downloadedBytes == totalLength)
				logDao.deleteProgress(url);
			else if (!paused && downloadListener != null)
				downloadListener.onFailure();
			if (cancelled) {
				if (downloadListener != null) {
					long l = downloadedBytes;
				}
				if (downloadedBytes == totalLength)
					logDao.deleteProgress(url);
			}
		} catch (Exception exception) {
			if (downloadListener != null) {
				String s = exception.toString();
				downloadListener.onFailure();
			}
			exception.printStackTrace();
		}
		return downloadedBytes;
	}

	private static void logMessage(String s) {
		(new StringBuilder("FileDownloader ")).append(s).toString();
	}
}
