/*
 * Builds a QueryCityInfo from one JSON object: parseBaseObject fills the shared base fields first,
 * then Key and Name are read from the same object.
 */
package com.rennotia.healthcenter.network.parsers.find;

import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.network.parsers.BaseParser;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

/**
 * 解析定位城市信息
 */
public class QueryLocationParser extends BaseParser {
    public static QueryCityInfo parserItem(JSONObject jsonObject) {
        QueryCityInfo object = new QueryCityInfo();
        parseBaseObject(object, jsonObject);
        object.setKey(JsonUtils.getString(jsonObject, "Key"));
        object.setName(JsonUtils.getString(jsonObject, "Name"));
        return object;
    }
}
