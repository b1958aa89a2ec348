package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A country and its dialing code (table CountryList, one row per country and culture).
 */
public class CountryListEntity extends BaseEntityObject {

	private static final long serialVersionUID = 1678036845106953315L;

	private String CountryKey = "";

	private String CountryName = "";

	private String CountryTelCode = "";

	private String CountryISO2Code = "";

	public String getCountryKey() {
		return CountryKey;
	}

	public String getCountryName() {
		return CountryName;
	}

	public String getCountryTelCode() {
		return CountryTelCode;
	}

	public String getCountryISO2Code() {
		return CountryISO2Code;
	}
}
