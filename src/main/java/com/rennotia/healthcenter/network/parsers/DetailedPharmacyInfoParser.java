/*
 * Builds DetailedPharmacyInfo models in two stages. DetailedFacilityInfoParser first fills the
 * shared facility fields on a new pharmacy instance, then the distance and location data are
 * added. parseList maps a JSON array to a list of them.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailedPharmacyInfoParser extends DetailedPharmacyInfo
{
    public static String DISTANCE_DESCRIPTION = "DistanceDescription";
    public static String DISTANCE = "Distance";
    public static String LBS_DATA = "LbsData";

    public static com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo parseItem(JSONObject josnItem)
    {
        DetailedPharmacyInfo detailedPharmacyInfo = new DetailedPharmacyInfo();
        // The facility parser fills the passed instance in place, so its return value is not
        // needed. Passing the pharmacy stops it from creating a DetailedHospitalInfo.
        DetailedFacilityInfoParser.parseItem(detailedPharmacyInfo, josnItem);
        detailedPharmacyInfo.setDistanceDescription(JsonUtils.getString(josnItem, DISTANCE_DESCRIPTION));
        detailedPharmacyInfo.setDistance(JsonUtils.getString(josnItem, DISTANCE));
        // The facility parser already set LbsData on this same object. This call parses the same
        // nested object again and passes it to the pharmacy's own setter.
        detailedPharmacyInfo.setLbsDate(LocationParser.parseItem(JsonUtils.getJsonObject(josnItem, LBS_DATA)));
        return detailedPharmacyInfo;
    }

    public static ArrayList<DetailedPharmacyInfo> parseList(JSONArray josnArray)
    {
        ArrayList<DetailedPharmacyInfo> list;
        // A null array gives null. Otherwise every element is kept, since parseItem always returns
        // a new object.
        if(josnArray == null)
        {
            list = null;
        }
        else
        {
            list = new ArrayList<DetailedPharmacyInfo>();
            for(int i=0; i< josnArray.length(); i++)
            {
                JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
                DetailedPharmacyInfo item = parseItem(josnItem);
                if(item != null)
                {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
