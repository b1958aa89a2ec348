/*
 * Builds the Volley POST request for the QueryLocationByLBS method. The basic body from
 * BaseRequest gets a RequestDetail with an LbsData object holding latitude and longitude, plus a
 * tier value sent as GeographyTierValue. RequestFactory combines it with the method URI and
 * REQUEST_TAG into the returned request.
 */
package com.rennotia.healthcenter.network.requests.find;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

/**
 * 搜寻某个LBS地点的请求
 */
public class QueryLocationByLBS extends FindRequestBase {
    
    public static final String GEOGRAPH_TIER_VALUE = "GeographyTierValue";

    /**
     * Hides the inherited FindRequestBase.LBS_DATA with the same string, so either name yields the
     * key LbsData.
     */
    public static final String LBS_DATA = "LbsData";
   
    public static final String REQUEST_TAG = "QueryLocationByLBS";
    
    //方法的名字
    public static final String METHOD_NAME = "QueryLocationByLBS";
    
    /**
     * @param context 上下文对象
     * @param responseInterface 应答接口
     * @param latitude 纬度
     * @param lontitude 经度
     * @param teirValue 返回的等级
     */
    public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface responseInterface,
            double latitude, double lontitude, int teirValue) {

        JSONObject bodyJSONObject = makeBasicRequestObject(context);

        try {

            JSONObject rqObject = new JSONObject();

            // Coordinates go in their own nested object, the same shape GetItemsWrapperRequest
            // sends.
            JSONObject lbsData = new JSONObject();

            lbsData.put(LATITUDE, latitude);
            lbsData.put(LONGITUDE, lontitude);

            rqObject.put(LBS_DATA, lbsData);

            rqObject.put(GEOGRAPH_TIER_VALUE, teirValue);

            bodyJSONObject.put("RequestDetail", rqObject);

        } catch (Exception e) {
        }

        Uri.Builder uriBuilder = getMethodUri(METHOD_NAME);

        JsonObjectRequest getItemsWrapperRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST,
                uriBuilder.toString(), bodyJSONObject, responseInterface, REQUEST_TAG, null);

        return getItemsWrapperRequest;
    }
    
}
