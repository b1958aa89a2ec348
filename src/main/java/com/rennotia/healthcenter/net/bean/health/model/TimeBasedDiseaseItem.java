/*
 * Generic wrapper that pairs an item of any type with two time strings: the recorded time and a
 * start time.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * T is the caller's item type; this class neither inspects nor copies the item.
 */
public class TimeBasedDiseaseItem<T> extends BaseBean {

	private static final long serialVersionUID = -1487565138002472664L;
	/**
	 * 字段名称：DiseaseType + DiseaseItem
	 * 字段意义：DiseaseType食物类型：DiseaseItem食物项
	 */
	private T DiseaseItem = null;
	/**
	 * 字段意义：记录时间(CreatedStamp)
	 */
	private String Time = "";
	/**
	 * 字段意义：DiseaseStartTime时间类型
	 */
	private String DiseaseStartTime = "";
	
	/**
	 * Returns null until setDiseaseItem is called, so check the result before using it; both time
	 * fields start as empty strings instead.
	 */
	public T getDiseaseItem() {
		return DiseaseItem;
	}
	public void setDiseaseItem(T diseaseItem) {
		DiseaseItem = diseaseItem;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getDiseaseStartTime() {
		return DiseaseStartTime;
	}
	public void setDiseaseStartTime(String diseaseStartTime) {
		DiseaseStartTime = diseaseStartTime;
	}
	
	

}
