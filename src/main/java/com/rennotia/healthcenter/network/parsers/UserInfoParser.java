/*
 * Builds UserInfo beans from JSON: base fields, names, avatar, gender, body height, device key and
 * trial flag. The single-object and list entry points both funnel into the two-argument
 * parseUserInfo.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.UserInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoParser extends UserIconInfoParser
{

	protected static final String DEVICE_KEY = "DeviceKey";
	protected static final String BODY_HEIGHT = "BodyHeight";
	/**
	 * This hides the inherited constant but holds the same key string, so lookups are unchanged.
	 */
	protected static final String FUNCTIONAL_ROLE = "FunctionalRole";
	protected static final String IS_TRIAL = "IsTrial";

	/**
	 * The json check runs before allocation, so a null object returns null even when the caller
	 * passes an existing info.
	 */
	public static UserInfo parseUserInfo(UserInfo info,JSONObject json)
	{
		if(json == null)
			return null;
		if(info == null)
			info = new UserInfo();
		parseBaseObject(info, json);
		info.setAvatarCode(JsonUtils.getString(json, "AvatarCode"));
		info.setAvatarURL(JsonUtils.getString(json, "AvatarURL"));
		info.setBirthday(JsonUtils.getString(json, "Birthday"));
		info.setDisplayName(JsonUtils.getString(json, DISPLAY_NAME));
		info.setFirstName(JsonUtils.getString(json, "FirstName"));
		info.setMiddleName(JsonUtils.getString(json, "MiddleName"));
		info.setLastName(JsonUtils.getString(json, "LastName"));
		info.setFunctionalRole(JsonUtils.getInt(json, FUNCTIONAL_ROLE));
		info.setGender(JsonUtils.getInt(json, "Gender"));
		// The value is read as a double and narrowed to float. For example, 175.5 stays exact, but
		// digits past float precision are lost.
		info.setBodyHeight((float) JsonUtils.getDouble(json, BODY_HEIGHT));

		info.setDeviceKey(JsonUtils.getString(json, DEVICE_KEY));

		info.setIsTrial(JsonUtils.getInt(json, IS_TRIAL));

		return info;
	}
	/**
	 * Always starts from a new bean.
	 */
	public static UserInfo parseUserInfo(JSONObject json)
	{
		return parseUserInfo(null, json);
	}

	public static List<UserInfo> parseUserInfos(JSONArray array)
	{
		List<UserInfo> id = new ArrayList<UserInfo>();
		// The array must be non-null, and null results are skipped.
		for(int i = 0; i < array.length(); i++)
		{
			UserInfo ai = parseUserInfo(JsonUtils.getJSONObjectFromArray(i, array));
			if(ai != null)
				id.add(ai);
		}
		return id;
	}
}
