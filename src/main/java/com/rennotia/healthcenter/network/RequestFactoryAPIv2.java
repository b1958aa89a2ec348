/*
 * Builds, configures and queues Volley requests whose results are JSON objects, JSON arrays or
 * strings, all sent with shared default headers, a 60-second timeout and no retries. Each builder
 * connects a success listener and an error listener to the caller's NetworkResponseInterface,
 * passes back the caller's queue tag and optional object tag, and logs each outcome through
 * VolleyUtils. Each request gets its own ResponseCode instance. The request's parseNetworkResponse
 * stores the HTTP status in it, and the error listener reads it when the error carries no network
 * response. The object variant also DES-encodes its request body and decodes its Base64 DES
 * response body before parsing the JSON.
 */
package com.rennotia.healthcenter.network;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.engine.DES;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.MLog;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactoryAPIv2 extends RequestFactory {

    /**
     * Header names used as map keys by createDefaultHeaders and by the request subclasses below.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String USER_AGENT = "User-Agent";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String SOURCE_TYPE = "Source-Type";

    /**
     * Builds a Basic authorization value from login:pass encoded as URL-safe Base64 with NO_WRAP,
     * so no line break ends up inside the header value; for login a and pass b the source a:b
     * gives Basic YTpi.
     */
    private static String getB64Auth(String login, String pass) {
        String source = login + ":" + pass;
        String ret = "Basic " + Base64.encodeToString(source.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        return ret;
    }

    /**
     * Returns a new mutable map on each call, so callers may add or overwrite entries without
     * touching other requests. User-Agent, Accept-Language and Source-Type are always set.
     * Authorization is added only when a SessionInfo is stored, with its user key as login and its
     * token as password.
     */
    public static Map<String, String> createDefaultHeaders(final Context context) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put(USER_AGENT, Common.AGENT);
        map.put(ACCEPT_LANGUAGE, Utils.getLocalLanguage());
        map.put(SOURCE_TYPE, ApplicationSource.AndroidPatientManagerApp.name());
        final SessionInfo sessionInfo = SharedPreferencesUtil.getSessionInfo(context);
        if (sessionInfo != null) {
            final String token = sessionInfo.getToken();
            map.put(AUTHORIZATION, getB64Auth(sessionInfo.getUserKey(), token));
        }
        return map;
    }

    /**
     * @param context              Context to get settings
     * @param method               Request method
     * @param url                  URL to get object
     * @param jsonRequest          Contains JSONObject to put in request or null
     * @param networkResponseInterface Interface to handle response and error
     * @return JsonObjectRequest created request
     */
    public static JsonObjectRequest makeObjectRequest(final Context context, int method, final String url,
                                                      JSONObject jsonRequest, final NetworkResponseInterface networkResponseInterface, final String que_tag, final Map<String, String> headers) {

        // Delegates with a null object tag, so the callbacks receive null as their second
        // argument.
        return makeObjectRequest(context, method, url, jsonRequest, networkResponseInterface, que_tag, null, headers);
    }

    /**
     * Same as above but forwards objectTag to every callback. The request is queued here under
     * que_tag and then returned already queued. Its body is DES-encoded, and its response is
     * expected as Base64 DES text.
     */
    public static JsonObjectRequest makeObjectRequest(final Context context, int method, final String url,
                                                      JSONObject jsonRequest, final NetworkResponseInterface networkResponseInterface, final String que_tag, final Object objectTag, final Map<String, String> headers) {
        // Logs the plain request JSON before it is encoded in getBody, or an empty string when
        // there is no body.
        MLog.d(VolleyUtils.VOLLEY_LOG_TAG, "Volley Req . Request Tag = " + que_tag + " , Request = " + (jsonRequest != null ? NBSJSONObjectInstrumentation.toString(jsonRequest) : ""));
        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jresponse) {
                if (networkResponseInterface != null) {
                    networkResponseInterface.onSuccess(que_tag,objectTag, jresponse);
                }
                VolleyUtils.logVolleySuccess(que_tag,jresponse);
            }
        };
        // Created before both anonymous classes so that parseNetworkResponse writes, and the error
        // listener reads, the same per-request instance.
        final ResponseCode responseCode = new ResponseCode();
        Response.ErrorListener failure = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int responseCode_error;
                // A ParseError built from an exception has no networkResponse, so the status
                // stored during parsing decides the outcome. A stored 2xx, such as a 200 whose
                // decoded text is not valid JSON, is reported as success with an empty JSONObject.
                // Any other stored code goes to onError.
                if (error.networkResponse == null) {
                    responseCode_error = responseCode.getResponseCode();
                    if (responseCode_error >= 200 && responseCode_error <= 299) {
                        if (networkResponseInterface != null) {
                            networkResponseInterface.onSuccess(que_tag,objectTag, new JSONObject());
                        }
                        VolleyUtils.logVolleySuccess(que_tag, new JSONObject());
                    } else {
                        if (networkResponseInterface != null) {
                            networkResponseInterface.onError(que_tag,objectTag,responseCode_error, error);
                        }
                        VolleyUtils.logVolleyRequestError(que_tag, responseCode_error, error);
                    }
                } else {
                    // Errors that carry a response are reported with that response's status code,
                    // even a 2xx. This includes the ParseError built when the DES step fails.
                    responseCode_error = error.networkResponse.statusCode;
                    if (networkResponseInterface != null) {
                        networkResponseInterface.onError(que_tag,objectTag,responseCode_error, error);
                    }
                    VolleyUtils.logVolleyRequestError(que_tag, responseCode_error, error);
                }
            }
        };

        JsonObjectRequest req = new JsonObjectRequest(method, url, jsonRequest, success, failure) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Volley calls getHeaders when it performs the request, so the defaults use the
                // session stored at that moment. Caller headers are added last and replace
                // defaults with the same name, for example a caller's own Authorization.
                Map<String, String> map = createDefaultHeaders(context);
                if (headers != null) {
                    map.putAll(headers);
                }
                return map;
            }

            @Override
            public byte[] getBody() {
                // super.getBody() gives the JSON text as bytes, or null when no jsonRequest was
                // given. The DES result is sent as its UTF-8 bytes. If encoding throws, the bytes
                // from super are sent unchanged.
                byte[] body = super.getBody();
                try {
                    body = DES.encode("YOUR_DES_KEY", body).getBytes("utf-8");
                } catch (Exception e) {

                }

                return body;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Set before any parsing step can fail, so the stored status is available to the
                // error listener whenever the resulting ParseError has no network response.
                responseCode.setResponseCode(response.statusCode);
                Response jresponse;
                byte[] bytes = null;
                try {
                    // The body is read as Base64 text of DES data. An exception in either decoding
                    // step leaves bytes null.
                    bytes = DES.decode("YOUR_DES_KEY", Base64.decode(response.data, Base64.DEFAULT));
                } catch (Exception e) {
                }
                if (bytes == null) {
                    // This ParseError carries the response, so the error listener reports its
                    // status code through onError rather than through the empty-result success
                    // path.
                    return Response.error(new ParseError(response));
                }

                try {
                    // The charset comes from the Content-Type header and falls back to
                    // PROTOCOL_CHARSET. The cache entry is derived from the response headers.
                    String jsonString = new String(bytes, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                    jresponse = Response.success(NBSJSONObjectInstrumentation.init(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    jresponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    jresponse = Response.error(new ParseError(je));
                }

                return jresponse;
            }

        };
        // A 60000 ms timeout with 0 retries means each call is attempted once, and a slow or
        // failed attempt reaches the error listener without being repeated.
        req.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MLog.d(VolleyUtils.VOLLEY_LOG_TAG, req.toString());
        RequestServer.addToRequestQueue(context, req, que_tag);
        return req;
    }

    /**
     * @param context              Context to get settings
     * @param method               Request method
     * @param url                  URL to get object
     * @param jsonRequestArray     Contains JSONArray to put in request or null
     * @param networkResponseInterface Interface to handle response and error
     */
    public static void makeArrayRequest(final Context context, int method, final String url,
                                        JSONArray jsonRequestArray,
                                        final NetworkResponseInterface networkResponseInterface, final String que_tag, final Map<String, String> headers) {
        // Delegates with a null object tag.
        makeArrayRequest(context, method, url, jsonRequestArray, networkResponseInterface, que_tag, null, headers);
    }


    public static void makeArrayRequest(final Context context, int method, final String url,
                    JSONArray jsonRequestArray,
                    final NetworkResponseInterface networkResponseInterface, final String que_tag,final Object objectTag, final Map<String, String> headers) {

        // PATCH is sent as POST. getHeaders then adds X-Http-Method-Override: PATCH, so the server
        // receives a POST marked as PATCH. All other methods pass through unchanged.
        boolean isPatch = false;
        if (Request.Method.PATCH == method) {
            method = Request.Method.POST;
            isPatch = true;
        }

        Response.Listener<JSONArray> success = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jresponse) {
                if (networkResponseInterface != null) {
                    networkResponseInterface.onSuccess(que_tag,objectTag, jresponse);
                }

                VolleyUtils.logVolleySuccess(que_tag,jresponse);

            }
        };
        // Shared with parseNetworkResponse below. For example, a 204 with an empty body makes the
        // JsonArrayRequest parser raise a ParseError with no network response, and the stored 204
        // then routes the call to onSuccess with an empty JSONArray.
        final ResponseCode responseCode = new ResponseCode();
        Response.ErrorListener failure = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int responseCode_error;
                if (error.networkResponse == null) {
                    responseCode_error = responseCode.getResponseCode();
                    if (responseCode_error >= 200 && responseCode_error <= 299) {
                        if (networkResponseInterface != null) {
                            networkResponseInterface.onSuccess(que_tag,objectTag, new JSONArray());
                        }
                        VolleyUtils.logVolleySuccess(que_tag,new JSONArray());
                    } else {
                        if (networkResponseInterface != null) {
                            networkResponseInterface.onError(que_tag,objectTag,responseCode_error, error);
                        }
                        VolleyUtils.logVolleyRequestError(que_tag, responseCode_error, error);
                    }
                } else {
                    responseCode_error = error.networkResponse.statusCode;
                    if (networkResponseInterface != null) {
                        networkResponseInterface.onError(que_tag,objectTag,responseCode_error, error);
                    }
                    VolleyUtils.logVolleyRequestError(que_tag, responseCode_error, error);
                }
            }
        };
        // Copied into a final local so the anonymous request subclass can read it.
        final boolean finalIsPatch = isPatch;
        JsonArrayRequest req = new JsonArrayRequest(method, url, jsonRequestArray,
                success, failure) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> map =  createDefaultHeaders(context);
                // The override header goes in before the caller headers, so a caller-supplied
                // X-Http-Method-Override replaces it.
                if (finalIsPatch) {
                    map.put("X-Http-Method-Override", "PATCH");
                }
                if (headers != null) {
                    map.putAll(headers);
                }
                return map;
            }

            @Override
            protected Response<JSONArray> parseNetworkResponse(
                    NetworkResponse response) {

                // Records the status, then keeps JsonArrayRequest's plain JSON parsing; unlike the
                // object variant, nothing here is DES-encoded or decoded.
                responseCode.setResponseCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Unlike makeObjectRequest, this returns nothing, so the caller gets no reference to the
        // queued request.
        RequestServer.addToRequestQueue(context, req, que_tag);
    }


    /**
     * @param context              Context to get settings
     * @param method               Request method
     * @param url                  URL to get object
     * @param networkResponseInterface Interface to handle response and error
     * @param params               Contains values to put in request body or null
     * @param headers              Contains header values to put in request header
     */
    public static void makeStringRequest(final Context context, int method, final String url,
                                         final NetworkResponseInterface networkResponseInterface, final String que_tag,final Map<String, String> params,
                                         final Map<String, String> headers) {
        // Delegates with a null object tag.
        makeStringRequest(context, method, url, networkResponseInterface, que_tag,null, params, headers);
    }
    public static void makeStringRequest(final Context context, int method, final String url,
                                         final NetworkResponseInterface networkResponseInterface, final String que_tag,final Object objectTag,final Map<String, String> params,
                                         final Map<String, String> headers) {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (networkResponseInterface != null) {
                    networkResponseInterface.onSuccess(que_tag,objectTag,response);
                }
                VolleyUtils.logVolleySuccess(que_tag,response);
            }
        };
        final ResponseCode responseCode = new ResponseCode();
        Response.ErrorListener failure = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int responseCode_error;
                if (error.networkResponse == null) {
                    responseCode_error = responseCode.getResponseCode();
                    // On this 2xx fallback the callback receives an empty string, while the log
                    // call is given an empty JSONObject.
                    if (responseCode_error >= 200 && responseCode_error <= 299) {
                        if (networkResponseInterface != null) {
                            networkResponseInterface.onSuccess(que_tag,objectTag, "");
                        }
                        VolleyUtils.logVolleySuccess(que_tag,new JSONObject());
                    } else {
                        if (networkResponseInterface != null) {
                            networkResponseInterface.onError(que_tag,objectTag,responseCode_error, error);
                        }
                        VolleyUtils.logVolleyRequestError(que_tag, responseCode_error, error);
                    }
                } else {
                    responseCode_error = error.networkResponse.statusCode;
                    if (networkResponseInterface != null) {
                        networkResponseInterface.onError(que_tag,objectTag,responseCode_error, error);
                    }
                    VolleyUtils.logVolleyRequestError(que_tag, responseCode_error, error);
                }
            }
        };
        // Headers and status recording follow the same pattern as the other two builders; the
        // response body is delivered as text without JSON parsing.
        StringRequest req = new StringRequest(method, url, success, failure) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> map = createDefaultHeaders(context);
                if (headers != null) {
                    map.putAll(headers);
                }
                return map;
            }

            @Override
            protected Response<String> parseNetworkResponse(
                    NetworkResponse response) {

                responseCode.setResponseCode(response.statusCode);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getParams() {
                // For POST and PUT, Volley encodes these pairs as a form body. A fresh map is
                // returned each time, empty when params is null, so the caller's map is not
                // altered.
                Map<String, String> map = new HashMap<String, String>();
                if (params != null) {
                    map.putAll(params);
                }
                return map;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestServer.addToRequestQueue(context, req, que_tag);
    }
}
