/*
 * Turns cellphone-number JSON into GlobalCellphoneNumber objects. parseGlobalCellphoneNumbers
 * walks a JSONArray by index and hands each element to parseGlobalCellphoneNumber, which copies
 * four string fields; no state is shared between calls.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalCellphoneNumberParser extends BaseParser {
	
	private static final String PHONE_NUMBER = "PhoneNumber";
	private static final String AREA_CODE = "AreaCode";
	private static final String COUNTRY_ISO2_CODE = "CountryISO2Code";
	
	/**
	 * Always returns a new object holding the country ISO2 code, phone number, area code and
	 * country key as strings; the values are neither validated nor combined here.
	 */
	public static GlobalCellphoneNumber parseGlobalCellphoneNumber(JSONObject jsonObject) {
		GlobalCellphoneNumber globalCellNumber = new GlobalCellphoneNumber();
		
		globalCellNumber.setCountryISO2Code(JsonUtils.getString(jsonObject, COUNTRY_ISO2_CODE));
		globalCellNumber.setPhoneNumber(JsonUtils.getString(jsonObject, PHONE_NUMBER));
		globalCellNumber.setAreaCode(JsonUtils.getString(jsonObject, AREA_CODE));
		globalCellNumber.setCountryKey(JsonUtils.getString(jsonObject, "CountryKey"));
		
		return globalCellNumber;
	}
	
	public static ArrayList<GlobalCellphoneNumber> parseGlobalCellphoneNumbers(JSONArray jsonArray) {
		ArrayList<GlobalCellphoneNumber> globalCellphoneNumbers = null;
		
		// A null array yields null rather than an empty list, so callers must tell an absent array
		// from an empty one; an empty array yields an empty list.
		if(jsonArray == null) {
			globalCellphoneNumbers = null;
		} else {
			globalCellphoneNumbers = new ArrayList<GlobalCellphoneNumber>();
			for(int i=0; i < jsonArray.length(); ++i) {
				GlobalCellphoneNumber gcp = parseGlobalCellphoneNumber(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(gcp != null) {
					globalCellphoneNumbers.add(gcp);
				}
			}
		}
		return globalCellphoneNumbers;
	}
	
}
