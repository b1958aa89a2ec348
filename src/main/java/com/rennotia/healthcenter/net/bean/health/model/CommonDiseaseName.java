/*
 * Adds a parent key and a list of child key/name items to the key/name item it extends.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

public class CommonDiseaseName extends ThirdPartyKeyNameItem {

	private static final long serialVersionUID = -939032756529163470L;

	/**
	 * Starts as an empty string, not null, so a fresh item reads as having no parent key.
	 */
	private String ParentKey = "";

	/**
	 * Null until set; getDiseaseNames returns this same list, so a caller's edits to it change
	 * this object.
	 */
	private ArrayList<ThirdPartyKeyNameItem> DiseaseNames;

	public String getParentKey() {
		return ParentKey;
	}

	public void setParentKey(String parentKey) {
		this.ParentKey = parentKey;
	}

	public ArrayList<ThirdPartyKeyNameItem> getDiseaseNames() {
		return DiseaseNames;
	}

	public void setDiseaseNames(ArrayList<ThirdPartyKeyNameItem> diseaseNames) {
		DiseaseNames = diseaseNames;
	}

}
