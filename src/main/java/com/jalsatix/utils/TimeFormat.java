/*
 * Converts time strings from several sources into one display pattern. Each string is first turned
 * into a Date, which is then formatted with SimpleDateFormat in Locale.CHINA.
 */
package com.jalsatix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
	/** Text forms a pushed time is read in, tried in turn. */
	private static final String[] INPUTS = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd" };

	/**
	 * Shows a pushed time in the given pattern. Digits alone are a Unix time (up to 10 digits in
	 * seconds, 11 to 13 in milliseconds); other text is read by INPUTS. A time none of these read
	 * comes back as it came.
	 */
	public static String format(String pattern, String time) {
		if (time == null) {
			return time;
		}
		String t = time.trim();
		Date date = null;
		// A 10-digit value such as "1500000000" is read as seconds and multiplied by 1000, and a
		// 13-digit value is used as milliseconds. Fourteen or more digits fall through to the text
		// forms.
		if (t.matches("\\d{1,13}")) {
			long value = Long.parseLong(t);
			date = new Date(t.length() <= 10 ? value * 1000 : value);
		} else {
			for (String input : INPUTS) {
				SimpleDateFormat sdf = new SimpleDateFormat(input, Locale.CHINA);
				// Strict parsing stops a form from accepting text it does not fit, such as month
				// 13.
				sdf.setLenient(false);
				try {
					// parse reads from the start and can leave trailing text unread, so the longer
					// forms are tried before the date-only one.
					date = sdf.parse(t);
					break;
				} catch (ParseException e) {
				}
			}
		}
		return date == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
