/*
 * Requests the contact list filtered by functional role. Three wrappers fix the role to "Patient",
 * "Doctor" or "None" and all funnel into getContactList. getContactList builds the body from
 * makeBasicRequestObject plus RequestDetail.FunctionalRole. It passes that body, with the caller's
 * userTag, to RequestFactory.makeObjectRequest.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request.Method;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

/**
 * FriendList 
 * 
 */
public class GetUserFriendListRequest extends BaseRequest{
	public static final String METHOD_GET_USER_FRIEND_LIST = "GetUserFriendList";
	public static final String TAG_GET_USER_FRIEND_LIST = "GetUserFriendList";
	
	
	public static void getPatientFriendList(Context context, NetworkResponseInterface localNetworkResponseInterface, String userTag){
		getContactList(context, localNetworkResponseInterface, "Patient", userTag);
	}
	
	
	public static void getDoctorFriendList(Context context, NetworkResponseInterface localNetworkResponseInterface, String userTag){
		getContactList(context, localNetworkResponseInterface, "Doctor", userTag);
	}
	
	public static void getAllFriendList(Context context, NetworkResponseInterface localNetworkResponseInterface,  String userTag){
		// getAllFriendList sends the role string "None" rather than leaving FunctionalRole out of
		// the body.
		getContactList(context, localNetworkResponseInterface, "None", userTag);
	}
	
	
	/**
	 * Returns nothing: the JsonObjectRequest from makeObjectRequest is not handed back, so callers
	 * see results only through localNetworkResponseInterface.
	 */
	public static void  getContactList(Context context, NetworkResponseInterface localNetworkResponseInterface, String functionalRole, String userTag){
		JSONObject rquestObject=makeBasicRequestObject(context);
    	JSONObject requestDetail = new JSONObject();
    	try {
    		requestDetail.put("FunctionalRole", functionalRole);
			rquestObject.put("RequestDetail", requestDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	RequestFactory.makeObjectRequest(context, Method.POST, 
    			getMethodUri(METHOD_GET_USER_FRIEND_LIST).toString(), rquestObject, 
    			localNetworkResponseInterface, TAG_GET_USER_FRIEND_LIST, userTag, null);
		
	}
}
