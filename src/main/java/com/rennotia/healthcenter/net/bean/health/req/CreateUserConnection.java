/*
 * Carries a connection request between two users: who asks, whom they ask, a tag, and the
 * permissions the target gets as a bit mask.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Asks to connect the operator with the target user, granting the target the
 * permission bits (1 care feed, 2 trends, 4 profile).
 */
public class CreateUserConnection extends BaseBean {

	private static final long serialVersionUID = -1569694061328666230L;

	private String OperatorKey;
	/**
	 * Bits combine with OR: care feed and profile together is 1 | 4 = 5, all three is 7; 0 grants
	 * none and is what an unset field sends.
	 */
	private int PermissionToTarget;
	private String Tag;
	private String TargetUserKey;

	public String getOperatorKey() {
		return OperatorKey;
	}

	public void setOperatorKey(String operatorKey) {
		OperatorKey = operatorKey;
	}

	public int getPermissionToTarget() {
		return PermissionToTarget;
	}

	public void setPermissionToTarget(int permissionToTarget) {
		PermissionToTarget = permissionToTarget;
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
