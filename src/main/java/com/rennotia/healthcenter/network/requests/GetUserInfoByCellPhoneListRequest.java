/*
 * Builds the GetUserInfoByCellPhoneList POST request from a list of FriendInfo contacts. Each
 * contact's GlobalCellphoneNumber is copied field by field into a JSONArray under
 * RequestDetail.ContactPhoneNumbers. The body, method URI, REQUEST_TAG and caller tag then go to
 * RequestFactory.makeObjectRequest. The array is sent even when no contact contributes a number.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserInfoByCellPhoneListRequest extends BaseRequest{
	
	 public static final String METHOD_NAME = "GetUserInfoByCellPhoneList";
     public static final String REQUEST_TAG = METHOD_NAME;
     public static final String CONTACT_PHONE_NUMBERS = "ContactPhoneNumbers";
     public static final String PHONE_NUMBER = "PhoneNumber";
     public static final String COUNTRY_ISO_2_CODE = "CountryISO2Code";
     public static final String AREA_CODE = "AreaCode";

     /**
      * Adds one ContactPhoneNumbers entry per FriendInfo with a number, in list order.
      */
     public static JsonObjectRequest getUserInfoByCellPhoneList(Context context, NetworkResponseInterface responseListener, ArrayList<FriendInfo> friendInfoList, String tag){
            JSONObject requestObject = makeBasicRequestObject(context);
            JSONObject requestDetail = new JSONObject();
            JSONArray contactPhoneNumbers = new JSONArray();
            try{                  
                  // The loop runs only when CollectionUtils.size reports a non-zero size, so an
                  // empty list yields an empty ContactPhoneNumbers array rather than no key.
                  if(CollectionUtils.size(friendInfoList)!=0)
                  {
                	  for (FriendInfo item : friendInfoList) {
                		  JSONObject obj = new JSONObject();
                		  // An item without a GlobalCellphoneNumber has nothing to look up and is
                		  // skipped.
                		  GlobalCellphoneNumber cellphoneNumber = item.getGlobalCellphoneNumber();
                		  if (cellphoneNumber == null) {
                			  continue;
                		  }
                		 
                		  // CountryKey uses a literal name while the other three fields use the
                		  // class constants; a null getter value drops that field from this entry.
                		  // For example, three contacts where the second has no number produce an
                		  // array of two entries, for the first and third in that order.
                		  obj.put("CountryKey", cellphoneNumber.getCountryKey());
                		  obj.put(PHONE_NUMBER, cellphoneNumber.getPhoneNumber());
                		  obj.put(AREA_CODE, cellphoneNumber.getAreaCode());
                		  obj.put(COUNTRY_ISO_2_CODE, cellphoneNumber.getCountryISO2Code());
                		  contactPhoneNumbers.put(obj);
    					}
                  }
                  // If anything in the loop throws, such as a null FriendInfo entry, the exception
                  // is swallowed and neither this array nor RequestDetail is added to the body.
                  requestDetail.put(CONTACT_PHONE_NUMBERS , contactPhoneNumbers);
                  requestObject.put("RequestDetail", requestDetail);
            }catch (Exception e ){
            	
            }
            return RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_NAME).toString(), requestObject, responseListener, REQUEST_TAG, tag, null);
     }
}
