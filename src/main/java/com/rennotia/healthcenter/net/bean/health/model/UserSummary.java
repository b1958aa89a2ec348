package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A user of a care circle and the permissions between this user and the current one.
 */
public class UserSummary extends UserInfo {

	private static final long serialVersionUID = 773342988867520775L;

	private int PermissionByTarget = 0;
	private int PermissionToTarget = 0;

	public int getPermissionByTarget() {
		return PermissionByTarget;
	}

	public int getPermissionToTarget() {
		return PermissionToTarget;
	}
}
