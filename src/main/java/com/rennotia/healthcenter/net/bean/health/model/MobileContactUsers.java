package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.ArrayList;

/**
 * The phone book contacts split into those who use the app and those who do not.
 */
public class MobileContactUsers extends BaseBean {

	private static final long serialVersionUID = 2659701670282115016L;

	private ArrayList<MobileContactsInHC> MobileContactsInHC;
	private ArrayList<MobileContactsNotInHC> MobileContactsNotInHC;

	public ArrayList<MobileContactsInHC> getMobileContactsInHC() {
		return MobileContactsInHC;
	}

	public ArrayList<MobileContactsNotInHC> getMobileContactsNotInHC() {
		return MobileContactsNotInHC;
	}
}
