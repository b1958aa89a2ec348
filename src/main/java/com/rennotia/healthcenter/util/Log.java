package com.rennotia.healthcenter.util;

/**
 * Wrapper over android.util.Log that writes only while logging is switched on
 * (SplashVideoActivity turns it off for release builds). The one-argument forms
 * use the app's tag.
 */
public class Log {
	private static final String TAG = "HealthCenter";

	private static boolean loggable = false;

	public static void setLoggable(boolean enable) {
		loggable = enable;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (loggable) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (loggable) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (loggable) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}
}
