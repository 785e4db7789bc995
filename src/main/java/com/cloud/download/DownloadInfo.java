/*
 * Serializable holder for one download's name, byte counts, finished state and save path, which
 * are set and read through plain accessors.
 */
package com.cloud.download;

import java.io.Serializable;

public final class DownloadInfo implements Serializable {

    private String name;
	private long total;
	private long downloaded;
	private int state;
	private String path;

	public final void markFinished() {
		// Only this method writes state, and 1 is the only value it is ever given, so any other
		// value means the download is not finished.
		state = 1;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final long getDownloaded() {
		return downloaded;
	}

	public final void setDownloaded(long l) {
		downloaded = l;
	}

	public final long getTotal() {
		return total;
	}

	public final void setTotal(long l) {
		total = l;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}
}
