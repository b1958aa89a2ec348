// Stand-in for the Tingyun agent's NBSJSONArrayInstrumentation (not served by any registry):
// returns the array's JSON text.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
