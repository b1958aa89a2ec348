/*
 * Turns server JSON into Anaphylactogen objects, one at a time or from an array. The one-argument
 * parser passes no target to the two-argument one, which creates the object, fills the fields
 * handled by the inherited third-party key/name parser and then reads Type. The array parser runs
 * each element through the one-argument parser and keeps the non-null results in array order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Anaphylactogen;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnaphylactogenParser extends ThirdPartyKeyNameItemParser {
    public static Anaphylactogen parseAnaphylactogen(JSONObject json) {
        return parseAnaphylactogen(null, json);
    }

    public static ArrayList<Anaphylactogen> parseAnaphylactogens(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<Anaphylactogen> result = new ArrayList<>();
        Anaphylactogen item;
        JSONObject jsonItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            item = parseAnaphylactogen(jsonItem);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Passing an existing object fills it in place and returns it; passing null creates a new one,
     * so this method never returns null.
     */
    public static Anaphylactogen parseAnaphylactogen(Anaphylactogen anaphylactogen, JSONObject json) {
        if (anaphylactogen == null) {
            anaphylactogen = new Anaphylactogen();
        }

        parseThirdPartyKeyNameItem(anaphylactogen, json);
        anaphylactogen.setType(JsonUtils.getInt(json, TYPE));
        return anaphylactogen;
    }
}
