package com.rennotia.healthcenter.net.bean;

/**
 * The error part of a server answer; Code is the service's error code (102, 103, 401...).
 */
public class ExceptionInfo extends BaseBean {

	private static final long serialVersionUID = -3551357025744587034L;

	private int Code = 0;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}
}
