/*
 * Parses lecture JSON into Lecture objects. It fills base fields through parseBaseObject and then
 * reads avatar URL, title, slogan, signature, summary, key and display name as strings, storing
 * the plain and rich-text slogan and summary side by side. parseList parses each array element in
 * order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LectureParser extends BaseParser {
		public static final String AVATAR_URL = "AvatarURL";
		public static final String DISPLAY_NAME = "DisplayName";
		public static final String SLOGAN = "Slogan";
		public static final String SIGNATURE = "Signature";
		public static final String SUMMARY = "Summary";
		public static final String SLOGAN_RICH_TXT = "SloganRichTxt";
		public static final String SUMMARY_RICH_TXT = "SummaryRichTxt";

		/**
		 * Always returns a new Lecture; the rich-text variants come from their own keys and are
		 * not derived from the plain text.
		 */
		public static Lecture parseItem(JSONObject jsonObject) {
			Lecture item = new Lecture();
			parseBaseObject(item, jsonObject);
			item.setAvatarURL(JsonUtils.getString(jsonObject, AVATAR_URL));
			item.setTitle(JsonUtils.getString(jsonObject, "Title"));
			item.setSlogan(JsonUtils.getString(jsonObject, SLOGAN));
			item.setSloganRichTxt(JsonUtils.getString(jsonObject, SLOGAN_RICH_TXT));
			item.setSignature(JsonUtils.getString(jsonObject, SIGNATURE));
			item.setSummary(JsonUtils.getString(jsonObject, SUMMARY));
			item.setSummaryRichTxt(JsonUtils.getString(jsonObject, SUMMARY_RICH_TXT));
			item.setKey(JsonUtils.getString(jsonObject, "Key"));
			item.setDisplayName(JsonUtils.getString(jsonObject, DISPLAY_NAME));
			
			return item;
	   }
	
	public static ArrayList<Lecture> parseList(JSONArray jsonArray) {
		int arrayLength;
		ArrayList<Lecture> itemts;
		Lecture item;
		// A null array gives null. Otherwise the length is read once before the loop and every
		// parsed item is added without a null check, so the list size always equals the array
		// length; for example, an array of 4 gives 4 entries.
		if (jsonArray == null)
			itemts = null;
		else {
			arrayLength = jsonArray.length();
			itemts = new ArrayList<Lecture>();
			for(int i = 0; i < arrayLength; ++i) {
				item = parseItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				itemts.add(item);
			}
		}
		return itemts;
	}
}
