/*
 * Turns banner JSON into Banners models. parseList walks the array by index, takes each element
 * through JsonUtils.getJSONObjectFromArray and hands it to parseItem, which copies the Name,
 * HeaderPictureURL and FullURL strings. The list keeps the array's order, with one entry per
 * element.
 */
package com.rennotia.healthcenter.network.parsers.find;

import com.rennotia.healthcenter.modle.Banners;
import com.rennotia.healthcenter.network.parsers.BaseParser;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-Banner解析类
 */
public class BannerParser extends BaseParser {
    public static final String FULL_URL = "FullURL";
    public static final String HEADER_PICTURE_URL = "HeaderPictureURL";

    public static Banners parseItem(JSONObject jsonObject) {
        Banners banners = new Banners();
        banners.setName(JsonUtils.getString(jsonObject, "Name"));
        banners.setHeaderPictureURL(JsonUtils.getString(jsonObject, HEADER_PICTURE_URL));
        banners.setFullURL(JsonUtils.getString(jsonObject, FULL_URL));
        return banners;
    }

    public static ArrayList<Banners> parseList(JSONArray jsonArray) {
        // A null array gives null, but an empty array gives an empty list, so callers must handle
        // both results.
        if (jsonArray == null) {
            return null;
        }
        ArrayList<Banners> bannerList = null;
        int len = jsonArray.length();
        bannerList = new ArrayList<Banners>();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            Banners bannerObject = parseItem(jsonObject);
            bannerList.add(bannerObject);
        }
        return bannerList;
    }
}
