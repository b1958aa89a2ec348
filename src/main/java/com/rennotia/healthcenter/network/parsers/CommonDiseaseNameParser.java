/*
 * Parses common disease names, each carrying a nested array of third-party name entries.
 * parseCommonDiseaseNames walks the outer array and hands each element to parseCommonDiseaseName.
 * That method reads the base fields and parent key, passes the DiseaseNames array to
 * parseThirdPartyKeyNameItems, then reads the item's own third-party identity, main flag, name and
 * culture. parseThirdPartyKeyNameItems repeats the same element-by-element loop for the nested
 * entries. At both levels null items are left out and order is kept.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.CommonDiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.ThirdPartyKeyNameItem;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonDiseaseNameParser extends BaseParser {
    
    /**
     * Private key names used only by this class, alongside inherited ones such as NAME and
     * IS_MAIN.
     */
    private static final String THIRD_PARTY_IDENTITY = "ThirdPartyIdentity";
    private static final String DISEASE_NAMES = "DiseaseNames";
    
    public static ArrayList<CommonDiseaseName> parseCommonDiseaseNames(JSONArray jsonArray) {
        if (jsonArray == null) 
            return null;
        
        ArrayList<CommonDiseaseName> commonDiseaseNames = new ArrayList<>();
        CommonDiseaseName commonDiseaseName;
        JSONObject commonDiseaseNameJson;
        for (int i = 0; i < jsonArray.length(); ++i) {
            commonDiseaseNameJson = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            commonDiseaseName = parseCommonDiseaseName(commonDiseaseNameJson);
            if (commonDiseaseName != null)
                commonDiseaseNames.add(commonDiseaseName);
        }
        
        return commonDiseaseNames;
    }
    
    public static CommonDiseaseName parseCommonDiseaseName(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        
        CommonDiseaseName item = new CommonDiseaseName();
        parseBaseObject(item, jsonObj);
        item.setParentKey(JsonUtils.getString(jsonObj, PARENT_KEY));
        
        // If the nested array comes back null, parseThirdPartyKeyNameItems returns null, so the
        // disease names are set to null rather than an empty list.
        JSONArray jsonArrayDiseaseNames = JsonUtils.getJsonArray(jsonObj, DISEASE_NAMES);
        ArrayList<ThirdPartyKeyNameItem> diseaseNames = parseThirdPartyKeyNameItems(jsonArrayDiseaseNames);
        item.setDiseaseNames(diseaseNames);
        // These fields are read from the outer object itself, separate from the nested entries
        // above.
        item.setThirdPartyIdentity(JsonUtils.getString(jsonObj,THIRD_PARTY_IDENTITY));
        item.setIsMain(JsonUtils.getInt(jsonObj,IS_MAIN));
        item.setName(JsonUtils.getString(jsonObj, NAME));
        item.setCultureInfo(JsonUtils.getString(jsonObj, CULTURE_INFO));
        return item;
    }
    
    /**
     * Example: three elements that each parse to an item give a list of three in array order; an
     * empty array gives an empty list.
     */
    public static ArrayList<ThirdPartyKeyNameItem> parseThirdPartyKeyNameItems(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;
        
        ArrayList<ThirdPartyKeyNameItem> thirdPartyKeyNameItems = new ArrayList<ThirdPartyKeyNameItem>();
        ThirdPartyKeyNameItem thirdPartyKeyNameItem;
        JSONObject thirdPartyKeyNameJson;
        for (int i = 0; i < jsonArray.length(); ++i) {
            thirdPartyKeyNameJson = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            thirdPartyKeyNameItem = parseThirdPartyKeyNameItem(thirdPartyKeyNameJson);
            if (thirdPartyKeyNameItem != null)
                thirdPartyKeyNameItems.add(thirdPartyKeyNameItem);
        }
        
        return thirdPartyKeyNameItems;
    }
    
    /**
     * Sets key, stamps and state by hand, using the same keys parseBaseObject reads, along with
     * third-party identity, main flag, name and culture info. This one-argument static method is
     * separate from the two-argument parseThirdPartyKeyNameItem that AnaphylactogenParser
     * inherits.
     */
    public static ThirdPartyKeyNameItem parseThirdPartyKeyNameItem(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;
        ThirdPartyKeyNameItem thirdPartyKeyNameItem = new ThirdPartyKeyNameItem();
        thirdPartyKeyNameItem.setThirdPartyIdentity(JsonUtils.getString(jsonObj,THIRD_PARTY_IDENTITY));
        thirdPartyKeyNameItem.setIsMain(JsonUtils.getInt(jsonObj,IS_MAIN));
        thirdPartyKeyNameItem.setName(JsonUtils.getString(jsonObj, NAME));
        thirdPartyKeyNameItem.setCultureInfo(JsonUtils.getString(jsonObj, CULTURE_INFO));
        thirdPartyKeyNameItem.setKey(JsonUtils.getString(jsonObj, KEY));
        thirdPartyKeyNameItem.setCreatedStamp(JsonUtils.getString(jsonObj, CREATED_STAMP));
        thirdPartyKeyNameItem.setLastUpdatedStamp(JsonUtils.getString(jsonObj,LAST_UPDATE_STAMP));
        thirdPartyKeyNameItem.setState(JsonUtils.getInt(jsonObj, STATE));
        return thirdPartyKeyNameItem;
    }
}
