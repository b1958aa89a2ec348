/*
 * Holds a single urine volume reading as text.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * 尿量表
 */
public class UrineVolumeEntity extends BaseObject {
	
	
	private String UvValue;


	public UrineVolumeEntity() {
		super();
	}
	
	/**
	 * Both constructors call the superclass's no-argument constructor; only this one sets the
	 * value, which otherwise stays null.
	 */
	public UrineVolumeEntity(String uvValue) {
		super();
		UvValue = uvValue;
	}

	public String getUvValue() {
		return UvValue;
	}

	public void setUvValue(String uvValue) {
		UvValue = uvValue;
	}

}
