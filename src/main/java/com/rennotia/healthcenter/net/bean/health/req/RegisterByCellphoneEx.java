package com.rennotia.healthcenter.net.bean.health.req;

/**
 * Registration with a cellphone number and its verification code; the fields of
 * RegisterByCellphone.
 */
public class RegisterByCellphoneEx extends RegisterByCellphone {

	private static final long serialVersionUID = 3516723173199664692L;
}
