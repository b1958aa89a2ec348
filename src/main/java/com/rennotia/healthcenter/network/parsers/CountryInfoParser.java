/*
 * Builds CountryInfo objects from JSON. The base key, stamps and state come through
 * parseBaseObject, followed by the ISO numeric, two-letter and three-letter codes, default time
 * zone, telephone code, geography key, third-party identity, name and culture info. The list
 * parser maps each array element through parseCountryInfo, keeps non-null results in order, and
 * returns null for a null array.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.CountryInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryInfoParser extends BaseParser {

    /**
     * Private key names read only by this class; ThirdPartyIdentity is the same text that
     * CommonDiseaseNameParser reads under its own private constant.
     */
    private static final String ISONUMERIC_CODE = "ISONumericCode";
    
    private static final String ISO2_CODE = "ISO2Code";
    
    private static final String ISO3_CODE = "ISO3Code";
    
    private static final String DEFAULT_TIMEZONE = "DefaultTimeZone";
    
    private static final String TEL_CODE = "TelCode";
    
    private static final String GEOGRAPHY_KEY = "GeographyKey";
    
    private static final String THIRDPARTY_IDENTITY = "ThirdPartyIdentity";

    public static CountryInfo parseCountryInfo(JSONObject jsonObject){
        CountryInfo countryInfo = new CountryInfo();
        parseBaseObject(countryInfo, jsonObject);
        // The numeric code is stored as a string rather than a number, so a value with leading
        // zeros such as "004" keeps them if the server sends it as text.
        countryInfo.setISONumericCode(JsonUtils.getString(jsonObject, ISONUMERIC_CODE));
        countryInfo.setISO2Code(JsonUtils.getString(jsonObject, ISO2_CODE));
        countryInfo.setISO3Code(JsonUtils.getString(jsonObject, ISO3_CODE));
        // Read as a double rather than an int, so a fractional value such as 5.5 is not truncated.
        countryInfo.setDefaultTimeZone(JsonUtils.getDouble(jsonObject, DEFAULT_TIMEZONE));
        countryInfo.setTelCode(JsonUtils.getString(jsonObject, TEL_CODE));
        countryInfo.setGeographyKey(JsonUtils.getString(jsonObject, GEOGRAPHY_KEY));
        countryInfo.setThirdPartyIdentity(JsonUtils.getString(jsonObject, THIRDPARTY_IDENTITY));
        countryInfo.setName(JsonUtils.getString(jsonObject, NAME));
        countryInfo.setCultureInfo(JsonUtils.getString(jsonObject, CULTURE_INFO));
        
        return countryInfo;
    }
    
    /**
     * Example: an array of two country objects gives a two-element list in the same order.
     */
    public static ArrayList<CountryInfo> parseCountryInfos(JSONArray jsonArray){
        if (jsonArray == null) {
            return null;
        }
        
        ArrayList<CountryInfo> countries = new ArrayList<>();
        CountryInfo country;
        JSONObject jsonItem;
        for(int i=0;i<jsonArray.length();i++){
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            country = parseCountryInfo(jsonItem);
            if (country != null) {
                countries.add(country);
            }
            
        }
        
        return countries;
    }
    
}
