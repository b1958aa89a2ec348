/*
 * Reads dose log summaries from JSON into DoseLogInfo models, covering the drug name, amount,
 * recurrence and taken and missed counts. The nested DoseLogDetails array is parsed through
 * DoseLogDetailParser. As in that parser, a two-argument overload fills a given or new instance, a
 * one-argument overload creates it, and the list method drops null results.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DoseLogInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoseLogInfoParser extends BaseParser
{
    protected static final String DRUG_NAME = "DrugName";
    protected static final String UNIT = "Unit";
    protected static final String RECURRENCE = "Recurrence";
    protected static final String RECURRENCE_COUNT = "RecurrenceCount";
    protected static final String TAKEN_COUNT = "TakenCount";
    protected static final String MISSED_COUNT = "MissedCount";
    protected static final String DOSE_LOG_DETAILS = "DoseLogDetails";
    protected static final String AMOUNT = "Amount";

    public static DoseLogInfo parseDoseLogInfo(DoseLogInfo doseLogInfo, JSONObject jsonObject)
    {
        // A null object returns null, so parseDoseLogInfos omits elements that give no object.
        if (jsonObject == null)
            return null;
        if (doseLogInfo == null)
        {
            doseLogInfo = new DoseLogInfo();
        }
        parseBaseObject(doseLogInfo, jsonObject);
        doseLogInfo.setDrugName(JsonUtils.getString(jsonObject, DRUG_NAME));
        // Amount, Recurrence and the two counts are ints, and Unit is kept as a separate string.
        doseLogInfo.setAmount(JsonUtils.getInt(jsonObject, AMOUNT));
        doseLogInfo.setRecurrence(JsonUtils.getInt(jsonObject, RECURRENCE));
        doseLogInfo.setRecurrenceCount(JsonUtils.getInt(jsonObject, RECURRENCE_COUNT));
        doseLogInfo.setUnit(JsonUtils.getString(jsonObject, UNIT));
        doseLogInfo.setTakenCount(JsonUtils.getInt(jsonObject, TAKEN_COUNT));
        doseLogInfo.setMissedCount(JsonUtils.getInt(jsonObject, MISSED_COUNT));
        // DoseLogDetailParser returns null for a null array, so the details can end up null rather
        // than an empty list.
        doseLogInfo.setDoseLogDetails(DoseLogDetailParser.parseDoseLogDetails(JsonUtils.getJsonArray(jsonObject,
                DOSE_LOG_DETAILS)));
        return doseLogInfo;
    }

    public static DoseLogInfo parseDoseLogInfo(JSONObject jsonObject)
    {
        return parseDoseLogInfo(null, jsonObject);
    }

    public static ArrayList<DoseLogInfo> parseDoseLogInfos(JSONArray josnArray)
    {
        if (josnArray == null)
            return null;
        ArrayList<DoseLogInfo> list = new ArrayList<DoseLogInfo>();
        for (int i = 0; i < josnArray.length(); i++)
        {
            JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
            DoseLogInfo doseLogInfo = parseDoseLogInfo(josnItem);
            if (doseLogInfo == null)
            {
                continue;
            }
            list.add(doseLogInfo);
        }
        return list;
    }
}
