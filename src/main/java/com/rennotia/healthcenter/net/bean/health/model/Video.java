package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A video and where to play it from.
 */
public class Video extends BaseBean {

	private static final long serialVersionUID = -5112354815937289433L;

	private String VideoUrl;

	public String getVideoUrl() {
		return VideoUrl;
	}
}
