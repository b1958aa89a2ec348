package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBloodSugarLog;

import java.util.ArrayList;

/**
 * The answer to a blood sugar query: the logs of the page and the normal ranges to measure them by.
 */
public class BloodSugarLogEx extends BaseBean {

	private static final long serialVersionUID = -6065088778993098627L;

	private ArrayList<CreateOrUpdateBloodSugarLog> BloodSugarData;
	private ArrayList<ReportNormalMeasureStandard> BloodSugarStandard;

	public ArrayList<CreateOrUpdateBloodSugarLog> getBloodSugarData() {
		return BloodSugarData;
	}

	public ArrayList<ReportNormalMeasureStandard> getBloodSugarStandard() {
		return BloodSugarStandard;
	}
}
