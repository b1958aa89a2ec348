package com.rennotia.healthcenter.net.bean.health.req;

/**
 * Changes a connection: the fields of CreateUserConnection and the name the
 * operator gives the target.
 */
public class UpdateUserConnection extends CreateUserConnection {

	private static final long serialVersionUID = -6535646215565993069L;

	private String DisplayName;

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
}
