/*
 * Adds time zone, geography key, ISO codes and telephone code to a key/name item, and declares
 * Serializable itself.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here, so Java serialization derives one from the class's shape,
 * and adding or changing a field changes that value.
 */
public class CountryInfo extends ThirdPartyKeyNameItem implements Serializable {

	/*
	 * "ListDisplayName": "string", "DefaultTimeZone": 0, "GeographyKey":
	 * "string", "ISO2Code": "string", "ISO3Code": "string", "ISONumericCode":
	 * "string", "TelCode": "string"
	 */

	private double DefaultTimeZone;
	/**
	 * A double, so a non-whole value such as 5.5 is stored without rounding.
	 */
	private String GeographyKey;
	private String ISO2Code;
	private String ISO3Code;
	/**
	 * A String rather than an int, so a code written as "004" keeps its three characters, whereas
	 * an int would reduce it to 4.
	 */
	private String ISONumericCode;
	private String TelCode;

	public double getDefaultTimeZone() {
		return DefaultTimeZone;
	}

	public void setDefaultTimeZone(double defaultTimeZone) {
		DefaultTimeZone = defaultTimeZone;
	}

	public String getGeographyKey() {
		return GeographyKey;
	}

	public void setGeographyKey(String geographyKey) {
		GeographyKey = geographyKey;
	}

	public String getISO2Code() {
		return ISO2Code;
	}

	public void setISO2Code(String ISO2Code) {
		this.ISO2Code = ISO2Code;
	}

	public String getISO3Code() {
		return ISO3Code;
	}

	public void setISO3Code(String ISO3Code) {
		this.ISO3Code = ISO3Code;
	}

	public String getISONumericCode() {
		return ISONumericCode;
	}

	public void setISONumericCode(String ISONumericCode) {
		this.ISONumericCode = ISONumericCode;
	}

	public String getTelCode() {
		return TelCode;
	}

	public void setTelCode(String telCode) {
		TelCode = telCode;
	}

}
