/*
 * Fills a ThirdPartyKeyNameItem from JSON, either reusing an object the caller passes in or
 * creating a new one.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ThirdPartyKeyNameItem;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

/**
 * Data structure 'ThirdPartyKeyNameItem' parser
 */
public class ThirdPartyKeyNameItemParser extends BaseParser {
    // ThirdPartyKeyNameItem JSON keys
    public static final String IS_MAIN = "IsMain";
    public static final String THIRD_PARTY_IDENTITY = "ThirdPartyIdentity";

    /**
     * When a caller passes an item, that same object is changed and returned; with null, a new
     * item is made. The JSON object is not checked for null before the base fields, culture info,
     * name, identity and main flag are read.
     */
    public static ThirdPartyKeyNameItem parseThirdPartyKeyNameItem(ThirdPartyKeyNameItem UserItem, JSONObject jsonObject) {
        if (UserItem == null) {
            UserItem = new ThirdPartyKeyNameItem();
        }
        parseBaseObject(UserItem, jsonObject);

        UserItem.setCultureInfo(JsonUtils.getString(jsonObject, "CultureInfo"));
        UserItem.setName(JsonUtils.getString(jsonObject, "Name"));
        UserItem.setThirdPartyIdentity(JsonUtils.getString(jsonObject, THIRD_PARTY_IDENTITY));
        // IsMain is read as an int, not as a boolean.
        UserItem.setIsMain(JsonUtils.getInt(jsonObject, IS_MAIN));

        return UserItem;
    }
}
