/*
 * Parses health-log summary JSON into HealthLogSummary objects and hands the nested SummaryValues
 * array to SummaryValueParser. The list method walks the array by index and parses each element
 * with parseHealthLogSummary.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.HealthLogSummary;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthLogSummaryParser extends BaseParser {
	public static final String IS_HAS_RED_POINT = "IsHasRedPoint";
	/**
	 * This key starts with a lowercase letter, unlike the other keys here, and org.json key
	 * lookups are case-sensitive, so it must match the payload exactly.
	 */
	public static final String LOG_TYPE = "logType";
	public static final String UNIT = "Unit";
	public static final String SUMMARY_VALUES = "SummaryValues";
	
	
	
	public static HealthLogSummary parseHealthLogSummary(JSONObject jsonObject) {
		
		HealthLogSummary healthLogSummary = new HealthLogSummary();
	    healthLogSummary.setIsHasRedPoint(JsonUtils.getBoolean(jsonObject, IS_HAS_RED_POINT));
	    healthLogSummary.setLogType(JsonUtils.getInt(jsonObject, LOG_TYPE));
	    healthLogSummary.setUnit(JsonUtils.getString(jsonObject, UNIT));
	    // The array is handed to SummaryValueParser exactly as returned, with no null check here,
	    // so that parser decides what a missing SummaryValues key produces.
	    JSONArray jsonSummaryArray = JsonUtils.getJsonArray(jsonObject, SUMMARY_VALUES);
	    healthLogSummary.setSummaryValues(SummaryValueParser.parseSummaryValues(jsonSummaryArray));
	    
		return healthLogSummary;
	}
	
	public static ArrayList<HealthLogSummary> parseHealthLogSummarys(JSONArray jsonArray) {
		ArrayList<HealthLogSummary> healthLogSummarys = null;
		// A null array gives null, and an empty array gives an empty list.
		if(jsonArray == null) {
			healthLogSummarys = null;
		} else {
			healthLogSummarys = new ArrayList<HealthLogSummary>();
			for(int i=0; i < jsonArray.length(); ++i) {
				HealthLogSummary healthLogSummary = parseHealthLogSummary(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(healthLogSummary != null) {
					healthLogSummarys.add(healthLogSummary);
				}
			}
		}
		return healthLogSummarys;
	}
	
	
}
