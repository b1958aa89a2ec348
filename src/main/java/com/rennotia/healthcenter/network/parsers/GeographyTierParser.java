/*
 * Parses administrative region tiers from JSON into GeographyTier beans. parseBaseObject fills the
 * base fields first. The tier value is then read as an integer, and the telephone code, post code,
 * country key, parent key, third-party identity, name and culture info as strings.
 * parseGeographyTiers applies this to each element of an array and returns the results in array
 * order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: GeographyTierParser.java
 * </p>
 * 地理行政区域信息的解析器。 [[CountryKey,CultureInfo,Key,Name,ParentKey,
 * PostCode, TelCode,ThirdPartyIdentity,TierValue ]]
 */
public class GeographyTierParser extends BaseParser {

    /* 层级数值 */
    public final static String TIER_VALUE = "TierValue";
    /* 电话区码 */
    public final static String TELCODE = "TelCode";
    /* 邮编 */
    public final static String POSTCODE = "PostCode";
    /* 上层Key */
    public final static String PARENT_KEY = "ParentKey";
    /* 第三方ID */
    public final static String THIRD_PARTY_IDENTITY = "ThirdPartyIdentity";
    /* 文化信息 */
    public final static String CULTUREINFO = "CultureInfo";

    /**
     * 解析一个GeographyTier
     * 
     * @param jsonObject
     */
    public static GeographyTier parseGeographyTier(JSONObject jsonObject) {

        // A new bean is returned on every call, so the list parser keeps one entry per element.
        GeographyTier bean = new GeographyTier();
        parseBaseObject(bean, jsonObject);
        // TierValue is the only field read with getInt; every other tier field is read as a
        // string.
        bean.setTierValue(JsonUtils.getInt(jsonObject, TIER_VALUE));
        bean.setTelCode(JsonUtils.getString(jsonObject, TELCODE));
        bean.setPostCode(JsonUtils.getString(jsonObject, POSTCODE));
        bean.setCountryKey(JsonUtils.getString(jsonObject, "CountryKey"));
        bean.setParentKey(JsonUtils.getString(jsonObject, PARENT_KEY));
        bean.setThirdPartyIdentity(JsonUtils.getString(jsonObject, THIRD_PARTY_IDENTITY));
        bean.setName(JsonUtils.getString(jsonObject, "Name"));
        bean.setCultureInfo(JsonUtils.getString(jsonObject, CULTUREINFO));
        return bean;
    }

    /**
     * 解析GeographyTier列表
     * 
     * @param jsonArray
     */
    public static ArrayList<GeographyTier> parseGeographyTiers(JSONArray jsonArray) {
        // A null array gives null, while an empty array gives an empty list.
        if (jsonArray == null) {
            return null;
        }

        ArrayList<GeographyTier> list = new ArrayList<GeographyTier>();
        JSONObject jsonObject = null;
        GeographyTier it = null;
        // Elements are visited in index order, so the list keeps the order of the JSON array.
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            it = parseGeographyTier(jsonObject);
            if (it != null) {
                list.add(it);
            }
        }
        return list;
    }
}
