/*
 * Callback for download progress in bytes, and for failure.
 */
package com.cloud.download;

public interface DownloadListener {
	
	public abstract void onProgress(long downloaded, long total);

	public abstract void onFailure();
}
