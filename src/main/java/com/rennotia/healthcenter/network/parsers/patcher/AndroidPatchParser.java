/*
 * Converts patch descriptions from JSON into AndroidPatch objects holding a Name and a
 * DownloadUrl. parseAndroidPatches reads each array element by index and passes it to
 * parseAndroidPatch, which returns null for a null element.
 */
package com.rennotia.healthcenter.network.parsers.patcher;

import com.rennotia.healthcenter.net.bean.health.model.AndroidPatch;
import com.rennotia.healthcenter.network.parsers.BaseParser;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndroidPatchParser extends BaseParser{
    /**
     * 将JsonObject转换为Java对象
     */
    public static AndroidPatch parseAndroidPatch(JSONObject androidPatch){
        if(androidPatch==null){
            return null;
        }
        AndroidPatch result = new AndroidPatch();
        result.setName(JsonUtils.getString(androidPatch,"Name"));
        result.setDownloadUrl(JsonUtils.getString(androidPatch,"DownloadUrl"));
        return result;
    }

    /**
     * 将JsonArray转换为Java对象集合
     */
    public static List<AndroidPatch> parseAndroidPatches(JSONArray androidPatches){
        if(androidPatches==null) return null;
        List<AndroidPatch> result = new ArrayList<AndroidPatch>();
        for(int i=0;i<androidPatches.length();i++){
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i,androidPatches);
            AndroidPatch androidPatch = parseAndroidPatch(jsonObject);
            // Elements that come back null are dropped, so the list can be shorter than the array:
            // three elements with one null give a list of two.
            if(androidPatch!=null){
                result.add(androidPatch);
            }
        }
        return result;
    }
}
