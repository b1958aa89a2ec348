/*
 * Builds hospital search POST requests through two queryHospital overloads. The first starts from
 * makeBasicRequestObject and sends location, city and district keys, keyword, tier, speciality and
 * sort fields to QueryHospitals. The second starts from an empty JSONObject and sends a geography
 * tier key with page index and size to QueryHospitalByGeographyTierKeyEx. It also uses the page
 * index as the request's user tag. Both return null for a null Context and log the body before
 * building the request.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;

import org.json.JSONObject;

public class HospitalRequest extends BaseRequest{

	/**
	 * Method and tag for the tier-key overload; the QueryHospitals pair below serves the
	 * location-based overload.
	 */
	public static final String METHOD_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX = "QueryHospitalByGeographyTierKeyEx";
	public static final String TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX = "TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX";
	/**
	 * JSON body keys; GEOGRAPHY_TIER_KEY, RESPONSE_CONTAIN_PROGRAM_TAG,
	 * ONLY_SHOW_ITEMS_WITH_VALID_DOCTOR, PAGE_INDEX and PAGE_SIZE appear only in the tier-key
	 * overload.
	 */
	public static final String GEOGRAPHY_TIER_KEY = "GeographyTierKey";
	public static final String RESPONSE_CONTAIN_PROGRAM_TAG = "ResponseContainProgramTag";
	public static final String ONLY_SHOW_ITEMS_WITH_VALID_DOCTOR = "OnlyShowItemsWithValidDoctor";
	public static final String PAGE_INDEX = "PageIndex";
	public static final String PAGE_SIZE = "PageSize";
	public static final String CITY_KEY = "CityKey";
	public static final String DISTRICT_KEY = "DistrictKey";
	public static final String LAST_ITEM_KEY = "LastItemKey";
	public static final String COUNT = "Count";
	public static final String HOSPITAL_TIER_KEY = "HospitalTierKey";
	public static final String SPECIALITY_KEY = "SpecialityKey";
	public static final String LBS_DATA = "LbsData";
	public static final String LONGITUDE = "Longitude";
	public static final String LATITUDE = "Latitude";
	public static final String SORT_BY = "SortBy";
	
	public static final String METHOD_QUERY_HOSPITALS = "QueryHospitals";
	public static final String TAG_QUERY_HOSPITALS = "TAG_QUERY_HOSPITALS";
	
	/**
	 * Get Hospital Information
	 * 
	 * */
	public static JsonObjectRequest queryHospital(Context context, NetworkResponseInterface localNetworkResponseInterface, CharSequence keyword, 
    		String cultureInfo, String cityKey, String districtKey,
    		boolean onlyShowItemsWithValidDoctor, CharSequence lastItemKey, int count, boolean responseContainProgramTag, 
    		CharSequence tierKey, CharSequence specialityKey, CharSequence sortByKey, double latitude, double longitude, String tag){
    	JsonObjectRequest queryHospitalRequest;
    	if(context==null)
    	{
    		queryHospitalRequest=null;
    	}
    	else {
	    	JSONObject rquestObject=makeBasicRequestObject(context);
	    	JSONObject requestDetail = new JSONObject();
	    	
	    	// Latitude and longitude are nested in their own LbsData object inside RequestDetail.
	    	JSONObject lbsData = new JSONObject();
	    	try {
	    		// These puts come first, so a NaN or infinite coordinate makes JSONObject.put
	    		// throw before any other detail field is added. The exception is printed and the
	    		// request is still built from the base object without Agent or RequestDetail. For
	    		// example, latitude NaN yields a body with neither keyword nor city key.
	    		lbsData.put(LATITUDE, latitude);
	    		lbsData.put(LONGITUDE, longitude);
				requestDetail.put(LBS_DATA, lbsData);
				requestDetail.put(CITY_KEY, cityKey);
				requestDetail.put(DISTRICT_KEY, districtKey);
				requestDetail.put("Keyword", keyword);
				requestDetail.put(LAST_ITEM_KEY, lastItemKey);
				requestDetail.put(COUNT, count);
				requestDetail.put("CultureInfo", cultureInfo);
				requestDetail.put(HOSPITAL_TIER_KEY, tierKey);
				requestDetail.put(SPECIALITY_KEY, specialityKey);
				requestDetail.put(SORT_BY, sortByKey);
				
				rquestObject.put("Agent", Common.AGENT);
				rquestObject.put("RequestDetail", requestDetail);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	// Logged with android.util.Log directly, whereas the other overload uses the app's Log
	    	// wrapper.
	    	android.util.Log.d("QueryHospitals", rquestObject.toString());
	    	
	    	// The caller's tag is forwarded as the user tag alongside TAG_QUERY_HOSPITALS.
	    	queryHospitalRequest= RequestFactory.makeObjectRequest(context, Method.POST, 
	    			getMethodUri(METHOD_QUERY_HOSPITALS).toString(), rquestObject, 
	    			localNetworkResponseInterface, TAG_QUERY_HOSPITALS, tag, null);
    	}
		return queryHospitalRequest;
    }

	/*
	 * Query hospital by tier ext
	 */
	
	public static JsonObjectRequest queryHospital(Context context, NetworkResponseInterface localNetworkResponseInterface, CharSequence keyword, 
    		String cultureInfo, String geographyTierKey,
    		boolean onlyShowItemsWithValidDoctor, Integer pageIndex, int pageSize, boolean responseContainProgramTag){
		JsonObjectRequest queryHospitalRequest = null;
		
		if(context != null)
    	{
	    	// Starts from an empty object rather than makeBasicRequestObject, so the body holds
	    	// only Agent and RequestDetail.
	    	JSONObject rquestObject = new JSONObject();
	    	JSONObject requestDetail = new JSONObject();
	    	
	    	try {
				requestDetail.put(GEOGRAPHY_TIER_KEY, geographyTierKey);
				requestDetail.put("Keyword", keyword);
				requestDetail.put(RESPONSE_CONTAIN_PROGRAM_TAG, responseContainProgramTag);
				requestDetail.put(ONLY_SHOW_ITEMS_WITH_VALID_DOCTOR, onlyShowItemsWithValidDoctor);
				// pageIndex is a boxed Integer: a null value leaves PageIndex out of the detail,
				// since JSONObject.put with null removes the key.
				requestDetail.put(PAGE_INDEX, pageIndex);
				requestDetail.put(PAGE_SIZE, pageSize);
				requestDetail.put("CultureInfo", cultureInfo);
				
				rquestObject.put("Agent", Common.AGENT);
				rquestObject.put("RequestDetail", requestDetail);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	Log.d("REQUEST", rquestObject.toString());
	    	
	    	// pageIndex is also passed as the user tag; for example, a request for page 2 is built
	    	// with user tag 2 and TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX.
	    	queryHospitalRequest = RequestFactory.makeObjectRequest(context, Method.POST, 
	    			getMethodUri(METHOD_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX).toString(), rquestObject, 
	    			localNetworkResponseInterface, 
	    			TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX, pageIndex, null);
    	}
		return queryHospitalRequest;
    }
}
