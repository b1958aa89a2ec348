/*
 * Maps dose log detail JSON onto DoseLogDetail models. One overload fills a given or new instance,
 * a one-argument overload always starts from a new one, and parseDoseLogDetails builds a list from
 * an array. DoseLogInfoParser uses the list method for each dose log's nested details.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DoseLogDetail;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoseLogDetailParser extends BaseParser
{
    protected static final String DOSE_STAMP = "DoseStamp";
    protected static final String REMINDER_STAMP = "ReminderStamp";
    protected static final String IS_TAKEN = "IsTaken";
    protected static final String IS_SCHEDULED = "IsScheduled";

    public static DoseLogDetail parseDoseLogDetail(DoseLogDetail doseLogDetail, JSONObject jsonObject)
    {
        // Null input returns null before any target is created, so the list method can skip
        // missing elements.
        if (jsonObject == null)
            return null;
        if (doseLogDetail == null)
        {
            doseLogDetail = new DoseLogDetail();
        }
        parseBaseObject(doseLogDetail, jsonObject);
        doseLogDetail.setDoseStamp(JsonUtils.getString(jsonObject, DOSE_STAMP));
        doseLogDetail.setReminderStamp(JsonUtils.getString(jsonObject, REMINDER_STAMP));
        // IsTaken and IsScheduled are read as booleans, while both stamps stay as strings.
        doseLogDetail.setIsTaken(JsonUtils.getBoolean(jsonObject, IS_TAKEN));
        doseLogDetail.setIsScheduled(JsonUtils.getBoolean(jsonObject, IS_SCHEDULED));
        return doseLogDetail;
    }

    public static DoseLogDetail parseDoseLogDetail(JSONObject jsonObject)
    {
        return parseDoseLogDetail(null, jsonObject);
    }

    public static ArrayList<DoseLogDetail> parseDoseLogDetails(JSONArray josnArray)
    {
        if (josnArray == null)
            return null;
        ArrayList<DoseLogDetail> list = new ArrayList<DoseLogDetail>();
        for (int i = 0; i < josnArray.length(); i++)
        {
            JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
            // Elements for which no object is obtained give null and are left out, so the list can
            // be shorter than the array.
            DoseLogDetail doseLogDetail = parseDoseLogDetail(josnItem);
            if (doseLogDetail == null)
            {
                continue;
            }
            list.add(doseLogDetail);
        }
        return list;
    }
}
