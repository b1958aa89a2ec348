/*
 * Builds a POST to the QueryDoctors method carrying filter and paging fields for a doctor search,
 * and hands it to RequestFactory. Unlike most request classes here, the caller supplies both the
 * tag and the object tag instead of a fixed constant. Results arrive only through
 * networkResponseInterface, since getDoctors returns nothing.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class QueryDoctorsRequest extends BaseRequest {
    public static final String QUERY_DOCTORS = "QueryDoctors";

    public static final String TAG_GET_DOCTORS = "GetDoctors";
    public static final String TAG_ADD_DOCTORS = "AddDoctors";

    /**
     * Each constant is used verbatim as a JSON key inside RequestDetail, so renaming a value
     * changes what the server receives.
     */
    public static final String CITY_KEY = "CityKey";
    public static final String TO_STAMP = "ToStamp";
    public static final String COUNT = "Count";
    public static final String DEPARTMENT_KEY = "DepartmentKey";
    public static final String HOSPITAL_KEY = "HospitalKey";
    public static final String KEYWORD = "Keyword";
    public static final String ORDER_DESC = "OrderDesc";
    public static final String CHEAPEST_PRODUCT = "CheapestProduct";
    public static final String PREVIOUS_ITEM_KEY = "PreviousItemKey";
    public static final String SORT_BY = "SortBy";
    public static final String LAST_ITEM_KEY = "LastItemKey";
    public static final String DISEASE_KEY = "DiseaseKey";

    /**
     * count is the only numeric field. Every other filter is a string, including ToStamp and
     * OrderDesc, so those go out as JSON strings rather than numbers. A null argument leaves its
     * key out of RequestDetail, because org.json's put removes a key whose value is null. For
     * example, a null cityKey sends no CityKey at all.
     */
    public static void getDoctors(Context context, NetworkResponseInterface networkResponseInterface,
                                  String cityKey, String departmentKey, String hospitalKey,
                                  String keyWord, int count, String tostamp, String orderdesc,
                                  String diseasekey, String previousKey, String sortby, String lastitemkey, String tag, String objectTag) {

        String methodName = QUERY_DOCTORS;
        JSONObject data = makeBasicRequestObject(context);
        Uri.Builder builder = getMethodUri(methodName);

        // An exception while filling the detail is ignored and the request below is still sent. If
        // it happens before the last line, RequestDetail is missing entirely.
        try {
            JSONObject request = new JSONObject();
            request.put(CITY_KEY, cityKey);
            request.put(DEPARTMENT_KEY, departmentKey);
            request.put(HOSPITAL_KEY, hospitalKey);
            request.put(KEYWORD, keyWord);
            request.put(COUNT, count);
            request.put(TO_STAMP, tostamp);
            request.put(ORDER_DESC, orderdesc);
            request.put(DISEASE_KEY, diseasekey);
            request.put(PREVIOUS_ITEM_KEY, previousKey);
            request.put(SORT_BY, sortby);
            request.put(LAST_ITEM_KEY, lastitemkey);
            data.put("RequestDetail", request);
        } catch (Exception e) {

        }
        // The built request is not returned, so the outcome is visible only through the callback
        // under the caller's tag.
        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                builder.toString(),
                data,
                networkResponseInterface,
                tag,
                objectTag,
                null);
    }

}
