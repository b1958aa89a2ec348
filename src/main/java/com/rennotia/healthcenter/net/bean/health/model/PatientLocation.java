/*
 * Holds a user's province and city as names together with a geography tier key for each. All five
 * fields start as "", so unset values read as an empty string rather than null unless a setter is
 * passed null. No method keeps a name and its tier key in step, so updating one leaves the other
 * as it was.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class PatientLocation extends BaseObject {
	private static final long serialVersionUID = -5512076153732317239L;
	private String UserKey = "";
	private String Province = "";
	private String City = "";
	/**
	 * The tier keys are stored apart from the display names above; changing Province does not
	 * touch this key.
	 */
	private String GeographyTierKey_Province = "";
	private String GeographyTierKey_City = "";

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getGeographyTierKey_Province() {
		return GeographyTierKey_Province;
	}

	public void setGeographyTierKey_Province(String geographyTierKey_Province) {
		GeographyTierKey_Province = geographyTierKey_Province;
	}

	public String getGeographyTierKey_City() {
		return GeographyTierKey_City;
	}

	public void setGeographyTierKey_City(String geographyTierKey_City) {
		GeographyTierKey_City = geographyTierKey_City;
	}

}
