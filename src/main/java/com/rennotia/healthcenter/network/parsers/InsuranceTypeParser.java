/*
 * Parses insurance-type JSON into InsuranceType objects with key, name and parent-key strings.
 * parseInsuranceTypes walks the array and calls parseInsuranceType once per element, keeping array
 * order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.InsuranceType;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceTypeParser extends BaseParser {

	
	public static ArrayList<InsuranceType> parseInsuranceTypes(JSONArray jsonArray) {
		ArrayList<InsuranceType> insuranceTypes = null;
		// A null array gives null, and an empty array gives an empty list.
		if(jsonArray == null) {
			insuranceTypes = null;
		} else {
			insuranceTypes = new ArrayList<InsuranceType>();
			for(int i=0; i < jsonArray.length(); ++i) {
				InsuranceType it = parseInsuranceType(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(it != null) {
					insuranceTypes.add(it);
				}
			}
		}
		
		return insuranceTypes;
	}
	
	/**
	 * Always returns a new object and does not call parseBaseObject; only Key, Name and ParentKey
	 * are read.
	 */
	public static InsuranceType parseInsuranceType(JSONObject jsonObject) {
		InsuranceType insuranceType = new InsuranceType();
			insuranceType.setKey(JsonUtils.getString(jsonObject, "Key"));
			insuranceType.setName(JsonUtils.getString(jsonObject, "Name"));
			insuranceType.setParentKey(JsonUtils.getString(jsonObject, "ParentKey"));
			return insuranceType;
	}
}
