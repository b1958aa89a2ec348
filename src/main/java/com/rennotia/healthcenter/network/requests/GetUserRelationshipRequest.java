/*
 * Builds the GetUserRelationship POST request, putting the caller's relationType under
 * RequestDetail.RelationType on top of the base object. It passes the body to
 * RequestFactory.makeObjectRequest with TAG_GET_USER_RELATIONSHIP. A null Context returns null and
 * builds nothing.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class GetUserRelationshipRequest extends BaseRequest{
	
	public static final String METHOD_GET_USER_RELATIONSHIP = "GetUserRelationship";
	public static final String TAG_GET_USER_RELATIONSHIP = METHOD_GET_USER_RELATIONSHIP;
	public static final String RELATION_TYPE = "RelationType";
	
	public static JsonObjectRequest getUserRelationship(Context context , NetworkResponseInterface localNetworkResponseInterface, String relationType){
		JsonObjectRequest getUserRelationshipRequest = null;
		if(context != null ){
			JSONObject reqObj = makeBasicRequestObject(context);
			Uri.Builder reqUri = getMethodUri(METHOD_GET_USER_RELATIONSHIP);
            JSONObject reqDetail = new JSONObject();
            
            try {
            	// relationType is sent as given; a null value omits RelationType, and any JSON
            	// failure is ignored so the request goes out without RequestDetail.
            	reqDetail.put(RELATION_TYPE, relationType);
    			reqObj.put("RequestDetail", reqDetail);
    		} catch (Exception e) { }
            
            getUserRelationshipRequest = RequestFactory.makeObjectRequest(context, Method.POST, 
                	reqUri.toString(), reqObj,
                	localNetworkResponseInterface, TAG_GET_USER_RELATIONSHIP, null);
		}
		return getUserRelationshipRequest;
	}

}
