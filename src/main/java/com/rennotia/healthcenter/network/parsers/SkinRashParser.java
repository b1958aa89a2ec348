/*
 * Turns a raw JSON string into a SkinRashEntity that holds a picture URL and a description.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.SkinRashEntity;
import com.rennotia.healthcenter.util.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinRashParser {
    public static final String PICTURE_URL = "PictureUrl";
    public static final String DESCRIPTION = "Description";

    /**
     * If the string cannot be parsed as a JSON object, the exception is printed and the entity is
     * never created, so the method returns null. Callers must check the result before using it.
     */
    public static SkinRashEntity paserSkinRashEntity(String result) {
        SkinRashEntity skinRashEntity = null;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            skinRashEntity = new SkinRashEntity();
            skinRashEntity.setPictureUrl(JsonUtils.getString(jsonObject, PICTURE_URL));
            skinRashEntity.setDescription(JsonUtils.getString(jsonObject, DESCRIPTION));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return skinRashEntity;
    }
}
