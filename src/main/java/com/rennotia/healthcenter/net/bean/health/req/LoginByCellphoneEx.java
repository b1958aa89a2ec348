package com.rennotia.healthcenter.net.bean.health.req;

/**
 * Login with the cellphone (or e-mail) identity and password; the same fields as
 * LoginByCellphoneAsPatient.
 */
public class LoginByCellphoneEx extends LoginByCellphoneAsPatient {

	private static final long serialVersionUID = -9125361901619617366L;
}
