/*
 * Turns log summary JSON into Logs models and keeps only entries whose type is recognised.
 * parseLogs feeds each array element to parseLog. It drops the nulls that parseLog returns for
 * unknown or non-positive types.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Logs;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogsParser extends BaseParser {

	private static final String LOG_TYPE = "logType";
	private static final String LOG_COUNT = "LogCount";
	private static final String START_TIME = "StartTime";
	private static final String END_TIME = "EndTime";


	/**
	 * Returns null unless logType is positive and contained in Logger.LOGGER_TYPES; for example a
	 * type of 0 leaves t null, and no other field is read.
	 */
	public static Logs parseLog(JSONObject jsonObject) {
		Logs t = null;
		int type = JsonUtils.getInt(jsonObject, LOG_TYPE);
		if (type > 0&&Logger.LOGGER_TYPES.contains(type)) {
			t = new Logs();
			t.setLogType(type);
			t.setLogCount(JsonUtils.getInt(jsonObject, LOG_COUNT));
			t.setStartTime((JsonUtils.getString(jsonObject, START_TIME)));
			t.setEndTime((JsonUtils.getString(jsonObject, END_TIME)));

		}
		return t;
	}

	/**
	 * A null array gives null; filtered-out entries shrink the list, so indexes in the result need
	 * not match the array's.
	 */
	public static ArrayList<Logs> parseLogs(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		ArrayList<Logs> list = new ArrayList<Logs>();

		for (int i = 0; i < jsonArray.length(); i++) {
			Logs t = parseLog(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}

}
