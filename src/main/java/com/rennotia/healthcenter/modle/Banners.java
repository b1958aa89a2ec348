/*
 * Carries one banner's picture name, image path and link path on top of BaseObject. Each of the
 * three private fields has a plain getter and setter.
 */
package com.rennotia.healthcenter.modle;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

public class Banners extends BaseObject {
	
	private String Name;//图片名
	private String HeaderPictureURL;//图片路径
	private String FullURL;//链接路径

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getHeaderPictureURL() {
		return HeaderPictureURL;
	}

	public void setHeaderPictureURL(String HeaderPictureURL) {
		this.HeaderPictureURL = HeaderPictureURL;
	}

	public String getFullURL() {
		return FullURL;
	}

	public void setFullURL(String FullURL) {
		this.FullURL = FullURL;
	}

}
