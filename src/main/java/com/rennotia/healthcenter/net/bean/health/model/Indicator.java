/*
 * Holds one indicator of a lab test panel as plain data. Name, reading and unit can be both read
 * and written, while country key and culture code can only be set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * One lab test indicator: its name, reading and unit.
 */
public class Indicator extends BaseObject {

	private static final long serialVersionUID = -6781418690670609038L;

	/**
	 * Nothing in this class reads the country key or culture code back; they travel only with the
	 * object as a whole.
	 */
	private String CountryKey;
	private String CultureCode;
	private String Name;
	/**
	 * The reading is kept as text, not as a number, so any comparison needs it parsed first.
	 */
	private String Reading;
	private String Unit;

	public void setCountryKey(String countryKey) {
		CountryKey = countryKey;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getReading() {
		return Reading;
	}

	public void setReading(String reading) {
		Reading = reading;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}
}
