/*
 * Fills UserProfile beans with base fields, names, user key, avatar URL, birthday and gender.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.UserProfile;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class UserProfileParser extends BaseParser
{

	/**
	 * If json is null, the method returns null before any bean is made. A non-null info is filled
	 * in place and returned.
	 */
	public static UserProfile parseUserProfile(UserProfile info, JSONObject json)
	{
		if(json == null)
			return null;
		if(info == null)
			info = new UserProfile();

		parseBaseObject(info, json);
		info.setFirstName(JsonUtils.getString(json, "FirstName"));
		info.setMiddleName(JsonUtils.getString(json, "MiddleName"));
		info.setLastName(JsonUtils.getString(json, "LastName"));
		info.setUserKey(JsonUtils.getString(json, "UserKey"));
		info.setAvatarURL(JsonUtils.getString(json, "AvatarURL"));
		info.setBirthday(JsonUtils.getString(json, "Birthday"));
		info.setGender(JsonUtils.getInt(json, "Gender"));
		return info;
	}

	public static UserProfile parseUserProfile(JSONObject json)
	{
		// The two-argument overload already returns null for null json, so both paths give the
		// same result.
		if(json == null)
			return null;
		return parseUserProfile(null, json);
	}
}
