package com.rennotia.healthcenter.network.requests.pharmacy;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.enums.SortBy;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONObject;

/**
 * 获取药店列表的请求
 */
public class PharmaciesRequest extends PharmacyBaseRequest
{
    public static final String METHOD_NAME = "QueryPharmacies";
    public static final String TAG_QUERY_PHARMACIES = "TAG_QUERY_PHARMACIES";
    public static final String LBS_DATA = "LbsData";
    public static final String LONGITUDE = "Longitude";
    public static final String LATITUDE = "Latitude";
    public static final String PROVINCE_KEY = "PROVINCE_KEY";
    public static final String CITY_KEY = "CityKey";
    public static final String DISTRICT_KEY = "DistrictKey";
    public static final String DRUG_TYPE_KEY = "DrugTypeKey";
    public static final String SUPPORT_MEDICAL_INSURANCE_KEY = "SupportMedicalInsuranceKey";
    public static final String SORT_BY = "SortBy";
    public static final String LAST_ITEM_KEY = "LastItemKey";


    /**
     * Builds the QueryPharmacies POST request. When context is null nothing is built and null is
     * returned, so callers must check the result.
     */
    public static JsonObjectRequest makeRequest(
            Context context,
            NetworkResponseInterface listener,
            CharSequence keyWord,
            Double latitude,
            Double longitude,
            CharSequence provinceKey,
            CharSequence cityKey,
            CharSequence districtKey,
            CharSequence drugTypeKey,
            CharSequence supportMedicalInsuranceKey,
            SortBy sortBy,
            Integer count,
            CharSequence lastItemKey,
            String tag)
    {
        JsonObjectRequest request = null;

        if (context != null) {
            JSONObject requestObject = makeBasicRequestObject(context);

            try {
                JSONObject requestDetailObject = new JSONObject();
                JSONObject lbsObject = new JSONObject();

                // JSONObject.put removes the key when the value is null, so a null argument is
                // left out of RequestDetail rather than sent as JSON null.
                requestDetailObject.put("Keyword", keyWord);

                // A NaN or infinite coordinate makes put throw, and the catch below then skips
                // every later field, including RequestDetail and Agent.
                lbsObject.put(LONGITUDE, longitude);
                lbsObject.put(LATITUDE, latitude);
                requestDetailObject.put(LBS_DATA, lbsObject);

                requestDetailObject.put(PROVINCE_KEY, provinceKey);
                requestDetailObject.put(CITY_KEY, cityKey);
                requestDetailObject.put(DISTRICT_KEY, districtKey);
                requestDetailObject.put(DRUG_TYPE_KEY, drugTypeKey);
                requestDetailObject.put(SUPPORT_MEDICAL_INSURANCE_KEY, supportMedicalInsuranceKey);
                // The enum is written through its toString(), which is the constant name unless
                // overridden.
                requestDetailObject.put(SORT_BY, sortBy);
                requestDetailObject.put("Count", count);
                requestDetailObject.put(LAST_ITEM_KEY, lastItemKey);

                requestObject.put("RequestDetail", requestDetailObject);
                // Agent is put last, so it is only present if every put above succeeded.
                requestObject.put("Agent", Common.AGENT);
            } catch (Exception ex) {
                // Do nothing
            }
            Log.d(METHOD_NAME, requestObject.toString());

            // Both the fixed TAG_QUERY_PHARMACIES and the caller's tag are passed on.
            request = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    getMethodUri(METHOD_NAME).toString(),
                    requestObject,
                    listener,
                    TAG_QUERY_PHARMACIES,
                    tag,
                    null);
        }
        return request;
    }
}
