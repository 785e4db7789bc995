/*
 * Reads a whole stream as text in the platform default charset and closes it. readLine strips line
 * breaks, so lines "a" and "b" give "ab". A read error becomes a RuntimeException, but the stream
 * is still closed.
 */
package com.cloud.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

	public static String readToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder inputStringBuilder = new StringBuilder();
		try {
			String line = "";
			while ((line = reader.readLine()) != null) {
				inputStringBuilder.append(line);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return inputStringBuilder.toString();
	}
}
