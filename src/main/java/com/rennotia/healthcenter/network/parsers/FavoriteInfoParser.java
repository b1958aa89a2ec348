/*
 * Maps favorited library items from JSON into FavoriteInfo objects. parseList walks an array and
 * hands each element to the one-argument parseItem, which forwards to the two-argument form. That
 * form fills the base fields through parseBaseObject, then the key, title, description, header
 * picture URLs, content and full URL.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteInfoParser extends BaseParser {

	public static final String FULL_URL = "FullURL";
	/** 头图 */
	public static final String HEADER_PICTURE_URL = "HeaderPictureURL";
	/** 头小图 */
	public static final String HEADER_SMALL_PICTURE_URL = "HeaderSmallPictureURL";

	/**
	 * 
	 * 解析列表
	 * 
	 * @param Jarr
	 * @return
	 */
	public static ArrayList<FavoriteInfo> parseList(JSONArray Jarr) {
		// A null array gives null, while an empty array gives an empty list.
		if(Jarr == null){
			return null;
		}
		ArrayList<FavoriteInfo> list = new ArrayList<FavoriteInfo>();
		
		JSONObject jsonObject = null;
		FavoriteInfo it = null;
		for(int i = 0; i < Jarr.length(); i++){
			jsonObject = JsonUtils.getJSONObjectFromArray(i, Jarr);
			// parseItem always returns a bean, so every element of the array is kept.
			it = parseItem(jsonObject);
			if(it != null){
				list.add(it);
			}
		}
		return list;
	}
	
	/**
	 * 解析单条目对象
	 */
	@Deprecated
	public static FavoriteInfo parseItem(JSONObject jsonObject){
		// Passes null as the target, so each call fills a new FavoriteInfo.
		return parseItem(null, jsonObject);
	}
	
	/**
	 * 解析单条目对象
	 */
	public static FavoriteInfo parseItem(FavoriteInfo item, JSONObject jsonObject){
		// If an existing item is passed, it is updated in place and returned.
		if(item == null){
			item = new FavoriteInfo();
		}
		
		parseBaseObject(item, jsonObject);
		
		// The item's JSON "Key" is stored as its library key, and FULL_URL below is stored as its
		// library full URL.
		item.setLibraryKey(JsonUtils.getString(jsonObject, "Key"));
		item.setTitle(JsonUtils.getString(jsonObject, "Title"));
		item.setDescription(JsonUtils.getString(jsonObject, "Description"));
		item.setHeaderPictureURL(JsonUtils.getString(jsonObject, HEADER_PICTURE_URL));
		item.setHeaderSmallPictureURL(JsonUtils.getString(jsonObject, HEADER_SMALL_PICTURE_URL));
		item.setContent(JsonUtils.getString(jsonObject, "Content"));
		item.setLibraryFullURL(JsonUtils.getString(jsonObject, FULL_URL));
		
		return item;
	}
	
}
