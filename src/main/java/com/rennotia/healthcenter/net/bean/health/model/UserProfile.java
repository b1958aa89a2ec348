/*
 * Holds the profile fields every user shares: user key, first, middle and last name, avatar URL,
 * birthday as a string, gender as an int, and a list of program keys. Every field except the
 * birthday has a getter and setter; the birthday can only be set here.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

/**
 * The profile every user has, whatever the role; patient and doctor profiles add to it.
 */
public class UserProfile extends BaseObject {

	private static final long serialVersionUID = -2377685973467439449L;

	private String UserKey;
	private String FirstName;
	private String MiddleName;
	private String LastName;
	private String AvatarURL;
	private String Birthday;
	/**
	 * Gender defaults to 0, so a profile filled without a gender reports 0.
	 */
	private int Gender = 0;
	/**
	 * The list is null until set, and the getter returns this same list rather than a copy.
	 */
	private ArrayList<String> ProgramKeyList;

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getMiddleName() {
		return MiddleName;
	}

	public void setMiddleName(String middleName) {
		MiddleName = middleName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getAvatarURL() {
		return AvatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		AvatarURL = avatarURL;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public ArrayList<String> getProgramKeyList() {
		return ProgramKeyList;
	}

	public void setProgramKeyList(ArrayList<String> programKeyList) {
		ProgramKeyList = programKeyList;
	}
}
