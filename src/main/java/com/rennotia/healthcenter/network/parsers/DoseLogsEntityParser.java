/*
 * Maps a JSON array to DoseLogsEntity database entities through parseDoseLogsEntity, one entity
 * per element for which an object is obtained. The class extends BaseLogEntityParser. Its
 * constants name dose log record keys: drug remind key, amount, comments, scheduling flag, stamps
 * and creator.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoseLogsEntityParser extends BaseLogEntityParser
{
    public static final String DRUG_REMIND_KEY = "DrugRemindKey";
    public static final String AMOUNT = "Amount";
    public static final String COMMENTS = "Comments";
    public static final String IS_SCHEDULED = "IsScheduled";
    public static final String DOSE_STAMP = "DoseStamp";
    public static final String REMIND_STAMP = "RemindStamp";

    /**
     * CREATED_BY and the two device-local stamps form a separate group of key names.
     */
    public static final String CREATED_BY = "CreatedBy";
    public static final String DEVICE_LOCAL_CREATED_STAMP = "DeviceLocalCreatedStamp";
    public static final String DEVICE_LOCAL_LAST_UPDATED_STAMP = "DeviceLocalLastUpdatedStamp";

    // Returns an empty entity; no fields are read from the object
    public static DoseLogsEntity parseDoseLogsEntity(JSONObject jsonObject)
    {
        DoseLogsEntity doseLogsEntity = null;
        // Null input gives null, which the list method skips.
        if (jsonObject == null)
            return doseLogsEntity;
        else
        {
            doseLogsEntity = new DoseLogsEntity();
            
            return doseLogsEntity;
        }
    }

    public static List<DoseLogsEntity> parseDoseLogsEntities(JSONArray josnArray)
    {
        List<DoseLogsEntity> list = null;
        // A null array returns null. Otherwise the result is a new ArrayList, returned through the
        // List interface.
        if (josnArray == null)
        {
            return list;
        }
        else
        {
            list = new ArrayList<DoseLogsEntity>();
            for (int i = 0; i < josnArray.length(); i++)
            {
                JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
                DoseLogsEntity doseLogsEntity = parseDoseLogsEntity(josnItem);
                if (doseLogsEntity == null)
                    continue;
                list.add(doseLogsEntity);
            }
        }
        return list;
    }
}
