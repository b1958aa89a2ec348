package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A patch package the server offers for the Android app: its name and where to download it.
 */
public class AndroidPatch extends BaseBean {

	private static final long serialVersionUID = -5597094361107659463L;

	private String Name;
	private String DownloadUrl;

	public void setName(String name) {
		Name = name;
	}

	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}
}
