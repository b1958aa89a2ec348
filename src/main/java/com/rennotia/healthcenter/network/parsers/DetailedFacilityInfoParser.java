/*
 * Copies facility fields from a JSON object onto a DetailedFacilityInfo, either one the caller
 * passes in or a new DetailedHospitalInfo, and builds lists of such objects from a JSON array.
 * Subtype parsers pass their own instance so the shared facility fields are filled here before
 * they add their own; DetailedPharmacyInfoParser does this. parseBaseObject runs first for the
 * base fields. Nested Location and LbsData objects go through LocationParser.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DetailedFacilityInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailedFacilityInfoParser extends BaseParser
{
    /**
     * Keys looked up in each facility object. CountryKey and Name are read by literal strings in
     * parseItem instead.
     */
    public static final String CHARACTER_SEARCH_TERM = "CharacterSearchTerm";
    public static final String LEVEL = "Level";
    public static final String OPERATOR = "Operator";
    public static final String OWNERSHIP = "Ownership";
    public static final String SEGMENT_KEY = "SegmentKey";
    public static final String CONTACTS = "Contacts";
    public static final String WEBSITE = "Website";
    public static final String POST_CODE = "PostCode";
    public static final String ADDRESS = "Address";
    public static final String GEOGRAPHY_TIER_KEY = "GeographyTierKey";
    public static final String PROGRAM_ICON_FULL_URL = "ProgramIconFullURL";
    public static final String PROVINCE_KEY = "ProvinceKey";
    public static final String CITY_KEY = "CityKey";
    public static final String DISTRICT_KEY = "DistrictKey";
    public static final String TELEPHONE = "Telephone";
    public static final String THIRD_PARTY_IDENTITY = "ThirdPartyIdentity";
    public static final String LBS_DATA = "LbsData";
    public static final String LOCATION = "Location";
    public static final String CULTURE_INFO = "CultureInfo";

    // Fills the given item, or a new DetailedHospitalInfo when none is given
    public static DetailedFacilityInfo parseItem(DetailedFacilityInfo detailedFacilityInfo, JSONObject josnItem)
    {
        // A null target means a plain hospital. Callers that need another subtype must create it
        // and pass it in, and they get back the same reference they gave.
        if(detailedFacilityInfo == null)
        {
            detailedFacilityInfo = new DetailedHospitalInfo();
        }
        parseBaseObject(detailedFacilityInfo, josnItem);
        detailedFacilityInfo.setCharacterSearchTerm(JsonUtils.getString(josnItem, CHARACTER_SEARCH_TERM));
        // Level and Ownership are read as ints; every other scalar field is read as a string.
        detailedFacilityInfo.setLevel(JsonUtils.getInt(josnItem, LEVEL));
        detailedFacilityInfo.setOwnership(JsonUtils.getInt(josnItem, OWNERSHIP));
        detailedFacilityInfo.setSegmentKey(JsonUtils.getString(josnItem, SEGMENT_KEY));
        detailedFacilityInfo.setContacts(JsonUtils.getString(josnItem, CONTACTS));
        detailedFacilityInfo.setWebsite(JsonUtils.getString(josnItem, WEBSITE));
        detailedFacilityInfo.setPostCode(JsonUtils.getString(josnItem, POST_CODE));
        detailedFacilityInfo.setAddress(JsonUtils.getString(josnItem, ADDRESS));
        detailedFacilityInfo.setGeographyTierKey(JsonUtils.getString(josnItem, GEOGRAPHY_TIER_KEY));
        detailedFacilityInfo.setProgramIconFullURL(JsonUtils.getString(josnItem, PROGRAM_ICON_FULL_URL));
        detailedFacilityInfo.setCountryKey(JsonUtils.getString(josnItem, "CountryKey"));
        detailedFacilityInfo.setProvinceKey(JsonUtils.getString(josnItem, PROVINCE_KEY));
        detailedFacilityInfo.setCityKey(JsonUtils.getString(josnItem, CITY_KEY));
        detailedFacilityInfo.setDistrictKey(JsonUtils.getString(josnItem, DISTRICT_KEY));
        detailedFacilityInfo.setTelephone(JsonUtils.getString(josnItem, TELEPHONE));
        detailedFacilityInfo.setOperator(JsonUtils.getString(josnItem, OPERATOR));
        detailedFacilityInfo.setThirdPartyIdentity(JsonUtils.getString(josnItem, THIRD_PARTY_IDENTITY));
        detailedFacilityInfo.setName(JsonUtils.getString(josnItem, "Name"));
        // Location and LbsData use the same LocationParser call, each on its own nested object.
        detailedFacilityInfo.setLocation(LocationParser.parseItem(JsonUtils.getJsonObject(josnItem, LOCATION)));
        detailedFacilityInfo.setLbsData(LocationParser.parseItem(JsonUtils.getJsonObject(josnItem, LBS_DATA)));
        detailedFacilityInfo.setCultureInfo(JsonUtils.getString(josnItem, CULTURE_INFO));
        return detailedFacilityInfo;
    }

    public static ArrayList<DetailedFacilityInfo> parseList(JSONArray josnArray)
    {
        // A null array yields null rather than an empty list.
        if (josnArray == null)
        {
            return null;
        }
        ArrayList<DetailedFacilityInfo> list = new ArrayList<DetailedFacilityInfo>();
        for (int i = 0; i < josnArray.length(); i++)
        {
            JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
            // Passing null makes every list entry a DetailedHospitalInfo.
            DetailedFacilityInfo detailedFacilityInfo = parseItem(null, josnItem);
            if (detailedFacilityInfo == null)
            {
                continue;
            }
            list.add(detailedFacilityInfo);
        }
        return list;
    }
}
