package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * Per user, the JSON list of SyncTimeItem that says how far each log type is synced (table
 * DataSyncTime).
 */
public class DataSyncTimeEntity extends BaseEntity {

	private static final long serialVersionUID = 1825478391518307826L;

	private String TargetUserKey = "";

	private String Item = "";

	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}

	public String getItem() {
		return Item;
	}

	public void setItem(String item) {
		Item = item;
	}
}
