/*
 * Checks two pieces the index list relies on. CharacterParser should turn Chinese text into
 * lower-case pinyin and leave other characters as they are. PinyinComparator should order
 * SortableByPinYin items by their sort letters, putting the # group after the letters.
 */
package com.rennotia.healthcenter.ui.indexlistview;

import static org.junit.Assert.assertEquals;

import com.rennotia.healthcenter.net.bean.health.model.SortableByPinYin;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PinyinSortTest {

	/**
	 * Holds only the sort letters, which are all this test sets and reads.
	 */
	static class Item implements SortableByPinYin {
		private String sortLetters;

		Item(String sortLetters) {
			this.sortLetters = sortLetters;
		}

		@Override
		public void setSortLetters(String sortLetters) {
			this.sortLetters = sortLetters;
		}

		@Override
		public String getSortLetters() {
			return sortLetters;
		}
	}

	@Test
	public void chineseNamesBecomePinyinAndOtherTextStays() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		// read as a word, not 重 = zhong on its own
		assertEquals("chongqing", parser.getSelling("重庆"));
		// 吕 is expected as lv, with v written for ü.
		assertEquals("lvbu", parser.getSelling("吕布"));
		// Latin letters and the space pass through unchanged, capital T included; only the Chinese
		// character becomes pinyin.
		assertEquals("Tom li", parser.getSelling("Tom 李"));
	}

	@Test
	public void lettersSortAToZWithTheHashGroupLast() {
		List<Item> items = new ArrayList<Item>();
		// Two # entries check that duplicates stay together at the end, after A to Z.
		for (String letter : new String[] {"#", "Z", "C", "#", "A"}) {
			items.add(new Item(letter));
		}
		Collections.sort(items, new PinyinComparator());
		List<String> sorted = new ArrayList<String>();
		for (Item item : items) {
			sorted.add(item.getSortLetters());
		}
		assertEquals(Arrays.asList("A", "C", "Z", "#", "#"), sorted);
	}
}
