/*
 * Builds the QueryLabTestLog POST request for a patient and doctor pair, putting both keys under
 * RequestDetail on top of the base object from makeBasicRequestObject.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class LabTestLogRequests extends BaseRequest{

	public static final String QUERY_LAB_TEST_LOG = "QueryLabTestLog";
    public static final String TAG_QUERY_LAB_TEST_LOG = "TAG_QUERY_LAB_TEST_LOG";
	
    /**
     * Get Patient's lab test result
     * @param patientKey
     * @param doctorKey
     */
    public static void queryLabTestLog(Context context, NetworkResponseInterface localNetworkResponseInterface, String patientKey, String doctorKey){
    	JSONObject rquestObject = makeBasicRequestObject(context);
    	Uri.Builder methodRequest = getMethodUri(QUERY_LAB_TEST_LOG);
    	JSONObject requestDetail = new JSONObject();
    	try {
    		requestDetail.put("PatientKey", patientKey);
    		requestDetail.put("DoctorKey", doctorKey);
    		rquestObject.put("RequestDetail", requestDetail);
		} catch (Exception e) {
		}
    	// The built request is not returned, so results reach the caller only through
    	// localNetworkResponseInterface; any JSON failure above is ignored and the call proceeds
    	// without RequestDetail.
    	RequestFactory.makeObjectRequest(context, Method.POST, 
    			methodRequest.toString(), rquestObject, 
    			localNetworkResponseInterface, TAG_QUERY_LAB_TEST_LOG, null);
    }
}
