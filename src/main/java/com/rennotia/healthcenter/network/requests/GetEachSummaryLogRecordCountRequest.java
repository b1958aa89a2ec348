/*
 * Builds the POST request that asks for per-summary log record counts between two caller-supplied
 * stamps. The body is the base object from makeBasicRequestObject plus an Agent field and a
 * RequestDetail. RequestDetail holds the user key held by HCApplication, a fixed false
 * RequestIsFromRRweb flag and both stamps passed through unchanged. A null Context returns null.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONObject;

public class GetEachSummaryLogRecordCountRequest extends BaseRequest{

	public static final String GET_EACH_SUMMARY_LOG_RECORD_COUNT = "GetEachSummaryLogRecordCount";
    public static final String TAG_GET_EACH_SUMMARY_LOG_RECORD_COUNT = "TAG_GET_EACH_SUMMARY_LOG_RECORD_COUNT";
    public static final String FROM_STAMP = "FromStamp";
    public static final String TO_STAMP = "ToStamp";
    public static final String REQUEST_IS_FROM_RR_WEB = "RequestIsFromRRweb";
    
    public static JsonObjectRequest getEachSummaryLogRecordCount(Context context, NetworkResponseInterface networkResponse, 
    		String fromStamp, String toStamp){
    	JsonObjectRequest rlt = null;
    	if (context != null){
	    	JSONObject reqObj = makeBasicRequestObject(context);
	    	Uri.Builder methodRequest = getMethodUri(GET_EACH_SUMMARY_LOG_RECORD_COUNT);
	    	JSONObject requestDetail = new JSONObject();
	    	try{
	    		reqObj.put("Agent", Common.AGENT);
	    		// The user key is read from the application singleton at build time rather than
	    		// taken as a parameter, so the request carries whatever key the application holds
	    		// at that moment.
	    		requestDetail.put("UserKey",HCApplication.getInstance().getUserKey());
	    		requestDetail.put("RequestIsFromRRweb", false);
	    		requestDetail.put("FromStamp", fromStamp);
	    		requestDetail.put("ToStamp", toStamp);
	    		reqObj.put("RequestDetail", requestDetail);
	    	} catch (Exception e){}
	    	rlt = RequestFactory.makeObjectRequest(context, Method.POST, methodRequest.toString(), reqObj, 
					networkResponse, TAG_GET_EACH_SUMMARY_LOG_RECORD_COUNT, null);
    	}
    	return rlt;
    }
}
