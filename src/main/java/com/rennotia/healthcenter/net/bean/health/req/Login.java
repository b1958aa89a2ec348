/*
 * Abstract base for login requests. It holds the client and device context that a login sends:
 * agent, client version, country, culture, device id, functional role, refer, source type and time
 * zone. Each field has plain accessors. LoginByCellphoneAsPatient and LoginByRefreshToken extend
 * it and add their own credentials.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

public abstract class  Login extends BaseObject {

	/**
	 * An explicit no-argument constructor, so subclasses can be created empty and then filled
	 * through setters.
	 */
	public Login() {
	}


	private static final long serialVersionUID = -4153114980514292837L;
	/**
	 * Every String field starts as "" and every int field as 0, so an unset field reads as empty
	 * or zero, never null.
	 */
	private String Agent = "";
	private String ClientVersion = "";
	private String CountryKey = "";
	private String CultureCode = "";
	private String DeviceId = "";
	private int FunctionalRole = 0;
	private String Refer = "";
	private int SourceType = 0;
	private String TimeZoneKey = "";
	public String getAgent() {
		return Agent;
	}
	public void setAgent(String agent) {
		Agent = agent;
	}
	public String getClientVersion() {
		return ClientVersion;
	}
	public void setClientVersion(String clientVersion) {
		ClientVersion = clientVersion;
	}
	public String getCountryKey() {
		return CountryKey;
	}
	public void setCountryKey(String countryKey) {
		CountryKey = countryKey;
	}
	public String getCultureCode() {
		return CultureCode;
	}
	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public int getFunctionalRole() {
		return FunctionalRole;
	}
	public void setFunctionalRole(int functionalRole) {
		FunctionalRole = functionalRole;
	}
	public String getRefer() {
		return Refer;
	}
	public void setRefer(String refer) {
		Refer = refer;
	}
	public int getSourceType() {
		return SourceType;
	}
	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}
	public String getTimeZoneKey() {
		return TimeZoneKey;
	}
	public void setTimeZoneKey(String timeZoneKey) {
		TimeZoneKey = timeZoneKey;
	}
    
	
}
