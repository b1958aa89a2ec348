/*
 * Carries one lab test panel as plain data: its name, culture and country, a list of Indicator
 * objects, and the report image as a binary key, a SHA-1 string, Base64 text and XML data. Only
 * name, culture code, indicators and binary key have getters. The other fields are set here and
 * read by nothing in this class.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

/**
 * A lab test panel, its indicators and the picture of the report it was read from.
 */
public class IndicatorPanel extends BaseObject {

	private static final long serialVersionUID = 238069498539254732L;

	private String Name;
	private String CultureCode;
	private String CountryKey;
	/**
	 * The list is null until setIndicators is called, and the getter hands back this same list, so
	 * a caller that changes it changes the panel.
	 */
	private ArrayList<Indicator> Indicators;
	private String BinaryKey;
	private String BinarySHA1;
	private String ByteBase64String;
	private String XmlData;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCultureCode() {
		return CultureCode;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public void setCountryKey(String countryKey) {
		CountryKey = countryKey;
	}

	public ArrayList<Indicator> getIndicators() {
		return Indicators;
	}

	public void setIndicators(ArrayList<Indicator> indicators) {
		Indicators = indicators;
	}

	public String getBinaryKey() {
		return BinaryKey;
	}

	public void setBinaryKey(String binaryKey) {
		BinaryKey = binaryKey;
	}

	public void setBinarySHA1(String binarySHA1) {
		BinarySHA1 = binarySHA1;
	}

	public void setByteBase64String(String byteBase64String) {
		ByteBase64String = byteBase64String;
	}

	public void setXmlData(String xmlData) {
		XmlData = xmlData;
	}
}
