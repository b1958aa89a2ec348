/*
 * Parses hospital-tier JSON into HospitalTier objects. Each tier carries a ParentKey string next
 * to its own Key and Name, and parseHospitalTiers calls parseHospitalTier once per array element.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.HospitalTier;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalTierParser extends BaseParser {
	public static ArrayList<HospitalTier> parseHospitalTiers(JSONArray jsonArray) {
		ArrayList<HospitalTier> hospitalTiers = null;
		// A null array gives null; otherwise the tiers come back in array order.
		if(jsonArray == null){
			hospitalTiers = null;
		} else {
			hospitalTiers = new ArrayList<HospitalTier>();
			for(int i=0; i<jsonArray.length(); ++i) {
				HospitalTier ht = parseHospitalTier(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(ht != null) {
					hospitalTiers.add(ht);
				}
			}
		}
		return hospitalTiers;
	}
	
	/**
	 * Unlike most parsers here, this one does not call parseBaseObject, so only the three keys
	 * below are read.
	 */
	public static HospitalTier parseHospitalTier(JSONObject jsonObject) {
		HospitalTier hospitalTier = new HospitalTier();
		hospitalTier.setKey(JsonUtils.getString(jsonObject, "Key"));
		hospitalTier.setName(JsonUtils.getString(jsonObject, "Name"));
		hospitalTier.setParentKey(JsonUtils.getString(jsonObject, "ParentKey"));
		
		return hospitalTier;
	}
}
