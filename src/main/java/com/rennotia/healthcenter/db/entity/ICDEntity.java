package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A symptom from the ICD (table ICD): MarkId is its ICD-10 code, RemoteKey its server key.
 */
public class ICDEntity extends BaseEntityObject {

	private static final long serialVersionUID = 8110425614542174374L;

	private String RemoteKey = "";

	private String MarkId = "";

	private String Name_cn = "";

	private String Name_en = "";

	public String getRemoteKey() {
		return RemoteKey;
	}

	public String getMarkId() {
		return MarkId;
	}

	public String getName_cn() {
		return Name_cn;
	}

	public String getName_en() {
		return Name_en;
	}
}
