/*
 * Parses fever log entries from JSON into FeverLogEntity objects. The shared log fields come from
 * parseBaseLogEntity, and the temperature is added as a string. The list form skips elements that
 * parse to null.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.FeverLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发烧记录
 */
public class FeverLogEntityParser extends BaseLogEntityParser {

    /**
     * Read with getString, so the temperature is stored as a string, not a number.
     */
    public static final String TEMPERATURE_DEGREE = "TemperatureDegree";

    public static FeverLogEntity parseFeverLogEntity(JSONObject jo) {
        // A null object gives null, and the list parser drops that entry.
        if (jo == null) {
            return null;
        }
        FeverLogEntity fe = new FeverLogEntity();
        // The shared log fields are read first, then the temperature.
        parseBaseLogEntity(fe, jo);
        fe.setTemperatureDegree(JsonUtils.getString(jo, TEMPERATURE_DEGREE));
        return fe;
    }

    /**
     * 发烧记录列表 [jo, ...]
     */
    public static List<FeverLogEntity> parseFeverLogEntities(JSONArray ja) {
        // A null array gives null, while an empty array gives an empty list.
        if (ja == null) {
            return null;
        }
        List<FeverLogEntity> data = new ArrayList<FeverLogEntity>();
        JSONObject feverJo = null;
        FeverLogEntity fe = null;
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            feverJo = JsonUtils.getJSONObjectFromArray(i, ja);
            fe = parseFeverLogEntity(feverJo);
            if (fe != null) {
                data.add(fe);
            }
        }
        return data;
    }
}
