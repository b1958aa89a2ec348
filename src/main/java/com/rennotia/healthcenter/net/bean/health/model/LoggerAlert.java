package com.rennotia.healthcenter.net.bean.health.model;

/**
 * An alert threshold of a log item, as GetLoggerAlert answers it; a row of the LoggerAlert table
 * (UpdateService stores it there by its class name). 0 means the bound is not set.
 */
public class LoggerAlert extends BaseObject {

	private static final long serialVersionUID = -3386187301468412207L;

	private int LogType;
	private String Item;
	private float GreatEqual;
	private float GreatThan;
	private float LessEqual;
	private float LessThan;
}
