/*
 * Converts a JSON array of medicine categories into DrugType beans. Each bean holds a key, a name
 * and the key of its parent category, all read as strings, and they are collected in array order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DrugType;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提醒-药品类别
 */
public class DrugTypeParser extends BaseParser {

    /**
     * 
     * @Title: parseDrugTypes
     * @Description: 解析药品类别列表
     * @param dts
     * @return
     */
    public static ArrayList<DrugType> parseDrugTypes(JSONArray dts) {
        // A null array gives null, while an empty array gives an empty list.
        if (dts == null) {
            return null;
        }
        ArrayList<DrugType> vector = new ArrayList<DrugType>();

        for (int i = 0; i < dts.length(); i++) {
            JSONObject item = JsonUtils.getJSONObjectFromArray(i, dts);
            DrugType dt = parseDrugType(item);

            if (dt != null) {
                vector.add(dt);
            }
        }

        return vector;
    }

    /**
     * 
     * @Title: parseDrugType
     * @Description: 解析药品类别实体
     * @param json
     * @return
     */
    public static DrugType parseDrugType(JSONObject json) {
        // A new bean is built and returned on every call, so this method never returns null and
        // each array element adds one entry to the list.
        DrugType bean = new DrugType();

        bean.setKey(JsonUtils.getString(json, "Key"));
        bean.setName(JsonUtils.getString(json, "Name"));
        bean.setParentKey(JsonUtils.getString(json, "ParentKey"));

        return bean;
    }
}
