package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A phone book contact who does not use the app yet; ContactStatus is a MobileContactStatus value.
 */
public class MobileContactsNotInHC extends MobileContactCriteria {

	private static final long serialVersionUID = 8926108502810865282L;

	private int ContactStatus = 0;

	public int getContactStatus() {
		return ContactStatus;
	}

	public void setContactStatus(int contactStatus) {
		ContactStatus = contactStatus;
	}
}
