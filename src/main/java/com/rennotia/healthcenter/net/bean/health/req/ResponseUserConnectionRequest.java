/*
 * Request bean answering a connection request from the user keyed by TargetUserKey, with the
 * chosen response, a permission, a display name and a tag. Parser.dataParser reads the answer by
 * simple name as ResponseUserConnectionRequestResponse, with a String payload.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Accepts or rejects a connection request (RelationshipResponse values).
 */
public class ResponseUserConnectionRequest extends BaseBean {

	private static final long serialVersionUID = -3101737243867545856L;

	private String DisplayName;
	private int Permission;
	/**
	 * Response and Permission are plain ints that this bean does not check; left unset, both are
	 * 0.
	 */
	private int Response;
	private String Tag;
	private String TargetUserKey;

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public int getPermission() {
		return Permission;
	}

	public void setPermission(int permission) {
		Permission = permission;
	}

	public int getResponse() {
		return Response;
	}

	public void setResponse(int response) {
		Response = response;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getTargetUserKey() {
		return TargetUserKey;
	}

	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}
}
