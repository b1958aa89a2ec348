/*
 * Null-tolerant readers over org.json objects: each getter checks for a null object, an empty key
 * and a missing key before reading, and turns a failed read into a default rather than an
 * exception. Scalar getters default to "", 0, 0.0 or false, and getJsonArray and getJsonObject
 * default to new empty containers. getStringList returns null for a null object, empty key or
 * missing key, getStringMap only for a null object, and getJSONObjectFromArray for a bad index.
 * getStringMap builds on getJsonObject and getString, and getStringList on getJsonArray.
 */
package com.rennotia.healthcenter.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static JSONObject getJSONObjectFromArray(int index, JSONArray array) {
		JSONObject obj = null;

		// A negative or past-end index returns null, while an element that is not an object yields
		// an empty JSONObject.
		if (array != null && index >= 0) {
			final int lenght = array.length();

			if (index < lenght) {
				try {
					obj = array.getJSONObject(index);
				} catch (Exception e) {
					obj = new JSONObject();
				}
			}
		}

		return obj;
	}

	public static String getString(JSONObject obj, String key) {
		String result = "";

		if (obj == null) {
			return result;
		}

		if (TextUtils.isEmpty(key)) {
			return result;
		}

		if (!obj.has(key)) {
			return result;
		}

		try {
			// getString turns numbers and booleans into text, e.g. 5 gives "5"; after trimming,
			// JSON null or the text "NULL" in any case becomes "".
			result = obj.getString(key).trim();

			if ("null".equalsIgnoreCase(result)) {
				result = "";
			}
		} catch (JSONException e) {
		}

		return result;
	}

	public static ArrayList<String> getStringList(JSONObject obj, String key) {
		ArrayList<String> strList = null;

		if (obj == null) {
			return strList;
		}

		if (TextUtils.isEmpty(key)) {
			return strList;
		}

		if (!obj.has(key)) {
			return strList;
		}

		JSONArray array = getJsonArray(obj, key);

		// A value that is not an array comes back from getJsonArray as an empty array, giving an
		// empty list rather than null.
		if (array == null) {
			return strList;
		}

		strList = new ArrayList<String>();

		final int size = array.length();
		for (int i = 0; i < size; ++i) {
			try {
				// Elements are read as strings, so [1,true] gives "1" and "true"; an element whose
				// read throws is dropped, so the list can be shorter than the array.
				String item = array.getString(i);
				strList.add(item);
			} catch (Exception e) {
			}
		}

		return strList;
	}

	public static HashMap<String, String> getStringMap(JSONObject obj, String key) {
		HashMap<String, String> map = null;

		if (obj == null) {
			return map;
		}

		// A missing key, empty key or non-object value yields an empty child here, so the result
		// is then an empty map rather than null.
		JSONObject childObj = getJsonObject(obj, key);

		if (childObj == null) {
			return map;
		}

		Iterator<String> childObjKeys = childObj.keys();

		map = new HashMap<String, String>();

		while (childObjKeys.hasNext()) {
			String childObjKey = childObjKeys.next();
			// Values go through getString, so nested objects become their JSON text, numbers
			// become strings and null values become "".
			map.put(childObjKey, getString(childObj, childObjKey));
		}

		return map;
	}

	public static int getInt(JSONObject obj, String key) {
		int result = 0;

		if (obj == null) {
			return result;
		}

		if (TextUtils.isEmpty(key)) {
			return result;
		}

		if (!obj.has(key)) {
			return result;
		}

		try {
			// getInt also accepts numeric strings and truncates fractions, e.g. "42" gives 42 and
			// 3.9 gives 3; a value that cannot convert leaves 0.
			result = obj.getInt(key);
		} catch (JSONException e) {
		}

		return result;
	}

	public static long getLong(JSONObject obj, String key) {
		long result = 0;

		if (obj == null) {
			return result;
		}

		if (TextUtils.isEmpty(key)) {
			return result;
		}

		if (!obj.has(key)) {
			return result;
		}

		try {
			result = obj.getLong(key);
		} catch (JSONException e) {
		}

		return result;
	}

	public static double getDouble(JSONObject obj, String key) {
		double result = 0;

		if (obj == null) {
			return result;
		}

		if (TextUtils.isEmpty(key)) {
			return result;
		}

		if (!obj.has(key)) {
			return result;
		}

		try {
			result = obj.getDouble(key);
		} catch (JSONException e) {
		}

		return result;
	}

	public static boolean getBoolean(JSONObject obj, String key) {
		boolean result = false;

		if (obj == null) {
			return result;
		}

		if (TextUtils.isEmpty(key)) {
			return result;
		}

		if (!obj.has(key)) {
			return result;
		}

		try {
			// getBoolean also accepts the strings "true" and "false" in any case; anything else
			// leaves false.
			result = obj.getBoolean(key);
		} catch (JSONException e) {
		}

		return result;
	}

	/**
	 * Never returns null; yields an empty array instead.
	 */
	public static JSONArray getJsonArray(JSONObject obj, String key) {
		JSONArray result = null;

		if (obj == null) {
			result = new JSONArray();
			return result;
		}

		if (TextUtils.isEmpty(key)) {
			result = new JSONArray();
			return result;
		}

		if (!obj.has(key)) {
			result = new JSONArray();
			return result;
		}

		try {
			result = obj.getJSONArray(key);
		} catch (JSONException e) {
			result = new JSONArray();
		}

		return result;
	}

	/**
	 * Never returns null; yields an empty object instead.
	 */
	public static JSONObject getJsonObject(JSONObject obj, String key) {
		JSONObject result = null;

		if (obj == null) {
			result = new JSONObject();
			return result;
		}

		if (TextUtils.isEmpty(key)) {
			result = new JSONObject();
			return result;
		}

		if (!obj.has(key)) {
			result = new JSONObject();
			return result;
		}

		try {
			result = obj.getJSONObject(key);
		} catch (JSONException e) {
			result = new JSONObject();
		}

		return result;
	}

	public static boolean isEmpty(JSONArray array) {
		if (array == null || array.length() <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
