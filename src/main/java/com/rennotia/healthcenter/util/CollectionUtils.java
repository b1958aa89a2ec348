/*
 * Null-tolerant collection helpers that treat null the same as an empty collection.
 */
package com.rennotia.healthcenter.util;

import java.util.Collection;

public class CollectionUtils {

	public static boolean isEmpty(Collection<?> list) {
		if (list == null)
			return true;
		return list.isEmpty();
	}

	/**
	 * True only for positions from 0 to size - 1, so a list of 3 accepts 0, 1 and 2, and a null or
	 * empty list accepts none.
	 */
	public static boolean isValidPosition(Collection<?> list, int position) {
		return (!isEmpty(list) && position >= 0 && position < list.size()) ? true
				: false;
	}

	public static int size(Collection<?> list) {
		return isEmpty(list) ? 0 : list.size();
	}
}
