/*
 * Turns doctor and patient friend records from JSON into FriendInfo objects. parseFriendInfo first
 * fills the inherited user and icon fields through parseUserIconInfo, then derives a user key
 * without hyphens. It puts the service base URL in front of the avatar path, joins first and last
 * names, and hands the nested Cellphone object to GlobalCellphoneNumberParser. It also copies the
 * hospital, relation, permission, address and verification fields. parseFriendInfos applies it to
 * each element of an array.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: FriendInfoParser.java
 * </p>
 * 
 * <p>
 * Description: 医生/患者 好友信息解析器
 * </p>
 */
public class FriendInfoParser extends UserIconInfoParser {

	/**
	 * JSON key names; PermissionToTarget and PermissionByTarget are read as integers,
	 * IsLaissezAddFriend as a boolean, and Cellphone as a nested object.
	 */
	public static final String CELL_PHONE = "Cellphone";
	public static final String VERIFICATION_MESSAGE = "VerificationMessage";
	public static final String RELATION_TYPE = "RelationType";
	public static final String BACKGROUND = "Background";
	public static final String DEPARTMENT_NAME = "DepartmentName";
	public static final String HOSPITAL_NAME = "HospitalName";
	public static final String PERMISSION_TO_TARGET = "PermissionToTarget";
	public static final String PERMISSION_BY_TARGET = "PermissionByTarget";
	public static final String PROFESSIONAL_FIELD = "ProfessionalField";
	public static final String HOSPITAL_ADDRESS = "HospitalAddress";
	public static final String USER_ADDRESS = "UserAddress";
	public static final String IS_LAISSEZ_ADD_FRIEND = "IsLaissezAddFriend";

	/**
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static FriendInfo parseFriendInfo(JSONObject jsonObject) {

		FriendInfo friendInfo;
		// A null object gives null, so parseFriendInfos can skip it.
		if (jsonObject == null) {
			friendInfo = null;
		} else {
			friendInfo = new FriendInfo();
			// This call must come first, because the hyphen-free key below is derived from the
			// user key it sets.
			parseUserIconInfo(friendInfo, jsonObject);

			// 环信账号为去掉连字符的 UserKey
			if (friendInfo.getUserKey() != null) {
				friendInfo.setHxUserKey(friendInfo.getUserKey().replace("-", ""));
			}
			// The avatar path from JSON is appended to the base URL, so the stored value is a full
			// URL. The prefix is added whatever the JSON holds.
			friendInfo.setAvatarURL(Protocols.getBaseUrl() + JsonUtils.getString(jsonObject, "AvatarURL"));
			friendInfo.setDepartmentName(JsonUtils.getString(jsonObject, DEPARTMENT_NAME));
			friendInfo.setHospitalName(JsonUtils.getString(jsonObject, HOSPITAL_NAME));
			friendInfo.setBackground(JsonUtils.getString(jsonObject, BACKGROUND));
			friendInfo.setProfessionalField(JsonUtils.getString(jsonObject, PROFESSIONAL_FIELD));
			friendInfo.setStringFunctionalRole(JsonUtils.getString(jsonObject, "FunctionalRole"));
			friendInfo.setRelationType(JsonUtils.getString(jsonObject, RELATION_TYPE));
			friendInfo.setPermissionToTarget(JsonUtils.getInt(jsonObject, PERMISSION_TO_TARGET));
			friendInfo.setPermissionByTarget(JsonUtils.getInt(jsonObject, PERMISSION_BY_TARGET));
			// The two names are joined with a single space, so "X" and "Y" give "X Y".
			friendInfo.setFullName(JsonUtils.getString(jsonObject, "FirstName") + " "
					+ JsonUtils.getString(jsonObject, "LastName"));
			friendInfo.setGlobalCellphoneNumber(GlobalCellphoneNumberParser
					.parseGlobalCellphoneNumber(JsonUtils.getJsonObject(jsonObject, CELL_PHONE)));
			friendInfo.setHospitalAddress(JsonUtils.getString(jsonObject, HOSPITAL_ADDRESS));
			friendInfo.setUserAddress(JsonUtils.getString(jsonObject, USER_ADDRESS));
			friendInfo.setVerificationMessage(JsonUtils.getString(jsonObject, VERIFICATION_MESSAGE));
			friendInfo.setIsLaissezAddFriend(JsonUtils.getBoolean(jsonObject, IS_LAISSEZ_ADD_FRIEND));
		}

		return friendInfo;
	}

	public static List<FriendInfo> parseFriendInfos(JSONArray jsonArray) {

		// The result list is created first and returned even when no element parses.
		List<FriendInfo> list = new ArrayList<FriendInfo>();
		FriendInfo friendInfo = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			friendInfo = parseFriendInfo(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (friendInfo != null) {
				list.add(friendInfo);
			}
		}
		return list;
	}
}
