/*
 * Extends a key/name item with a facility's address and contact strings, region keys, an icon URL,
 * two integer codes and two Location fields. Each field is read and written only through its own
 * getter and setter, and nothing here derives one field from another or checks a value. The two
 * Location fields are independent, and every reference-typed field starts null.
 * DetailedHospitalInfo and DetailedPharmacyInfo extend this with distance data.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class DetailedFacilityInfo extends ThirdPartyKeyNameItem {

	private static final long serialVersionUID = 1504412051944321316L;

	// "ListDisplayName": "string",
	// "Address": "string",
	// "CharacterSearchTerm": "string",
	// "CityKey": "string",
	// "Contacts": "string",
	// "CountryKey": "string",
	// "DistrictKey": "string",
	// "GeographyTierKey": "string",
	// "Level": 0,
	// "Location": {},
	// "Operator": "string",
	// "Ownership": 0,
	// "ProvinceKey": "string",
	// "ProgramIconFullURL":"string",
	// "SegmentKey": "string",
	// "Telephone": "string",
	// "Website": "string"

	private Location LbsData;
	/**
	 * Kept as one string, so the class never builds or checks this URL.
	 */
	private String ProgramIconFullURL;

	/**
	 * Each region key (country, province, city, district) is stored separately; setting one does
	 * not check that it agrees with the others.
	 */
	private String Address;
	private String CharacterSearchTerm;
	private String CityKey;
	private String Contacts;
	private String CountryKey;
	private String DistrictKey;
	private String GeographyTierKey;
	private String Operator;

	private String PostCode;

	private String ProvinceKey;
	private String SegmentKey;
	private String Telephone;
	private String Website;

	/**
	 * Level and Ownership are plain ints starting at 0; the class places no limit on them.
	 */
	private int Level = 0;
	private int Ownership = 0;
	private Location Location;

	/**
	 * LbsData and Location are separate fields of the same type, and setting one never updates the
	 * other.
	 */
	public Location getLbsData() {
		return LbsData;
	}

	public void setLbsData(Location lbsData) {
		LbsData = lbsData;
	}

	public String getProgramIconFullURL() {
		return ProgramIconFullURL;
	}

	public void setProgramIconFullURL(String programIconFullURL) {
		ProgramIconFullURL = programIconFullURL;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCharacterSearchTerm() {
		return CharacterSearchTerm;
	}

	public void setCharacterSearchTerm(String characterSearchTerm) {
		CharacterSearchTerm = characterSearchTerm;
	}

	public String getCityKey() {
		return CityKey;
	}

	public void setCityKey(String cityKey) {
		CityKey = cityKey;
	}

	public String getContacts() {
		return Contacts;
	}

	public void setContacts(String contacts) {
		Contacts = contacts;
	}

	public String getCountryKey() {
		return CountryKey;
	}

	public void setCountryKey(String countryKey) {
		CountryKey = countryKey;
	}

	public String getDistrictKey() {
		return DistrictKey;
	}

	public void setDistrictKey(String districtKey) {
		DistrictKey = districtKey;
	}

	public String getGeographyTierKey() {
		return GeographyTierKey;
	}

	public void setGeographyTierKey(String geographyTierKey) {
		GeographyTierKey = geographyTierKey;
	}

	public String getOperator() {
		return Operator;
	}

	public void setOperator(String operator) {
		Operator = operator;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getProvinceKey() {
		return ProvinceKey;
	}

	public void setProvinceKey(String provinceKey) {
		ProvinceKey = provinceKey;
	}

	public String getSegmentKey() {
		return SegmentKey;
	}

	public void setSegmentKey(String segmentKey) {
		SegmentKey = segmentKey;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public int getOwnership() {
		return Ownership;
	}

	public void setOwnership(int ownership) {
		Ownership = ownership;
	}

	/**
	 * Returns the stored Location reference, so changes made through it reach this object.
	 */
	public Location getLocation() {
		return Location;
	}

	public void setLocation(Location location) {
		Location = location;
	}

}
