/*
 * Parses library-channel JSON into LibraryChannelInfo objects with a key, a name, an unread count
 * and a selected flag, after parseBaseObject fills the same object. parseList walks the array by
 * index and calls parseItem once per element.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.LibraryChannelInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryChannelInfoParser extends BaseParser {
	public static final String SELECTED = "Selected";
	public static final String UN_READ_ITEM_COUNT = "UnReadItemCount";
	
	public static ArrayList<LibraryChannelInfo> parseList(JSONArray jsonArray) {
		ArrayList<LibraryChannelInfo> libraryChannelInfos = null;
		// A null array gives null, and an empty array gives an empty list.
		if(jsonArray == null) {
			libraryChannelInfos = null;
		} else {
			libraryChannelInfos = new ArrayList<LibraryChannelInfo>();
			for(int i=0; i < jsonArray.length(); ++i) {
				LibraryChannelInfo libraryChannelInfo = parseItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(libraryChannelInfo != null) {
					libraryChannelInfos.add(libraryChannelInfo);
				}
			}
		}
		
		return libraryChannelInfos;
	}
	
	public static  LibraryChannelInfo parseItem(JSONObject jsonObject) {
		LibraryChannelInfo libraryChannelInfo = new LibraryChannelInfo();
		
		parseBaseObject(libraryChannelInfo, jsonObject);
		
		libraryChannelInfo.setKey(JsonUtils.getString(jsonObject, "Key"));
		libraryChannelInfo.setName(JsonUtils.getString(jsonObject, "Name"));
		// UnReadItemCount is read as an int and Selected as a boolean, each through the matching
		// JsonUtils getter, while Key and Name are read as strings.
		libraryChannelInfo.setUnReadItemCount(JsonUtils.getInt(jsonObject, UN_READ_ITEM_COUNT));
		libraryChannelInfo.setSelected(JsonUtils.getBoolean(jsonObject, SELECTED));
		return libraryChannelInfo;
	}
}
