package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A report of the list of reports; its key fetches the report detail.
 */
public class ReportSummary extends BaseObject {

	private static final long serialVersionUID = -2835797665157112269L;
}
