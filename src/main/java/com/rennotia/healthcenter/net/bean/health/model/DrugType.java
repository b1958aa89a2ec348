package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A drug type of the dictionary; ParentKey is the key of the type it falls under.
 */
public class DrugType extends BaseObject {

	private static final long serialVersionUID = 1925987148938683250L;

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
