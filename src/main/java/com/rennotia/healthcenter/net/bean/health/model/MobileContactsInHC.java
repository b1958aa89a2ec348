package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A phone book contact who uses the app; ContactStatus is a MobileContactStatus value.
 */
public class MobileContactsInHC extends GbiUserInfo {

	private static final long serialVersionUID = 1278040704040255233L;

	private int ContactStatus = 0;

	public int getContactStatus() {
		return ContactStatus;
	}
}
