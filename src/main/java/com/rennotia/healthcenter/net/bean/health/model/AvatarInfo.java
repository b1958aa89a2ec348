package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * An avatar image as the server sends it: Data is the Base64 text of the image.
 */
public class AvatarInfo extends BaseBean {

	private static final long serialVersionUID = 1071256662319765484L;

	private String Data;

	public String getData() {
		return Data;
	}
}
