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
import com.rennotia.healthcenter.net.engine.DES;
import com.rennotia.healthcenter.util.MLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RequestFactory {

	protected static final int HTTP_TIMEOUT_MS = 60000; // 1 min.
	protected static final String ENCRYPTION_KEY = "CHANGEME";
	
	/**
	 * The default headers you want to access in your requests.
	 * 
	 */
	public static Map<String, String> createDefaultHeaders(Context context) {
		Map<String, String> headers = new HashMap<String, String>();

		return headers;
	}

	/**
	 * Used to create json object request for volley network service
	 * 
	 * @param method
	 *            request type, like POST, GET, DELETE, PUT
	 * @param url
	 *            request full url
	 * @param jsonRequest
	 *            request raw json data
	 * @param nResponseListener
	 *            response listener
	 * @param que_tag
	 *            josn object request tag name
	 * @param requestHeaders
	 *            request other header
	 */
	
	public static JsonObjectRequest makeObjectRequest(Context context,
			int method, String url, JSONObject jsonRequest,
			NetworkResponseInterface nResponseListener, String que_tag,
			Map<String, String> requestHeaders) {
		return makeObjectRequest(context, method, url, jsonRequest, nResponseListener, que_tag,
				null, requestHeaders);
	}

	/**
	 * Used to create json object request for volley network service
	 * 
	 * @param method
	 *            request type, like POST, GET, DELETE, PUT
	 * @param url
	 *            request full url
	 * @param jsonRequest
	 *            request raw json data
	 * @param nResponseListener
	 *            response listener
	 * @param que_tag
	 *            josn object request tag name
	 * @param objectTag
	 *            any object you want to recieve in response object
	 * @param requestHeaders
	 *            request other header
	 */
	public static JsonObjectRequest makeObjectRequest(final Context context,
			int method, String url, JSONObject jsonRequest,
			final NetworkResponseInterface nResponseListener,
			final String que_tag, final Object objectTag,
			final Map<String, String> requestHeaders) {

		MLog.d("volley_log_tag", "Volley Req . Request Tag = "
				+ que_tag + " , Request = "
				+ (jsonRequest != null ? jsonRequest.toString() : ""));

		final int[] requestResponseCode = {-1};

		// Listener
		Response.Listener<JSONObject> nListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (nResponseListener != null)
					nResponseListener.onSuccess(que_tag, objectTag, response);
				VolleyUtils.logVolleySuccess(que_tag, response);
			}

		};

		// Error Listener
		Response.ErrorListener nErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if (error.networkResponse == null) {
					
					int responseCode  = requestResponseCode[0];
					
					if (responseCode >= 200
							&& responseCode <= 299) {
						if (nResponseListener != null)
							nResponseListener.onSuccess(que_tag, objectTag,
									new JSONObject());
						VolleyUtils.logVolleySuccess(que_tag, new JSONObject());
					} else if (nResponseListener != null) {
						nResponseListener.onError(que_tag, objectTag, responseCode, error);
					}
				}else {
					
					int errorCode = error.networkResponse.statusCode;
					
					if (nResponseListener != null)
						nResponseListener.onError(que_tag, objectTag,
								errorCode, error);
					
					VolleyUtils
							.logVolleyRequestError(que_tag, errorCode, error);
				}
			}
		};

		// Default JSON Request Object
		JsonObjectRequest nRequest = new JsonObjectRequest(method, url,
				jsonRequest, nListener, nErrorListener) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = createDefaultHeaders(context);
				if (requestHeaders != null)
					headers.putAll(requestHeaders);
				return headers;
			}
			
			/**
             * Encrypt post data of JsonRequest
             */
            @Override
            public byte[] getBody() {

                byte[] body = super.getBody();
                try {

                    String bodyStr = DES.encode(ENCRYPTION_KEY, body);
                    body = bodyStr.getBytes("utf-8");
                } catch (Exception e) {
                }

                return body;
            }
			
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {


			    requestResponseCode[0] = response.statusCode;
			    
				// Response body is Base64 encoded DES cipher text
				byte[] originalData = null;
				try{
                    
                    byte[] data = Base64.decode(response.data, Base64.DEFAULT);
                    originalData = DES.decode(ENCRYPTION_KEY, data);
                    
                }catch(Exception e){
                    ParseError parseError = new ParseError(response);
                    parseError.initCause(e);
                    return Response.error(parseError);
                }
				if (originalData == null) {
					return Response.error(new ParseError(response));
				}
				
				Response<JSONObject> result = null;
				
				try {
					String jsonString = new String(originalData,
							HttpHeaderParser.parseCharset(response.headers,
									"utf-8"));
					result = Response
							.success(new JSONObject(jsonString),
									HttpHeaderParser
											.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					result = Response.error(new ParseError(e));
				} catch (JSONException je) {
					result = Response.error(new ParseError(je));
				}
				return result;
			}
		};

		nRequest.setRetryPolicy(new DefaultRetryPolicy(HTTP_TIMEOUT_MS, 0, 1f));

		MLog.d("volley_log_tag", nRequest.toString());

		// Adding Network request into RequestQueue
		RequestServer.addToRequestQueue(context, nRequest, que_tag);
		return nRequest;
	}

	
	/**
	 * Used to create json array request for volley network service
	 * 
	 * @param method
	 *            request type, like POST, GET, DELETE, PUT
	 * @param url
	 *            request full url
	 * @param jsonRequest
	 *            request raw json data
	 * @param nResponseListener
	 *            response listener
	 * @param que_tag
	 *            josn array request tag name
	 * @param requestHeaders
	 *            request other header
	 */
	public static void makeArrayRequest(Context context, int method, String url,
			JSONArray jsonRequest, NetworkResponseInterface nResponseListener,
			String que_tag, Map<String, String> requestHeaders) {
		makeArrayRequest(context, method, url, jsonRequest, nResponseListener, que_tag,
				null, requestHeaders);
	}

	/**
	 * Used to create json array request for volley network service
	 * 
	 * @param method
	 *            request type, like POST, GET, DELETE, PUT
	 * @param url
	 *            request full url
	 * @param jsonRequest
	 *            request raw json data
	 * @param nResponseListener
	 *            response listener
	 * @param que_tag
	 *            josn object request tag name
	 * @param objectTag
	 *            any object you want to recieve in response object
	 * @param headers
	 *            request other header
	 */
	public static void makeArrayRequest(final Context context, int method, String url,
			JSONArray jsonRequest,
			final NetworkResponseInterface nResponseListener,
			final String que_tag, final Object objectTag,
			final Map<String, String> headers) {

		boolean isPatch = false;
		final int[] requestResponseCode = {-1};

		if (Request.Method.PATCH == method) {
			method = Request.Method.POST;
			isPatch = true;
		}

		// Listener
		Response.Listener<JSONArray> nListener = new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				if (nResponseListener != null)
					nResponseListener.onSuccess(que_tag, objectTag, response);
				VolleyUtils.logVolleySuccess(que_tag, response);
			}

		};

		// Error Listener
		Response.ErrorListener nErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if (error.networkResponse == null) {
					int responseCode = requestResponseCode[0];
					
					if (responseCode >= 200
							&& responseCode <= 299) {
						if (nResponseListener != null)
							nResponseListener.onSuccess(que_tag, objectTag,
									new JSONArray());
						VolleyUtils.logVolleySuccess(que_tag, new JSONArray());
					} else if (nResponseListener != null) {
						nResponseListener.onError(que_tag, objectTag, responseCode, error);
					}
				} else {
					int errorCode = error.networkResponse.statusCode;
					
					if (nResponseListener != null)
						nResponseListener.onError(que_tag, objectTag,
								errorCode, error);
					
					VolleyUtils
							.logVolleyRequestError(que_tag, errorCode, error);
				}
			}
		};

		final boolean finalIsPatch = isPatch;

		// Default JSON Request Object
		JsonArrayRequest nRequest = new JsonArrayRequest(method, url,
				jsonRequest, nListener, nErrorListener) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> defaultHeaders = createDefaultHeaders(context);

				if (finalIsPatch) {
					defaultHeaders.put("X-Http-Method-Override", "PATCH");
				}

				if (headers != null)
					defaultHeaders.putAll(headers);
				return defaultHeaders;
			}

			@Override
			protected Response<JSONArray> parseNetworkResponse(
					NetworkResponse response) {
			    
			    requestResponseCode[0] = response.statusCode;
			    
				return super.parseNetworkResponse(response);
			}
		};

		nRequest.setRetryPolicy(new DefaultRetryPolicy(HTTP_TIMEOUT_MS, 0, 1f));

		// Adding Network request into RequestQueue
		RequestServer.addToRequestQueue(context, nRequest, que_tag);

	}

	/**
	 * Used to create string request for volley network service
	 * 
	 * @param method
	 *            request type, like POST, GET, DELETE, PUT
	 * @param url
	 *            request full url
	 * @param nResponseListener
	 *            response listener
	 * @param que_tag
	 *            string request tag name
	 * @param params
	 *            request params
	 * @param requestHeaders
	 *            request other header
	 */
	public static void makeStringRequest(Context context, int method, String url,
			NetworkResponseInterface nResponseListener, String que_tag,
			Map<String, String> params, Map<String, String> requestHeaders) {
		makeStringRequest(context, method, url, nResponseListener, que_tag, null,
				params, requestHeaders);
	}

	/**
	 * Used to create string request for volley network service
	 * 
	 * @param method
	 *            request type, like POST, GET, DELETE, PUT
	 * @param url
	 *            request full url
	 * @param nResponseListener
	 *            response listener
	 * @param que_tag
	 *            string request tag name
	 * @param objectTag
	 *            any object you want to recieve in response object
	 * @param params
	 *            request params
	 * @param headers
	 *            request other header
	 */
	public static void makeStringRequest(final Context context, int method, String url,
			final NetworkResponseInterface nResponseListener,
			final String que_tag, final Object objectTag,
			final Map<String, String> params, final Map<String, String> headers) {

		final int[] requestResponseCode = {-1};

		// Listener
		Response.Listener<String> nListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (nResponseListener != null)
					nResponseListener.onSuccess(que_tag, objectTag, response);
				VolleyUtils.logVolleySuccess(que_tag, response);
			}

		};

		// Error Listener
		Response.ErrorListener nErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				if (error.networkResponse == null) {
					int responseCode = requestResponseCode[0];
					if (responseCode >= 200
							&& responseCode <= 299) {
						if (nResponseListener != null)
							nResponseListener.onSuccess(que_tag, objectTag, "");
						VolleyUtils.logVolleySuccess(que_tag, new JSONObject());
					} else if (nResponseListener != null) {
						nResponseListener.onError(que_tag, objectTag, responseCode, error);
					}
				} else {
					
					int errorCode = error.networkResponse.statusCode;
					
					if (nResponseListener != null)
						nResponseListener.onError(que_tag, objectTag,
								errorCode, error);
					VolleyUtils
							.logVolleyRequestError(que_tag, errorCode, error);
				}
			}
		};

		// Default String Request Object
		StringRequest nRequest = new StringRequest(method, url, nListener,
				nErrorListener) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> defaultHeaders = createDefaultHeaders(context);
				if (headers != null)
					defaultHeaders.putAll(headers);
				return defaultHeaders;
			}

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
			    
			    requestResponseCode[0] = response.statusCode;
			    
				return super.parseNetworkResponse(response);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> parameters = new HashMap<String, String>();
				if (params != null)
					parameters.putAll(params);
				return parameters;
			}

		};

		nRequest.setRetryPolicy(new DefaultRetryPolicy(HTTP_TIMEOUT_MS, 0, 1f));

		RequestServer.addToRequestQueue(context, nRequest, que_tag);

	}

}
