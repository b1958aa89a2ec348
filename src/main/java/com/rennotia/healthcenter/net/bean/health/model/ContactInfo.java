/*
 * An emergency contact of a patient: a name, an email address and a telephone number on top of the
 * BaseObject members; all three are Strings that stay null until set or parsed.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * An emergency contact of a patient.
 */
public class ContactInfo extends BaseObject {

	private static final long serialVersionUID = 3594487447936049216L;

	private String Name;
	private String EmailAddress;
	private String TelNumber;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setEmailAddress(String emailAddress) {
		EmailAddress = emailAddress;
	}

	public String getTelNumber() {
		return TelNumber;
	}

	public void setTelNumber(String telNumber) {
		TelNumber = telNumber;
	}
}
