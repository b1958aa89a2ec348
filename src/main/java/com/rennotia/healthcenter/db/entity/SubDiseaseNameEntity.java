/*
 * Pairs a Name with a list of CommonDiseaseNameEntity through setters. The list starts null, so
 * callers must set it before they iterate over it.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

import java.util.ArrayList;

/**
 * A second-level disease with the third-level diseases under it, built by the disease picker.
 */
public class SubDiseaseNameEntity extends BaseEntity {

	private static final long serialVersionUID = 8764339393978646058L;

	private String Name = "";

	/**
	 * Holds the very list passed to the setter, not a copy, so later changes to that list show up
	 * here.
	 */
	private ArrayList<CommonDiseaseNameEntity> ThreeLevelList = null;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<CommonDiseaseNameEntity> getThreeLevelList() {
		return ThreeLevelList;
	}

	public void setThreeLevelList(ArrayList<CommonDiseaseNameEntity> threeLevelList) {
		ThreeLevelList = threeLevelList;
	}
}
