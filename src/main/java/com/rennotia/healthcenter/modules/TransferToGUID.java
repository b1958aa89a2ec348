package com.rennotia.healthcenter.modules;

/**
 * Turns a chat user id (a user key with its hyphens removed) back into the user key.
 */
public class TransferToGUID {

	/**
	 * Puts the hyphens back in the 8-4-4-4-12 places, e.g. "0123456789abcdef0123456789abcdef"
	 * gives "01234567-89ab-cdef-0123-456789abcdef". Anything not 32 characters long is returned
	 * as it is.
	 */
	public static String transferKeyToGUID(String key) {
		if (key == null || key.length() != 32) {
			return key;
		}
		StringBuilder sb = new StringBuilder(key);
		sb.insert(8, "-");
		sb.insert(13, "-");
		sb.insert(18, "-");
		sb.insert(23, "-");
		return sb.toString();
	}
}
