/*
 * Login request that adds a login identity and a password to the shared Login fields. Both start
 * as empty strings and are stored as given.
 */
package com.rennotia.healthcenter.net.bean.health.req;

public class LoginByCellphoneAsPatient extends Login {


	private static final long serialVersionUID = -4159114980514292837L;
	private String LoginIdentity = "";
	
	private String Password = "";

	public String getLoginIdentity() {
		return LoginIdentity;
	}

	public void setLoginIdentity(String loginIdentity) {
		LoginIdentity = loginIdentity;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}
}
