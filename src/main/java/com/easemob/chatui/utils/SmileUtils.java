package com.easemob.chatui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Text of a chat bubble. The app ships no emoticon pictures, so emoticon codes stay as they were
 * typed.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}
}
