/*
 * Reads duration-based history records from JSON into DurationBasedHistory beans, taking the daily
 * quantity and month count as integers and the quit stamp as a string. The two-argument form fills
 * a given bean or a new one. The one-argument form always starts fresh, and the list form applies
 * it to each array element in order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DurationBasedHistory;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DurationBasedHistoryParser extends BaseParser {

    /**
     * JSON key names; DailyQuantity and DurationMonth are read with getInt, and QuitStamp with
     * getString.
     */
    public static final String QUIT_STAMP = "QuitStamp";
    public static final String DURATION_MONTH = "DurationMonth";
    public static final String DAILY_QUANTITY = "DailyQuantity";


    /**
     * 解析一个结构体
     * 
     * @Title: parseDurationBasedHistory
     * @param bean
     * @param jsonObject
     * @return
     */
	public static DurationBasedHistory parseDurationBasedHistory(DurationBasedHistory bean, JSONObject jsonObject) {
        
        // If an existing bean is passed, its three fields are overwritten in place and the same
        // instance is returned.
        if (bean == null) {
            bean = new DurationBasedHistory();
        }
        bean.setDailyQuantity(JsonUtils.getInt(jsonObject, DAILY_QUANTITY));
        bean.setDurationMonth(JsonUtils.getInt(jsonObject, DURATION_MONTH));
        bean.setQuitStamp(JsonUtils.getString(jsonObject, QUIT_STAMP));

        return bean;
    }

    /**
     * 
     * @Title: parseDurationBasedHistory
     * @param jsonObject
     * @return
     */
	public static DurationBasedHistory parseDurationBasedHistory(JSONObject jsonObject) {
		// Passes null as the bean, so each call builds a new one.
		return parseDurationBasedHistory(null, jsonObject);
    }

    /**
     * 
     * @Title: parseDurationBasedHistories
     * @param jsonArray
     * @return
     */
	public static ArrayList<DurationBasedHistory> parseDurationBasedHistories(JSONArray jsonArray) {
        // A null array gives null, while an empty array gives an empty list.
        if (jsonArray == null)
            return null;

		ArrayList<DurationBasedHistory> DurationBasedHistories = new ArrayList<DurationBasedHistory>();
        JSONObject jsonObject = null;
		DurationBasedHistory DurationBasedHistory = null;
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
			// The single-object parser always returns a bean, so every element of the array adds
			// one entry.
			DurationBasedHistory = parseDurationBasedHistory(jsonObject);
			if (DurationBasedHistory != null)
				DurationBasedHistories.add(DurationBasedHistory);
        }
        
		return DurationBasedHistories;
    }

}
