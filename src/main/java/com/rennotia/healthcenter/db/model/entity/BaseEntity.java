package com.rennotia.healthcenter.db.model.entity;

/**
 * Row with the columns every server object has. State 0 is a local change not yet sent, 1 a
 * local delete not yet confirmed, 1000 a row in step with the server.
 */
public abstract class BaseEntity extends BaseEntityObject {

	private static final long serialVersionUID = -6349278036571447385L;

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
