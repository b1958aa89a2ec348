/*
 * Forwards each request and its queue tag to HCApplication.addToRequestQueue. The three overloads
 * differ only in parameter type, so the compiler picks one from the caller's declared request
 * type; a JsonObjectRequest matches the Request<JSONObject> form.
 */
package com.rennotia.healthcenter.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.rennotia.healthcenter.HCApplication;

import org.json.JSONObject;

public class RequestServer {

    public static void addToRequestQueue(final Context context, final Request<JSONObject> req, final String que_tag) {
        HCApplication.addToRequestQueue(context, req, que_tag);
    }

    public static void addToRequestQueue(final Context context, final JsonArrayRequest req, final String que_tag) {
        HCApplication.addToRequestQueue(context, req, que_tag);
    }

    public static void addToRequestQueue(final Context context, final StringRequest req, final String que_tag) {
        HCApplication.addToRequestQueue(context, req, que_tag);
    }
}
