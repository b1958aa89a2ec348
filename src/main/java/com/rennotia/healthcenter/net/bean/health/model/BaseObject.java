package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Members every stored server object has: its key, when it was created and last updated, and its
 * ObjectState value.
 */
public class BaseObject extends BaseBean {

	private static final long serialVersionUID = -4236402915339271158L;

	private String Key = "";
	private String CreatedStamp = "";
	private String LastUpdatedStamp = "";
	private int State = 0;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getCreatedStamp() {
		return CreatedStamp;
	}

	public void setCreatedStamp(String createdStamp) {
		CreatedStamp = createdStamp;
	}

	public String getLastUpdatedStamp() {
		return LastUpdatedStamp;
	}

	public void setLastUpdatedStamp(String lastUpdatedStamp) {
		LastUpdatedStamp = lastUpdatedStamp;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}
}
