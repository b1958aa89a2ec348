/*
 * Maps JSON preference records into UserPreference request beans: base fields plus user key,
 * application, module, identity, value, detail and the deleted marker. The list method runs each
 * array element through the single-object parser.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.req.UserPreference;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPreferenceParser extends BaseParser 
{

    private static final String APPLICATION = "Application";
    private static final String MODULE = "Module";
    private static final String IDENTITY = "Identity";
    private static final String VALUE = "Value";
    private static final String DETAIL = "Detail";
    private static final String VALUE_DELETED = "ValueDeleted";

    /**
     * There is no null check on json; it goes straight to parseBaseObject and the JsonUtils
     * getters. The method returns a new, non-null bean on every path that does not throw.
     */
    public static UserPreference parseUserPreference(JSONObject json) {
        UserPreference userPreference = new UserPreference();
        parseBaseObject(userPreference, json);
        userPreference.setUserKey(JsonUtils.getString(json, "UserKey"));
        userPreference.setApplication(JsonUtils.getString(json, APPLICATION));
        userPreference.setModule(JsonUtils.getString(json, MODULE));
        userPreference.setIdentity(JsonUtils.getString(json, IDENTITY));
        userPreference.setValue(JsonUtils.getString(json, VALUE));
        userPreference.setDetail(JsonUtils.getString(json, DETAIL));
        // ValueDeleted is kept as a string, not converted to a boolean or number.
        userPreference.setValueDeleted(JsonUtils.getString(json, VALUE_DELETED));

        return userPreference;
    }

    public static ArrayList<UserPreference> parseUserPreferences(JSONArray array) {
        // Unlike the other list parsers here, a null array returns null rather than an empty list
        // or an exception.
        if (array == null) {
            return null;
        }
        ArrayList<UserPreference> list = new ArrayList<UserPreference>();
        UserPreference userPreference;
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
            userPreference = parseUserPreference(json);
            // parseUserPreference never returns null, so each element adds an entry and the list
            // length equals the array length.
            if (userPreference != null) {
                list.add(userPreference);
            }
        }
        return list;
    }
	    
}
