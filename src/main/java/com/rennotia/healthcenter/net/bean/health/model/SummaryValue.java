/*
 * Holds one entry of a weekly summary: an int summary type, its value as text and a danger flag.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.SummaryType;

/**
 * 「一周摘要」类。
 */
public class SummaryValue extends BaseBean {
	private static final long serialVersionUID = 995350178543241534L;
	
	/**
	 * 摘要类型。type为SummaryType的value
	 */
	private int summaryType = SummaryType.None.value();
	/**
	 * 摘要值。
	 */
	private String Data;
	/**
	 * 正常or预警
	 */
	private boolean IsDanger;

	public String getData() {
		return Data;
	}
	public void setData(String data) {
		this.Data = data;
	}
	/**
	 * The flag is false by default, so an object whose setter was never called reads as normal.
	 */
	public boolean isDanger() {
		return IsDanger;
	}
	public void setIsDanger(boolean isDanger) {
		this.IsDanger = isDanger;
	}
	/**
	 * Returns the raw int; a freshly built object holds SummaryType.None's value until
	 * setSummaryType runs.
	 */
	public int getSummaryType() {
		return summaryType;
	}
	public void setSummaryType(int summaryType) {
		this.summaryType = summaryType;
	}
}
