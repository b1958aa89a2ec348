package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A library page for a disease; the root page is the one the library opens on.
 */
public class Library extends BaseBean {

	private static final long serialVersionUID = 4136965760915762806L;

	private int IsRoot = 0;
	private String FullURL;

	public int getIsRoot() {
		return IsRoot;
	}

	public String getFullURL() {
		return FullURL;
	}
}
