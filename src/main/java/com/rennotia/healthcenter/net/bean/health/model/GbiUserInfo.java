/*
 * A user's account data: everything UserInfo holds, plus a cellphone number with its country, an
 * email address and when it was confirmed, a landline and two identifiers.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A user's account data: the user info with the contact data and identifiers of the account.
 */
public class GbiUserInfo extends UserInfo {

	private static final long serialVersionUID = -7160885160308420881L;

	/**
	 * Serialized as a nested JSON object under GlobalCellphoneNumber's own field names.
	 */
	private GlobalCellphoneNumber Cellphone;
	private String EmailAddress;
	private String EmailConfirmedStamp;
	private String LandLine;
	/**
	 * ID and ShortID are two separate String identifiers; nothing here derives one from the other.
	 */
	private String ID;
	private String ShortID;

	public GlobalCellphoneNumber getCellphone() {
		return Cellphone;
	}

	public void setCellphone(GlobalCellphoneNumber cellphone) {
		Cellphone = cellphone;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}

	public String getEmailConfirmedStamp() {
		return EmailConfirmedStamp;
	}

	public void setEmailConfirmedStamp(String emailConfirmedStamp) {
		EmailConfirmedStamp = emailConfirmedStamp;
	}

	public String getLandLine() {
		return LandLine;
	}

	public void setLandLine(String landLine) {
		LandLine = landLine;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getShortID() {
		return ShortID;
	}

	public void setShortID(String shortID) {
		ShortID = shortID;
	}
}
