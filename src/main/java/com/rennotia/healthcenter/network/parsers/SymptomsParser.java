package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ICDItem;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Parse the Symptom/ICD items.
 */
public class SymptomsParser extends BaseParser {
    /**
     * Parse json data to {@link ICDItem}
     *
     * @return a list of {@link ICDItem} object, null if the jsonArray is null.
     */
    public static ArrayList<ICDItem> parseSymptoms(JSONArray jsonArray) {
        // Each element is parsed by ICDItemParser; a null array yields null, and null items are
        // dropped in order.
        if (jsonArray == null) {
            return null;
        }
        ArrayList<ICDItem> icdList = new ArrayList<ICDItem>();

        for (int i = 0; i < jsonArray.length(); i++) {
            ICDItem item = ICDItemParser.parseICDItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (item != null) {
                icdList.add(item);
            }
        }

        return icdList;
    }

}
