package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A hospital tier of the dictionary; ParentKey is the key of the tier it falls under.
 */
public class HospitalTier extends BaseObject {

	private static final long serialVersionUID = 6256199662947024968L;

	private String Name;
	private String ParentKey;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setParentKey(String parentKey) {
		ParentKey = parentKey;
	}
}
