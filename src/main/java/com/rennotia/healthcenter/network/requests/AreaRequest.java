/*
 * Builds POST requests for region lookups: country info through getAreasList, and provinces,
 * cities and districts through queryGeographyTiers, which the three query helpers call with a
 * fixed tier number and tag. Each body holds an Agent field and a RequestDetail object. The tier
 * queries send the device language from Utils.getLocalLanguage as CultureInfo and the caller's
 * code as CultureCode, while getAreasList sends the caller's cultureInfo as CultureInfo. Tier 4
 * goes to a different service method from tiers 2 and 3.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 获取地区列表请求类（包含省市区）
 */
public class AreaRequest extends BaseRequest {

    public static final String TAG_QUERY_PROVINCE = "TAG_QUERY_PROVINCE";
    public static final String TAG_QUERY_CITY = "TAG_QUERY_CITY";
    public static final String TAG_QUERY_DISTRICT = "TAG_QUERY_DISTRICT";
    public static final String TAG_QUERY_COUNTRY_INFO = "TAG_QUERY_COUNTRY_INFO";

    /**
     * QUERY_COUNTRY_INFO serves getAreasList; queryGeographyTiers chooses between the two tier
     * method names by tier value.
     */
    public static final String QUERY_COUNTRY_INFO = "QueryCountryInfo";
    public static final String METHOD_QUERY_GEOGRAPHY_TIERS = "QueryGeographyTiers";
    public static final String METHOD_QUERY_GEOGRAPHY_TIERS_WITH_AVAILABLE_ITEMS = "QueryGeographyTiersWithAvailableItems";

    public static final String TIER_VALUE = "TierValue";   //层级

    public static final String PARENT_KEY = "ParentKey";
    public static final String COUNT = "Count";
    public static final String KEY_WORD = "Keyword";

    public static final String ONLY_SHOW_ITEMS_WITH_VALID_DOCTOR = "OnlyShowItemsWithValidDoctor";//Optional,Bool,true表示只显示至少有一位在提供服务医生，false表示显示所有

    public static final int PROVINCE_TIER = 2; //层级：Tier：1国家，2省份，3城市，4地区
    public static final int CITY_TIER = 3; //层级：Tier：1国家，2省份，3城市，4地区
    public static final int DISTRICT_TIER = 4; //层级：Tier：1国家，2省份，3城市，4地区

    public static final int count = 1000;// 支持最大显示区划地名个数

    /**
     * The count parameter hides the static count field, so the caller's value, not 1000, goes into
     * Count. Agent is set on the outer object, and Count, CultureInfo, Key and Keyword go inside
     * RequestDetail; a null context returns null.
     */
    public static JsonObjectRequest getAreasList(Context context, NetworkResponseInterface networkResponseInterface,
                                                 String cultureInfo, int count, String key, String keyword) {

        JsonObjectRequest jsonObjReq = null;
        if (context == null) {
            return jsonObjReq;
        }
        JSONObject requestObj = new JSONObject();
        Uri.Builder builder = getMethodUri(QUERY_COUNTRY_INFO);
        JSONObject obj = new JSONObject();
        try {
            requestObj.put("Agent", Common.AGENT);
            obj.put(COUNT, count);
            obj.put("CultureInfo", cultureInfo);
            obj.put("Key", key);
            obj.put(KEY_WORD, keyword);
            requestObj.put("RequestDetail", obj);
        } catch (Exception ex) {

        }

        jsonObjReq = RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                builder.toString(),
                requestObj,
                networkResponseInterface,
                TAG_QUERY_COUNTRY_INFO, null);

