/*
 * Parses short program summaries from JSON into ProgramShort models. Each model holds the base
 * fields, a culture code, a name, text and an icon URL. The list method passes each element of an
 * array to the single parser and gathers the non-null results.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramShortParser extends BaseParser {
	/**
	 * Protected, so subclasses can read the same keys.
	 */
	protected static final String NAME = "Name";
	protected static final String TEXT = "Text";
	protected static final String CULTURE_CODE = "CultureCode";

	/**
	 * Null input returns null; parseBaseObject runs before the program fields are set.
	 */
	public static ProgramShort parseProgramShort(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		ProgramShort t = new ProgramShort();
		parseBaseObject(t, jsonObject);
		t.setCultureCode(JsonUtils.getString(jsonObject, CULTURE_CODE));
		t.setName(JsonUtils.getString(jsonObject, NAME));
		t.setText(JsonUtils.getString(jsonObject, TEXT));
		t.setIconURL(JsonUtils.getString(jsonObject, "IconURL"));
		return t;
	}

	/**
	 * A null array returns null; the result keeps the array's order.
	 */
	public static List<ProgramShort> parseProgramShorts(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		List<ProgramShort> list = new ArrayList<ProgramShort>();

		for (int i = 0; i < jsonArray.length(); i++) {
			ProgramShort t = parseProgramShort(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}
}
