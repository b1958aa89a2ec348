/*
 * A cellphone number split into its country, given both by key and by ISO2 code, the area code and
 * the number itself.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A cellphone number with the country it belongs to.
 */
public class GlobalCellphoneNumber extends BaseBean {

	/**
	 * Changing this value makes Java serialization reject instances written with the old one,
	 * since the class is Serializable through BaseBean.
	 */
	private static final long serialVersionUID = 257215500920911293L;

	private String CountryKey;
	private String CountryISO2Code;
	private String AreaCode;
	private String PhoneNumber;

	public String getCountryKey() {
		return CountryKey;
	}

	public void setCountryKey(String countryKey) {
		CountryKey = countryKey;
	}

	public String getCountryISO2Code() {
		return CountryISO2Code;
	}

	public void setCountryISO2Code(String countryISO2Code) {
		CountryISO2Code = countryISO2Code;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
}
