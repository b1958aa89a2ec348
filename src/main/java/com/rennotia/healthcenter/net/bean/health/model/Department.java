/*
 * Holds a display name and a parent key on BaseObject; both are null until set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class Department extends BaseObject {
	// "DisplayName": "string",
	private String DisplayName;
	// "ParentKey": "string"
	private String ParentKey;

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getParentKey() {
		return ParentKey;
	}

	public void setParentKey(String parentKey) {
		ParentKey = parentKey;
	}

}
