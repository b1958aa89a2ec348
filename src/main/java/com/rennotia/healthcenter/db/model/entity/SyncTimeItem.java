package com.rennotia.healthcenter.db.model.entity;

/**
 * One synced item type (the name of its Query request without the prefix) and the
 * LastUpdatedStamp reached for it; DataSyncTime keeps a JSON list of these per user.
 */
public class SyncTimeItem {

	private String ItemName;

	private String SyncTime;

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getSyncTime() {
		return SyncTime;
	}

	public void setSyncTime(String syncTime) {
		SyncTime = syncTime;
	}
}
