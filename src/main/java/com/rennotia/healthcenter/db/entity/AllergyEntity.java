package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * An allergen the user can pick (table Allergy); Id is what a profile stores.
 */
public class AllergyEntity extends BaseEntityObject {

	private static final long serialVersionUID = 5405871884134439676L;

	private int Id = 0;

	private String Name_cn = "";

	private String Name_en = "";

	public int getId() {
		return Id;
	}

	public String getName_cn() {
		return Name_cn;
	}

	public String getName_en() {
		return Name_en;
	}
}
