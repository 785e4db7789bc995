/*
 * Selects current and upcoming entries from schedule text in which each line begins with an HH:mm
 * time, comparing each line's time to the current time of day. The line just before the first line
 * that is not earlier than now is treated as current. Lines without a readable time are skipped,
 * and any ## inside a line is shown as a space.
 */
package com.cloud.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ScheduleParser {
	public static String[] parseCurrentAndNext(String text) {
		final String[] result = new String[2];
		if(!TextUtils.isEmpty(text)) {
			final String[] blocks = text.split("\n");
			String current = null;
			String next = null;
			final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
			Date timeDate = null;
			Date now = null;
			try {
				// Formatting and then parsing keeps only the hours and minutes, so now and every
				// line's time fall on the same day and can be compared directly.
				now = format.parse(format.format(new Date()));
			} catch (ParseException e) {
				final String s = e.toString();
				now = null;
			}
			for(int i = 0; i < blocks.length; i++) {
				try {
					// A line shorter than five characters, or one that does not start with HH:mm,
					// is skipped.
					timeDate = format.parse(blocks[i].substring(0, 5));
				} catch (ParseException | StringIndexOutOfBoundsException e) {
					final String s = e.toString();
					continue;
				}
				if(now.getTime() <= timeDate.getTime()) {
					if(i > 0) {
						current = blocks[i - 1].replace("##", " ");
						next = blocks[i].replace("##", " ");
					} else {
						// When the very first line is already at or after now, it becomes current
						// and the line after it becomes next.
						current = blocks[0].replace("##", " ");
						next = (i + 1 < blocks.length) ? blocks[i + 1].replace("##", " ") : null;
					}
					
					break;
				}
			}
			
			// If no line is at or after now, the last line is current and next stays null; for
			// example, at 23:30 with the lines above, current is 21:00.
			result[0] = (current == null) ? blocks[blocks.length - 1].replace("##", " ") : current;
			result[1] = next;
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * Returns the current entry followed by every line at or after now. If no line qualifies, it
	 * returns only the last line, and for empty text it returns a list holding one null.
	 */
	public static ArrayList<String> parseUpcoming(String text) {
		String current = null;
		final ArrayList<String> result = new ArrayList<String>();
		if (!TextUtils.isEmpty(text)) {
			final String lines[] = text.split("\n");
			final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
			Date now = null;
			Date timeDate = null;
			try {
				now = format.parse(format.format(new Date()));
			} catch (ParseException e) {
				final String message = e.toString();
				now = null;
			}
			for (int i = 0; i < lines.length; i++) {
				try {
					timeDate = format.parse(lines[i].substring(0, 5));
				} catch (ParseException | StringIndexOutOfBoundsException exception) {
					final String message = exception.toString();
					continue;
				}
				if (now.getTime() <= timeDate.getTime()) {
					if (current == null) {
						// Added only once, before the first upcoming line: it is the line just
						// before that one, or that line itself when it is the first.
						current = (i == 0) ? lines[0].replace("##", " ") : lines[i - 1].replace("##", " ");
						result.add(current);
					}
					
					result.add(lines[i].replace("##", " "));
				}
			}

			if (current == null) {
				result.add(lines[lines.length - 1].replace("##", " "));
			}
		} else {
			result.add(null);
		}
		return result;
	}
}
