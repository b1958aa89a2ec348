/*
 * Converts dose time pin JSON into DoseTimePin objects, each holding a recurrence int, a list of
 * reference stamps, and start and end stamps, and maps an array of them to a list.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoseTimePinParser extends BaseParser
{
    /**
     * ReferenceStamps is read as a list of strings, while the start and end stamps are single
     * strings.
     */
    private static final String REFERENCE_STAMP = "ReferenceStamps";
    private static final String RECURRENCE = "Recurrence";
    private static final String START_STAMP = "StartStamp";
    private static final String END_STAMP = "EndStamp";

    public static DoseTimePin parseDoseTimePin(JSONObject josnItem)
    {
        // There is no null check and no parseBaseObject call, so only the four keys here are set
        // and a new pin is returned for any input.
        DoseTimePin doseTimePin = new DoseTimePin();
        doseTimePin.setRecurrence(JsonUtils.getInt(josnItem, RECURRENCE));
        doseTimePin.setReferenceStamps(JsonUtils.getStringList(josnItem, REFERENCE_STAMP));
        doseTimePin.setStartStamp(JsonUtils.getString(josnItem, START_STAMP));
        doseTimePin.setEndStamp(JsonUtils.getString(josnItem, END_STAMP));
        return doseTimePin;
    }

    public static List<DoseTimePin> parseDoseTimePins(JSONArray josnArray)
    {
        List<DoseTimePin> list;
        // A null array gives null. Since parseDoseTimePin never returns null, each array index
        // adds one pin.
        if(josnArray == null)
        {
            list = null;
        }
        else
        {
            list = new ArrayList<DoseTimePin>();
            for(int i=0; i<josnArray.length(); i++)
            {
                JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
                DoseTimePin item= parseDoseTimePin(josnItem);
                if(item==null)
                {
                    continue;
                }
                list.add(item);
            }
        }
        return list;
    }
}
