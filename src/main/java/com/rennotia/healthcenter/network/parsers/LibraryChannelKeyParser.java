/*
 * Parses library channel-key JSON into ChannelKey objects that hold only a key and a selected
 * flag, after parseBaseObject fills the same object. parseList applies parseItem to each array
 * element in order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryChannelKeyParser extends BaseParser{
	/**
	 * The constant is named with the key's own casing and is read by parseItem for the selected
	 * flag.
	 */
	public static final String Selected = "Selected";
	
	public static ArrayList<ChannelKey> parseList(JSONArray jsonArray) {
		ArrayList<ChannelKey> list = null;
		// A null array gives null, and an empty array gives an empty list.
		if(jsonArray == null) {
			list = null;
		} else {
			list = new ArrayList<ChannelKey>();
			ChannelKey model;
			for(int i=0; i < jsonArray.length(); ++i) {
				model = parseItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(model != null) {
					list.add(model);
				}
			}
		}
		
		return list;
	}
	
	public static  ChannelKey parseItem(JSONObject jsonObject) {
		ChannelKey channelKey = new ChannelKey();
		
		parseBaseObject(channelKey, jsonObject);
		
		channelKey.setKey(JsonUtils.getString(jsonObject, "Key"));
		channelKey.setSelected(JsonUtils.getBoolean(jsonObject, Selected));
		return channelKey;
	}
}
