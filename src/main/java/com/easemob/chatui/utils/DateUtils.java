package com.easemob.chatui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown in the chat: the stamp above a message and the length of a video.
 */
public class DateUtils {
	/** Messages closer together than this share one time stamp. */
	private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

	/** "HH:mm" for today, "MM-dd HH:mm" for this year, "yyyy-MM-dd HH:mm" before. */
	public static String getTimestampString(Date messageDate) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(messageDate);
		String pattern;
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(messageDate);
	}

	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
	}

	/** Seconds as "mm:ss". */
	public static String toTimeBySecond(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
