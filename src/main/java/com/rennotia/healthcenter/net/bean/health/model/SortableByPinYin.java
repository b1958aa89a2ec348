/*
 * Contract for objects sorted alphabetically, letting a sorter store and read back the letters
 * each object is ordered by.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * 当一个对象是按字母排序的时候，实现这个接口
 */
public interface SortableByPinYin {
	public void setSortLetters(String sortLetters);
    public String getSortLetters();
}
