/*
 * Parses location records from JSON into GeographyInfo beans. parseItem fills the base fields
 * through parseBaseObject. It then reads country, states, county, city, district, street, post
 * code and telephone code. It also reads the key, the created and last-updated stamps and an
 * integer State. parseList runs it over each element of an array.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.GeographyInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: GeographyInfoParser.java
 * </p>
 * 地理位置信息。
 * [City,Key,CreatedStamp,LastUpdatedStamp,County,Country,District,PostCode,
 * States,Street,TelCode,State]
 */
public class GeographyInfoParser extends BaseParser {

    /* 市 */
    public final static String CITY = "City";
    /* 县 */
    public final static String COUNTY = "County";
    /* 国家 */
    public final static String COUNTRY = "Country";
    /* 区 */
    public final static String DISTRICT = "District";
    /* 邮政编码 */
    public final static String POST_CODE = "PostCode";
    /* 省 */
    public final static String STATES = "States";
    /* 联系电话编号 */
    public final static String TEL_CODE = "TelCode";
    /* 街道 */
    public final static String STREET = "Street";

    /**
     * 解析单条地理位置
     */
    public static GeographyInfo parseItem(JSONObject jsonObject) {

        // A new bean is returned on every call, so parseList never drops an element.
        GeographyInfo bean = new GeographyInfo();
        parseBaseObject(bean, jsonObject);
        bean.setCountry(JsonUtils.getString(jsonObject, COUNTRY));
        bean.setStates(JsonUtils.getString(jsonObject, STATES));
        bean.setCounty(JsonUtils.getString(jsonObject, COUNTY));
        bean.setCity(JsonUtils.getString(jsonObject, CITY));
        bean.setDistrict(JsonUtils.getString(jsonObject, DISTRICT));
        bean.setStreet(JsonUtils.getString(jsonObject, STREET));
        bean.setPostCode(JsonUtils.getString(jsonObject, POST_CODE));
        bean.setTelCode(JsonUtils.getString(jsonObject, TEL_CODE));
        // The key and the two stamps are read by their literal names here, after parseBaseObject
        // has run.
        bean.setKey(JsonUtils.getString(jsonObject, "Key"));
        bean.setCreatedStamp(JsonUtils.getString(jsonObject, "CreatedStamp"));
        bean.setLastUpdatedStamp(JsonUtils.getString(jsonObject, "LastUpdatedStamp"));
        // "State" is a separate integer field, not the same as the "States" string read above.
        bean.setState(JsonUtils.getInt(jsonObject, "State"));
        return bean;

    }

    /**
     * 
     * 解析地理位置列表。
     * 
     * @param jsonArray
     * @return
     */
    public static ArrayList<GeographyInfo> parseList(JSONArray jsonArray) {
        // A null array gives null, while an empty array gives an empty list.
        if (jsonArray == null) {
            return null;
        }

        ArrayList<GeographyInfo> list = new ArrayList<GeographyInfo>();
        JSONObject jsonObject = null;
        GeographyInfo it = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            it = parseItem(jsonObject);
            if (it != null) {
                list.add(it);
            }
        }
        return list;
    }

}
