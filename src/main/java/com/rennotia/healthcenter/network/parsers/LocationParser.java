/*
 * Converts server JSON into Location models, either one object or a whole array. parseList walks
 * the array and hands each element to parseItem. parseItem fills the shared base fields first,
 * then the address and coordinate fields. The nested geography object is passed to
 * GeographyInfoParser.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Location;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationParser extends BaseParser {

	private static final String GEOGRAPHY = "Geography";
	private static final String GEOGRAPHY_TIER_KEY = "GeographyTierKey";
	private static final String STREET = "Street";
	private static final String ZIP_CODE = "ZipCode";
	private static final String LATITUDE = "Latitude";
	private static final String LONGITUDE = "Longitude";

	/**
	 * Always returns a new Location; how a null input is handled is left to parseBaseObject and
	 * the JsonUtils getters.
	 */
	public static Location parseItem(JSONObject jsonObject) {
		Location t = new Location();
		parseBaseObject(t, jsonObject);
		// Geography is a nested object, so it is read as a JSONObject and parsed into its own
		// model rather than kept as a string.
		t.setGeography((GeographyInfoParser.parseItem(JsonUtils.getJsonObject(jsonObject, GEOGRAPHY))));
		t.setGeographyTierKey((JsonUtils.getString(jsonObject, GEOGRAPHY_TIER_KEY)));
		t.setStreet((JsonUtils.getString(jsonObject, STREET)));
		t.setZipCode((JsonUtils.getString(jsonObject, ZIP_CODE)));
		t.setLatitude((JsonUtils.getDouble(jsonObject, LATITUDE)));
		t.setLongitude((JsonUtils.getDouble(jsonObject, LONGITUDE)));
		return t;
	}

	/**
	 * A null array yields null rather than an empty list, so callers can tell an absent field from
	 * an empty one; otherwise the result keeps the array's order.
	 */
	public static ArrayList<Location> parseList(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		ArrayList<Location> list = new ArrayList<Location>();

		for (int i = 0; i < jsonArray.length(); i++) {
			Location t = parseItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}

}
