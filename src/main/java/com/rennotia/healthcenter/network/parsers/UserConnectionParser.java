/*
 * Turns a JSON array of connection records into a list of UserConnection objects by calling
 * parseUserConnection on each element and dropping null results. The class sits at the bottom of
 * the parser chain (UserInfoParser, then UserIconInfoParser, then UserProfileParser), so all of
 * their helpers are in scope here.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.UserConnection;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人员关联关系
 */
public class UserConnectionParser extends UserInfoParser
{
	protected static final String OPERATION_KEY = "OperatorKey";
	protected static final String FUNCTIONAL_ROLE = "FunctionalRole";
	protected static final String PERMISSION_TO_TARGET = "PermissionToTarget";
	protected static final String PERMISSION_BY_TARGET = "PermissionByTarget";
	protected static final String TARGET_USER_KEY = "TargetUserKey";

	public static UserConnection parseUserConnection(JSONObject json)
	{
		// A null object yields null, which the list method then skips.
		if(json == null)
			return null;
		UserConnection connection = new UserConnection();
		return connection;
	}

	public static List<UserConnection> parseUserConnections(JSONArray array)
	{
		List<UserConnection> id = new ArrayList<UserConnection>();
		// The array must be non-null because its length is read without a check. An empty array
		// gives an empty list.
		for(int i = 0; i < array.length(); i++)
		{
			UserConnection cof = parseUserConnection(JsonUtils.getJSONObjectFromArray(i, array));
			if(cof != null)
				id.add(cof);
		}
		return id;
	}
}
