/*
 * Parses indicator JSON into Indicator objects, each with base fields plus country key, culture
 * code, name, reading and unit strings. parseIndicators walks an array by index and keeps the
 * non-null results of parseIndicator; IndicatorPanelParser uses it for a panel's Indicators.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Indicator;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndicatorParser extends BaseParser {

	public static final String READING = "Reading";
	public static final String UNIT = "Unit";
	
	public static Indicator parseIndicator(JSONObject jsonObject) {
		Indicator indicator = null;
		if(jsonObject == null) {
			indicator =  null;
		} else {
			indicator = new Indicator();
			parseBaseObject(indicator, jsonObject);
			indicator.setCountryKey(JsonUtils.getString(jsonObject, "CountryKey"));
			indicator.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
			indicator.setName(JsonUtils.getString(jsonObject, "Name"));
			// Reading is kept as a string, with its Unit stored beside it, and no numeric
			// conversion happens here.
			indicator.setReading(JsonUtils.getString(jsonObject, READING));
			indicator.setUnit(JsonUtils.getString(jsonObject, UNIT));
		}
		
		return indicator;
	}

	public static ArrayList<Indicator> parseIndicators(JSONArray jsonArray) {
		ArrayList<Indicator> indicators = null;
		if(jsonArray == null) {
			indicators = null;
		} else {
			indicators = new ArrayList<Indicator>();
			for(int i=0; i<jsonArray.length(); ++i) {
				Indicator indicator = parseIndicator(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				// parseIndicator returns null only for a null element, so any such element is
				// skipped and the list can be shorter than the array; for example, three elements
				// with one null give two entries.
				if(indicator != null) {
					indicators.add(indicator);
				}
			}
		}
		
		return indicators;
	}
	
}
