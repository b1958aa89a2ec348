/*
 * Reads meal log records from JSON into MealLogEntity database entities. The common log fields
 * come from parseBaseLogEntity in the parent class. This class adds the binary attachment
 * references, the text and the meal option. The list method collects the non-null results in array
 * order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.MealLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MealLogEntityParser extends BaseLogEntityParser {

	public static final String MEAL_OPTION = "MealOption";

	public static MealLogEntity parseMealLogEntity(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		MealLogEntity t = new MealLogEntity();
		// Runs before the meal-specific setters, so the shared log fields are in place first.
		parseBaseLogEntity(t, jsonObject);
		t.setBinaryKey(JsonUtils.getString(jsonObject, "BinaryKey"));
		t.setBinarySHA1(JsonUtils.getString(jsonObject, "BinarySHA1"));
		// The attachment bytes stay as the Base64 string from the server; no decoding happens
		// here.
		t.setByteBase64String(JsonUtils.getString(jsonObject, "ByteBase64String"));
		t.setText(JsonUtils.getString(jsonObject, "Text"));
		t.setMealOption(JsonUtils.getInt(jsonObject, MEAL_OPTION));
		return t;
	}


	/**
	 * Returns null for a null array; null elements are skipped instead of added.
	 */
	public static List<MealLogEntity> parseMealLogEntities(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		List<MealLogEntity> list = new ArrayList<MealLogEntity>();

		for (int i = 0; i < jsonArray.length(); i++) {
			MealLogEntity t = parseMealLogEntity(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}
}
