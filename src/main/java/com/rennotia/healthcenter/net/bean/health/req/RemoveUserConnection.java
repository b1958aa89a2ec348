/*
 * Request bean that carries only the target user's key. Parser.dataParser reads its answer as
 * RemoveUserConnectionResponse, whose payload is a plain String.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Removes the connection with the target user.
 */
public class RemoveUserConnection extends BaseBean {

	private static final long serialVersionUID = -2990275005756324949L;

	private String TargetUserKey;

	public String getTargetUserKey() {
		return TargetUserKey;
	}

	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}
}
