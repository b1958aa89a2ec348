/*
 * Builds and sends a keyword search as a POST to the FindItemsWrapper method. It starts from the
 * object makeBasicRequestObject returns and nests the keyword, an LbsData object with latitude and
 * longitude, the city key and a result count under RequestDetail. The finished body goes to
 * RequestFactory.makeObjectRequest.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class NormalSearchRequest extends BaseRequest{

    /**
     * The same string is both the method name given to getMethodUri and, through
     * TAG_FIND_Items_Wrapper, the tag passed to the factory.
     */
    public static final String FindItemsWrapper = "FindItemsWrapper";
    public static final String TAG_FIND_Items_Wrapper = "FindItemsWrapper";
    public static final String HOSPITALS = "Hospitals";
    public static final String PHARMACIES = "Pharmacies";
    public static final String DOCTORS = "Doctors";
    public static final String REQUEST_DETAIL = "RequestDetail";
    public static final String KEYWORD = "Keyword";
    public static final String LBS_DATA = "LbsData";
    public static final String CITY_KEY = "CityKey";
    public static final String COUNT = "Count";
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";

    public static void getNormalSearch(Context context, NetworkResponseInterface listener,
                                          String keyworld, double latitude, double longitude, String cityKey, int cout) {

        JSONObject data = makeBasicRequestObject(context); //先得到基本参数

        Uri.Builder uri = getMethodUri(FindItemsWrapper);//取得请求地址
        try {
            JSONObject requestDetail = new JSONObject();
            requestDetail.put("Keyword",keyworld);

            // Coordinates sit in their own nested object rather than flat in RequestDetail.
            // org.json's put rejects NaN or infinite doubles, so such a coordinate throws here and
            // RequestDetail is never attached to data.
            JSONObject lbsData = new JSONObject();
            lbsData.put("Latitude",latitude);
            lbsData.put("Longitude",longitude);

            requestDetail.put("LbsData",lbsData);

            requestDetail.put("CityKey",cityKey);
            requestDetail.put("Count",cout);

            data.put(REQUEST_DETAIL,requestDetail);

        } catch (Exception e) {
        }

        // This runs whether or not the try block finished, so the POST goes out even with a
        // partial body; null is the last factory argument.
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_FIND_Items_Wrapper,null);
    }

}
