// Stand-in for the XJSon serializer (not served by any registry): an object as JSON text, by Gson.
package org.xmobile.xjson;

import com.google.gson.Gson;

import java.io.Serializable;

public class XJSon {

    private final Gson gson = new Gson();

    public String toJson(Serializable object) {
        return gson.toJson(object);
    }
}
