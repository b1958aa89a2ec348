/*
 * Holds where a facility is: a GeographyInfo, a geography tier key, street and zip code, and
 * latitude and longitude as doubles. Each field has a plain getter and setter with no checks.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * Where a facility is: its address and coordinates.
 */
public class Location extends BaseObject {

	private static final long serialVersionUID = -1304647869807865834L;

	private GeographyInfo Geography;
	private String GeographyTierKey;
	private String Street;
	private String ZipCode;
	/**
	 * Latitude and longitude default to 0, so a location that was never given coordinates reads as
	 * 0,0, and these fields cannot tell that apart from a real position.
	 */
	private double Latitude = 0;
	private double Longitude = 0;

	public GeographyInfo getGeography() {
		return Geography;
	}

	public void setGeography(GeographyInfo geography) {
		Geography = geography;
	}

	public String getGeographyTierKey() {
		return GeographyTierKey;
	}

	public void setGeographyTierKey(String geographyTierKey) {
		GeographyTierKey = geographyTierKey;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
}
