/*
 * Plain holder of one app's name, path, code and checksum, with no validation.
 */
package com.cloud.model;

public final class AppInfo {

	public String name;
	public String path;
	public int code;
	public String checksum;
}
