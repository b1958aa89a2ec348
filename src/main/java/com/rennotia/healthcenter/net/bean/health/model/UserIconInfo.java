/*
 * Extends a circle member with the state a member list needs: recent programs, unread chart count,
 * last viewed time, last message, pin and do-not-disturb flags, role, permission, tag, avatar code
 * and job title. getTag is the only method with logic, turning either a plain tag or a JSON map
 * tag into one string. The other members only store and return values.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 圈成员实体类，包含最后一条语音信息 == 的扩展实体
 *
 */
public class UserIconInfo extends CareCircle {

	/**
	 * This value equals UserInfo's, which is harmless since Java serialization checks the id per
	 * class.
	 */
	private static final long serialVersionUID = 2643416045517243355L;
	
	/**
	 * 最后活跃圈集合
	 */
	private List<ProgramShort> ProgramList;
	public List<ProgramShort> getProgramList() {
		return ProgramList;
	}
	public void setProgramList(List<ProgramShort> programList) {
		ProgramList = programList;
	}

	/**
	 * 新图数量
	 */
	private int UnreadChartCount = 0;

	public int getUnreadChartCount() {
		return this.UnreadChartCount;
	}

	public void setUnreadChartCount(int unreadChartCount) {
		this.UnreadChartCount = unreadChartCount;
	}

	/**
	 * 上一次该圈成员浏览时间
	 */
	private String LastViewedStamp = "";

	public String getLastViewedStamp() {
		return this.LastViewedStamp;
	}

	public void setLastViewedStamp(String lastViewedStamp) {
		this.LastViewedStamp = lastViewedStamp;
	}
	
	// 最后一条消息内容
	private String LastMessageContent;	
	public String getLastMessageContent() {
		return this.LastMessageContent;
	}
	public void setLastMessageContent(String lastMessageContent) {	
		this.LastMessageContent = lastMessageContent;
	}

	private boolean IfToTop = false;

	public boolean isIfToTop() {
		return this.IfToTop;
	}
	public void setIfToTop(boolean ifToTop) {
		this.IfToTop = ifToTop;
	}
	
	/**
	 * 是否设置免打扰
	 */
	private boolean IfDisturb = false;
	
	public boolean isIfDisturb() {
		return IfDisturb;
	}
	public void setIfDisturb(boolean ifDisturb) {
		IfDisturb = ifDisturb;
	}
	
	private int FunctionalRole = 0;

	public int getFunctionalRole() {
		return FunctionalRole;
	}

	public void setFunctionalRole(int functionalRole) {
		FunctionalRole = functionalRole;
	}

	/**
	 * Role codes kept as ints; the FunctionalRole field starts at 0, which matches neither code.
	 */
	public static final int FUNCTION_ROLE_INT_DOCTOR = 17;
	public static final int FUNCTION_ROLE_INT_PATIENT = 18;

	/**
	 * Starts at 7 instead of 0 unless the server or caller sets another value.
	 */
	private int PermissionValue = 7;

	public int getPermissionValue() {
		return PermissionValue;
	}

	public void setPermissionValue(int permissionValue) {
		PermissionValue = permissionValue;
	}
	
	/**
	 * 标签，老用户的标签为String，新用户的标签为HashMap,如{'KGBIFriendTagKeyRelationshipKey':'xxxx'}
	 */
	private String Tag = "";

	/*** 获取标签
	 */
	public String getTag() {
		// An empty or null Tag skips parsing and is returned as it is.
		String tag = Tag;
		if(!TextUtils.isEmpty(Tag)){
			//新用户的标签为HashMap,需要解析HashMap
			Gson gson = new Gson();
			String jString = Tag;
	        // The map type is built through a TypeToken because the generic HashMap type is
	        // otherwise lost at runtime.
	        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
	        HashMap<String, String> tagHashMap;
	        try {
	        	// The tag is parsed again on every call, so the result comes from the raw string
	        	// setTag stored.
	        	tagHashMap = gson.fromJson(jString, type);
	        } catch (JsonSyntaxException e) {
	        	// An old user's plain string Tag is returned as it is.
	        	return Tag;
	        }
	        // With Tag {"KGBIFriendTagKeyRelationshipKey":"family"} this returns "family"; a JSON
	        // map without that key returns null.
	        tag = tagHashMap.get("KGBIFriendTagKeyRelationshipKey");
		}
		return tag;
	}
	/**
	 * Stores the raw text, plain or JSON, without parsing; getTag does the conversion.
	 */
	public void setTag(String tag) {
		this.Tag = tag;
	}
	
	private String AvatarCode = "";
	
	public String getAvatarCode() {
		return AvatarCode;
	}
	public void setAvatarCode(String avatarCode) {
		AvatarCode = avatarCode;
	}
	
	private String JobTitle = "";

	public String getJobTitle() {
		return JobTitle;
	}

	public void setJobTitle(String jobTitle) {
		JobTitle = jobTitle;
	}



}
