/*
 * Holds a user's profile: avatar references, birthday, culture, name parts, display and nick
 * names, role, gender, source app, body height and weight, device key and trial flag. Each field
 * only has a getter and setter, with strings starting empty and numbers at 0, so a new object
 * never returns null from its string getters.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.health.ApplicationSource;

/**
 * 用户信息实体类
 */

public class UserInfo extends BaseObject {

	/**
	 * The same value as UserIconInfo's; the id is checked per class, so the shared number has no
	 * effect.
	 */
	private static final long serialVersionUID = 2643416045517243355L;
	
	private String AvatarKey = "";

	public String getAvatarKey() {
		return AvatarKey;
	}

	public void setAvatarKey(String avatarKey) {
		AvatarKey = avatarKey;
	}

	private String AvatarCode = "";

	public String getAvatarCode() {
		return AvatarCode;
	}

	public void setAvatarCode(String avatarCode) {
		AvatarCode = avatarCode;
	}

	private String AvatarURL = "";

	public String getAvatarURL() {
		return AvatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		AvatarURL = avatarURL;
	}

	private String Birthday = "";

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	private String CultureInfo = "";

	public String getCultureInfo() {
		return CultureInfo;
	}

	public void setCultureInfo(String cultureInfo) {
		CultureInfo = cultureInfo;
	}

	private String FirstName = "";

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	/**
	 * A raw int role code; 0 is the default and no mapping to a role type happens here.
	 */
	private int FunctionalRole = 0;

	public int getFunctionalRole() {
		return FunctionalRole;
	}

	public void setFunctionalRole(int functionalRole) {
		FunctionalRole = functionalRole;
	}

	/**
	 * Stored as an int code that is not interpreted here.
	 */
	private int Gender = 0;

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	private String LastName = "";

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	private String MiddleName = "";

	public String getMiddleName() {
		return MiddleName;
	}

	public void setMiddleName(String middleName) {
		MiddleName = middleName;
	}

	/**
	 * Defaults to ApplicationSource.AndroidLoggersApp's value, so an object built on the client
	 * reports that source unless setSourceType changes it.
	 */
	private int SourceType = ApplicationSource.AndroidLoggersApp.value();

	public int getSourceType() {
		return SourceType;
	}

	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}

	/**
	 * Display and nick names are stored apart from the name parts; nothing here builds one from
	 * the others.
	 */
	private String DisplayName = "";

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	private String NickName = "";

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	/**
	 * Height and weight start at 0, and nothing here tells an unset value from a real zero.
	 */
	private float BodyHeight = 0;

	public float getBodyHeight() {
		return BodyHeight;
	}

	public void setBodyHeight(float bodyHeight) {
		BodyHeight = bodyHeight;
	}

	private float BodyWeight = 0;

	public float getBodyWeight() {
		return BodyWeight;
	}

	public void setBodyWeight(float bodyWeight) {
		BodyWeight = bodyWeight;
	}

    //设备或手机的编码
	private String DeviceKey = "";

	public String getDeviceKey() {
		return DeviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	
	/**
	 * Trial flag as an int that starts at 0; no range is enforced.
	 */
	private int IsTrial = 0;
	public int getIsTrial() {
		return IsTrial;
	}

	public void setIsTrial(int isTrial) {
		IsTrial = isTrial;
	}

}
