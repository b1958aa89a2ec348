/*
 * Thin wrappers over android.util.Log that print only when DEBUG is true and both tag and message
 * are non-null; with DEBUG false as set here, every call prints nothing.
 */
package com.rennotia.healthcenter.util;

import android.text.TextUtils;
import android.util.Log;

public class MLog {
	private static final boolean DEBUG = false;

	/**
	 * Logs only the exception's message, without its stack trace, and skips exceptions whose
	 * message is null or empty.
	 */
	public static void e(String tag, Exception e) {
		if (e != null) {
			final String msg = e.getMessage();
			if (!TextUtils.isEmpty(msg)) {
				e(tag, msg);
			}
		}

	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			if(msg!=null && tag!=null)
			{
				Log.d(tag, msg);
			}
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			if(msg!=null && tag!=null)
			{
				Log.v(tag, msg);
			}
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			if(msg!=null &&tag!=null)
			{
				Log.i(tag, msg);
			}
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			if(msg!=null && tag!=null)
			{
				Log.w(tag, msg);	
			}
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			if(msg!=null && tag!=null)
			{
				Log.w(tag, msg, tr);
			}
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			if(msg!=null&& tag!=null)
			{
				Log.e(tag, msg);
			}				
		}
	}
	
}
