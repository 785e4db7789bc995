/*
 * Holds a fixed license text and a validity check that always returns true.
 */
package com.cloud.play;

public class DorraRixLicense {

	public static final String LICENSE = "Copyright (c)  http://tvvendor.example.\nTHIS SOFTWARE (DorraRix) IS WORK OF http://tvvendor.example.";

	public static boolean checkValid() {
		return true;
	}

}
