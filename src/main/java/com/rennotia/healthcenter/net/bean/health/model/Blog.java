package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * The text of a care circle message: its kind and its values (the first is the message).
 */
public class Blog extends BaseBean {

	private static final long serialVersionUID = -937839300192182729L;

	private String BlogKind;
	private String[] BlogValue;

	public void setBlogKind(String blogKind) {
		BlogKind = blogKind;
	}

	public String[] getBlogValue() {
		return BlogValue;
	}

	public void setBlogValue(String[] blogValue) {
		BlogValue = blogValue;
	}
}
