package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * One detail of an ordered service, such as its duration or type.
 */
public class OrderItemDetail extends BaseBean {

	private static final long serialVersionUID = 9094075346135811324L;

	private String TypeDefine;
	private String Value;

	public String getTypeDefine() {
		return TypeDefine;
	}

	public String getValue() {
		return Value;
	}
}
