package com.rennotia.healthcenter.net.bean.health.req;

/**
 * Creates a trial account from a generated identity; the fields of RegisterByCellphone.
 */
public class GenerateTrialAccount extends RegisterByCellphone {

	private static final long serialVersionUID = -3711689638677909673L;
}
