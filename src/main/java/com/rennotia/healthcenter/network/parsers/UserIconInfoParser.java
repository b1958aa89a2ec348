/*
 * Fills UserIconInfo beans from JSON. The two-argument parseUserIconInfo copies base, name,
 * avatar, message, permission and unread-count fields, then delegates the nested program list to
 * ProgramShortParser. The list method instead calls the single-argument overload for each element.
 * The key constants here are also read by UserInfoParser, which inherits from this class.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserIconInfoParser extends UserProfileParser {

	/**
	 * These are the JSON key names, shared with subclasses such as UserInfoParser (which uses
	 * DISPLAY_NAME).
	 */
	protected static final String DISPLAY_NAME = "DisplayName";
	protected static final String FUNCTIONAL_ROLE = "FunctionalRole";
	protected static final String JOB_TITLE = "JobTitle";
	protected static final String LAST_VIEWED_STAMP = "LastViewedStamp";
	protected static final String PROGRAM_LIST = "ProgramList";
	protected static final String LATEST_MESSAGE_CONTENT = "LatestMessageContent";
	protected static final String LATEST_MESSAGE_STAMP = "LatestMessageStamp";
	protected static final String PERMISSION_VALUE = "PermissionValue";
	protected static final String TAG = "Tag";
	protected static final String UNREAD_CHART_COUNT = "UnreadChartCount";
	protected static final String UNREAD_MESSAGE_COUNT = "UnreadMessageCount";

	/**
	 * Returns null for a null object, otherwise a fresh UserIconInfo.
	 */
	public static UserIconInfo parseUserIconInfo(JSONObject json)
	{
		if(json == null)
			return null;
		UserIconInfo info = new UserIconInfo();

		return info;
	}

	/**
	 * The array must be non-null. Elements that yield null are skipped, so the list can be shorter
	 * than the array.
	 */
	public static List<UserIconInfo> parseUserIconInfos(JSONArray array)
	{
		List<UserIconInfo> id = new ArrayList<UserIconInfo>();
		for(int i = 0; i < array.length(); i++)
		{
			UserIconInfo ai = parseUserIconInfo(JsonUtils.getJSONObjectFromArray(
					i, array));
			if(ai != null)
				id.add(ai);
		}
		return id;
	}

	/**
	 * 继续把json数据解析到info中
	 */
	public static UserIconInfo parseUserIconInfo(UserIconInfo info,JSONObject json) {
		// The bean is created before the json check. So parseUserIconInfo(existing, null) returns
		// null and discards the caller's object rather than returning it.
		if(info == null)
			info = new UserIconInfo();
		if(json == null)
			return null;
		
		// The inherited helper fills the common base-object fields first; the icon-specific
		// setters follow.
		parseBaseObject(info, json);
		info.setFirstName(JsonUtils.getString(json, "FirstName"));
		info.setMiddleName(JsonUtils.getString(json, "MiddleName"));
		info.setLastName(JsonUtils.getString(json, "LastName"));

		info.setUserKey(JsonUtils.getString(json, "UserKey"));
		info.setAvatarURL(JsonUtils.getString(json, "AvatarURL"));
		info.setBirthday(JsonUtils.getString(json, "Birthday"));
		info.setGender(JsonUtils.getInt(json, "Gender"));
		info.setAvatarCode(JsonUtils.getString(json, "AvatarCode"));

		info.setDisplayName(JsonUtils.getString(json, DISPLAY_NAME));
		// FUNCTIONAL_ROLE, PERMISSION_VALUE and the unread counts are read as ints through
		// JsonUtils.getInt.
		info.setFunctionalRole(JsonUtils.getInt(json, FUNCTIONAL_ROLE));

		info.setLastViewedStamp(JsonUtils.getString(json, LAST_VIEWED_STAMP));
		info.setLatestMessageContent(JsonUtils.getString(json,
				LATEST_MESSAGE_CONTENT));
		info.setLatestMessageStamp(JsonUtils.getString(json,
				LATEST_MESSAGE_STAMP));
		info.setJobTitle(JsonUtils.getString(json, JOB_TITLE));
		info.setPermissionValue(JsonUtils.getInt(json, PERMISSION_VALUE));
		info.setTag(JsonUtils.getString(json, TAG));
		info.setUnreadChartCount(JsonUtils.getInt(json, UNREAD_CHART_COUNT));
		info.setUnreadMessageCount(JsonUtils.getInt(json,
				UNREAD_MESSAGE_COUNT));

		// Whatever ProgramShortParser returns for an absent or empty list is stored as-is.
		JSONArray proarray = JsonUtils.getJsonArray(json, PROGRAM_LIST);
		info.setProgramList(ProgramShortParser.parseProgramShorts(proarray));
		return info;
	}
}
