/*
 * Request type that is a GbiUserInfo. The copying constructor moves a fixed set of profile
 * properties from an existing GbiUserInfo onto a new instance, one setter per getter. The empty
 * constructor leaves every property at GbiUserInfo's defaults.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;

public class UpdateUserInfo extends GbiUserInfo {

	
	/**
	 * UpdateUserInfo
	 */
	private static final long serialVersionUID = -5847938751328881358L;
	
	public UpdateUserInfo(){}
	/**
	 * userinfo must not be null, or the first getter call throws NullPointerException. Only the
	 * properties listed below are copied. Any other GbiUserInfo property keeps its default, so a
	 * new property that must travel needs its own line here.
	 */
	public UpdateUserInfo(GbiUserInfo userinfo){
		
		this.setCellphone(userinfo.getCellphone());
		this.setEmailAddress(userinfo.getEmailAddress());
		this.setEmailConfirmedStamp(userinfo.getEmailConfirmedStamp());
		
		this.setID(userinfo.getID());
		this.setBodyHeight(userinfo.getBodyHeight());
		this.setBodyWeight(userinfo.getBodyWeight());
		this.setLandLine(userinfo.getLandLine());
		this.setShortID(userinfo.getShortID());
		

		this.setAvatarKey(userinfo.getAvatarKey());
		this.setAvatarCode(userinfo.getAvatarCode());
		this.setBirthday(userinfo.getBirthday());
		this.setCultureInfo(userinfo.getCultureInfo());
		this.setNickName(userinfo.getNickName());
		this.setFirstName(userinfo.getFirstName());
		this.setFunctionalRole(userinfo.getFunctionalRole());
		this.setGender(userinfo.getGender());
		this.setLastName(userinfo.getLastName());
		this.setMiddleName(userinfo.getMiddleName());
		this.setSourceType(userinfo.getSourceType());
		this.setDisplayName(userinfo.getDisplayName());
		
	}

}