        return jsonObjReq;

    }

    /**
     * 得到所有省份信息
     *
     * @param context           context
     * @param responseInterface 回调
     * @param cultureCode       地区code
     */
    public static JsonObjectRequest queryProvince(Context context,
                                                  NetworkResponseInterface responseInterface,
                                                  String cultureCode,
                                                  boolean onlyShowItemsWithValidDoctor) {
        // Provinces have no parent, so parentKey and count are passed as null; org.json removes a
        // key when given a null value, so ParentKey and Count are left out of the body.
        return queryGeographyTiers(context,
                responseInterface,
                cultureCode,
                PROVINCE_TIER,
                null,
                TAG_QUERY_PROVINCE,
                onlyShowItemsWithValidDoctor, null);
    }

    /**
     * 得到某个省份下的城市
     *
     * @param context           context
     * @param responseInterface 回调
     * @param cultureCode       地区code
     * @param provinceKey       省份key
     */
    public static JsonObjectRequest queryCity(Context context,
                                              NetworkResponseInterface responseInterface,
                                              String cultureCode,
                                              String provinceKey,
                                              boolean onlyShowItemsWithValidDoctor) {
        // Cities are requested under the province key with a Count of 1000, the only tier query
        // here that sets a count.
        return queryGeographyTiers(context,
                responseInterface,
                cultureCode,
                CITY_TIER,
                provinceKey,
                TAG_QUERY_CITY,
                onlyShowItemsWithValidDoctor, 1000);
    }

    public static JsonObjectRequest queryDistrict(Context context,
                                                  NetworkResponseInterface responseInterface,
                                                  String cultureCode,
                                                  String cityKey,
                                                  boolean onlyShowItemsWithValidDoctor) {
        // Districts are looked up under a city key at tier 4, which sends them to
        // QueryGeographyTiersWithAvailableItems.
        return queryGeographyTiers(context,
                responseInterface,
                cultureCode,
                DISTRICT_TIER,
                cityKey,
                TAG_QUERY_DISTRICT,
                onlyShowItemsWithValidDoctor, null);
    }

    /**
     * Shared tier query that returns null when context is null. Otherwise RequestDetail carries
     * TierValue and OnlyShowItemsWithValidDoctor, while ParentKey, CultureInfo, CultureCode and
     * Count are dropped whenever their value is null.
     */
    public static JsonObjectRequest queryGeographyTiers(Context context,
                                                        NetworkResponseInterface responseInterface,
                                                        String cultureCode,
                                                        int tierValue,
                                                        String parentKey,
                                                        String requestTag,
                                                        boolean onlyShowItemsWithValidDoctor,
                                                        Integer count) {

        JsonObjectRequest queryGeographyTiersRequest = null;

        if (context == null) {
            return queryGeographyTiersRequest;
        }
        JSONObject requestObject = new JSONObject();
        Uri.Builder builder;

        JSONObject requestDetailObject = new JSONObject();
        try {
            requestDetailObject.put(TIER_VALUE, tierValue);
            // CultureInfo comes from the device language, not from cultureCode, which is sent
            // separately as CultureCode.
            requestDetailObject.put("CultureInfo", Utils.getLocalLanguage());
            requestDetailObject.put(PARENT_KEY, parentKey);
            requestDetailObject.put(ONLY_SHOW_ITEMS_WITH_VALID_DOCTOR, onlyShowItemsWithValidDoctor);
            requestDetailObject.put("CultureCode", cultureCode);
            requestDetailObject.put("Count", count);
            requestObject.put("RequestDetail", requestDetailObject);
            // Agent is added after RequestDetail, so a put that throws earlier also leaves Agent
            // out; the catch only prints the stack trace.
            requestObject.put("Agent", Common.AGENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.d("REQUEST", NBSJSONObjectInstrumentation.toString(requestObject));

        // 地区层级使用带可用项的查询接口
        if (tierValue == 4) {
            // The test compares against the literal 4, the same value as DISTRICT_TIER, so
            // changing that constant would not change this routing.
            builder = getMethodUri(METHOD_QUERY_GEOGRAPHY_TIERS_WITH_AVAILABLE_ITEMS);
        } else {
            builder = getMethodUri(METHOD_QUERY_GEOGRAPHY_TIERS);
        }

        // The request tag comes from the caller, so province, city and district requests each
        // carry their own TAG_QUERY_* value.
        queryGeographyTiersRequest = RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                builder.toString(),
                requestObject,
                responseInterface,
                requestTag, null);
        return queryGeographyTiersRequest;
    }

}
