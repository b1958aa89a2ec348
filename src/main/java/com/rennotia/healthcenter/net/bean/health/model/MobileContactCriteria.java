package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.ArrayList;

/**
 * A contact of the phone book with its numbers, as sent to find who uses the app.
 */
public class MobileContactCriteria extends BaseBean {

	private static final long serialVersionUID = 3362470663015599237L;

	private String ContactName;
	private ArrayList<GlobalCellphoneNumber> ContactPhoneNumbers;

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public ArrayList<GlobalCellphoneNumber> getContactPhoneNumbers() {
		return ContactPhoneNumbers;
	}

	public void setContactPhoneNumbers(ArrayList<GlobalCellphoneNumber> contactPhoneNumbers) {
		ContactPhoneNumbers = contactPhoneNumbers;
	}
}
