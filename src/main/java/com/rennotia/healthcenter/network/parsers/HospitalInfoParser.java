/*
 * Parses detailed hospital JSON into DetailedHospitalInfo. DetailedFacilityInfoParser.parseItem
 * first fills the shared facility fields on the new object, and then the distance fields and the
 * nested LbsData location are added. parseList applies parseItem to each array element in order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DetailedFacilityInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalInfoParser extends DetailedFacilityInfo {
	public static String DISTANCE_DESCRIPTION = "DistanceDescription";
	public static String DISTANCE = "Distance";
	public static String LBS_DATA = "LbsData";
	
	
	public static DetailedHospitalInfo parseItem(JSONObject jsonObject) {
		DetailedHospitalInfo model = new DetailedHospitalInfo();
		DetailedFacilityInfoParser.parseItem(model, jsonObject);
		model.setDistanceDescription(JsonUtils.getString(jsonObject, DISTANCE_DESCRIPTION));
		// Distance is kept as a string, like DistanceDescription, and is not converted to a
		// number.
		model.setDistance(JsonUtils.getString(jsonObject, DISTANCE));
		// The nested LbsData object is parsed by LocationParser and stored through setLbsDate.
		model.setLbsDate(LocationParser.parseItem(JsonUtils.getJsonObject(jsonObject, LBS_DATA)));
		return model;
	}
	
	public static ArrayList<DetailedHospitalInfo> parseList(JSONArray jsonArray) {
		ArrayList<DetailedHospitalInfo> list = null;
		// A null array gives null, and an empty array gives an empty list.
		if(jsonArray == null) {
			list = null;
		} else {
			list = new ArrayList<DetailedHospitalInfo>();
			DetailedHospitalInfo model;
			for(int i=0; i < jsonArray.length(); ++i) {
				model = parseItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(model != null) {
					list.add(model);
				}
			}
		}
		return list;
	}
}
