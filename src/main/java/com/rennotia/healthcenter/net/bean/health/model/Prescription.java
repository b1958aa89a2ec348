package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A prescription handed to the user at login, with its video.
 */
public class Prescription extends BaseBean {

	private static final long serialVersionUID = 465036312589154725L;

	private Video Video;

	public Video getVideo() {
		return Video;
	}
}
