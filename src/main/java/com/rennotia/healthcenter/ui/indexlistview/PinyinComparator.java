package com.rennotia.healthcenter.ui.indexlistview;

import com.rennotia.healthcenter.net.bean.health.model.SortableByPinYin;

import java.util.Comparator;

/**
 * Orders items by their sort letters, A to Z, with the "#" group (names that start with no
 * letter) last.
 */
public class PinyinComparator implements Comparator<SortableByPinYin> {

	@Override
	public int compare(SortableByPinYin o1, SortableByPinYin o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
