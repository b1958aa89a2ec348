// Stand-in for the Tingyun agent's NBSJSONObjectInstrumentation (not served by any registry):
// init parses the text into a JSONObject, toString returns the object's JSON text.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
