/*
 * Builds a GbiUserInfo from a MobileContactsInHC by reading each listed property from the source's
 * getter and passing it to the matching setter on a new object. No logic is applied, so every
 * copied value reaches the result unchanged.
 */
package com.rennotia.healthcenter.net.bean.health.controller;

import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsInHC;

public class GbiUserInfoController {

	/**
	 * A null user throws NullPointerException at the first getter call, before anything is
	 * returned. Any GbiUserInfo property not set below keeps whatever value its constructor
	 * leaves, so a new field added to both classes needs its own line here.
	 */
	public static GbiUserInfo getGbiUserInfo(MobileContactsInHC user) {
		GbiUserInfo gbiUser = new GbiUserInfo();
		gbiUser.setAvatarCode(user.getAvatarCode());
		gbiUser.setAvatarKey(user.getAvatarKey());
		gbiUser.setAvatarURL(user.getAvatarURL());
		gbiUser.setBirthday(user.getBirthday());
		gbiUser.setBodyHeight(user.getBodyHeight());
		gbiUser.setCellphone(user.getCellphone());
		gbiUser.setCreatedStamp(user.getCreatedStamp());
		gbiUser.setCultureInfo(user.getCultureInfo());
		gbiUser.setDeviceKey(user.getDeviceKey());
		gbiUser.setDisplayName(user.getDisplayName());
		gbiUser.setEmailAddress(user.getEmailAddress());
		gbiUser.setEmailConfirmedStamp(user.getEmailConfirmedStamp());
		gbiUser.setFirstName(user.getFirstName());
		gbiUser.setFunctionalRole(user.getFunctionalRole());
		gbiUser.setGender(user.getGender());
		gbiUser.setID(user.getID());
		gbiUser.setIsTrial(user.getIsTrial());
		gbiUser.setKey(user.getKey());
		gbiUser.setLandLine(user.getLandLine());
		gbiUser.setLastName(user.getLastName());
		gbiUser.setLastUpdatedStamp(user.getLastUpdatedStamp());
		gbiUser.setMiddleName(user.getMiddleName());
		gbiUser.setShortID(user.getShortID());
		gbiUser.setSourceType(user.getSourceType());
		gbiUser.setState(user.getState());
		return gbiUser;
	}
}
