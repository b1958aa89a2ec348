/*
 * Parses arrays of CheckUPMessageForWeb messages from JSON. Each element goes through the item
 * parser, which fills the base key, stamps and state with parseBaseObject, then the content,
 * culture code, editor and editor key. Null items are dropped and array order is kept.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.CheckUPMessageForWeb;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckUPMessageForWebParser extends BaseParser {
    public static final String EDITOR = "Editor";

    /**
     * Hides BaseParser.CONTENT with the same "Content" text, so references in this class resolve
     * here but still read the same key.
     */
    public static final String CONTENT = "Content";

    public static final String EDITOR_KEY = "EditorKey";
    
    public static ArrayList<CheckUPMessageForWeb> parseCheckUPMessageForWeb(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;

        // A null array has already returned null; an empty array gives an empty list.
        ArrayList<CheckUPMessageForWeb> checkUPMessageForWeb = new ArrayList<CheckUPMessageForWeb>();
        CheckUPMessageForWeb item;
        JSONObject jsonItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            item = parseCheckUPMessageForWebItem(jsonItem);
            if (item != null)
                checkUPMessageForWeb.add(item);
        }

        return checkUPMessageForWeb;
    }

    public static CheckUPMessageForWeb parseCheckUPMessageForWebItem(JSONObject json) {
        if (json == null)
            return null;

        CheckUPMessageForWeb result = new CheckUPMessageForWeb();
        parseBaseObject(result, json);
        result.setContent(JsonUtils.getString(json, CONTENT));
        result.setCultureCode(JsonUtils.getString(json, CULTURE_CODE));
        result.setEditor(JsonUtils.getString(json, EDITOR));
        result.setEditorKey(JsonUtils.getString(json, EDITOR_KEY));

        return result;
    }
}
