/*
 * An address broken into its geographic parts, from country down to street, with post code and
 * telephone code, on top of the BaseObject members.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * An address broken into its geographic parts.
 */
public class GeographyInfo extends BaseObject {

	private static final long serialVersionUID = 986109205355983533L;

	/**
	 * Gson reads and writes these under the field names themselves, so renaming one, even States
	 * to State, changes the JSON key and the server's value is no longer read into it.
	 */
	private String Country;
	private String States;
	private String County;
	private String City;
	private String District;
	private String Street;
	private String PostCode;
	private String TelCode;

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getStates() {
		return States;
	}

	public void setStates(String states) {
		States = states;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getTelCode() {
		return TelCode;
	}

	public void setTelCode(String telCode) {
		TelCode = telCode;
	}
}
