/*
 * Builds location lookups. getAreasList queries QueryCountryInfo by key and keyword.
 * queryProvince, queryCity and queryDistrict each call queryGeographyTiers with a fixed tier
 * number, a parent key and their own tag. These bodies start from an empty JSONObject rather than
 * makeBasicRequestObject, so the top level carries only Agent and RequestDetail. queryCity takes a
 * province key and queryDistrict takes a city key, so a drill-down runs province, then city, then
 * district, with each response arriving under its own tag.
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

import org.json.JSONObject;

public class QuickMsgRequest extends BaseRequest {

    public static final String QUERY_COUNTRY_INFO = "QueryCountryInfo";
    public static final String TAG_QUERY_COUNTRY_INFO = "TAG_QUERY_COUNTRY_INFO";
    public static final String PARENT_KEY = "ParentKey";
    public static final String COUNT = "Count";
    public static final String KEY_WORD = "Keyword";

    public static final String METHOD_QUERY_GEOGRAPHY_TIERS = "QueryGeographyTiers";
    public static final String TAG_QUERY_PROVINCE = "TAG_QUERY_PROVINCE";
    public static final String TAG_QUERY_CITY = "TAG_QUERY_CITY";
    public static final String TAG_QUERY_DISTRICT = "TAG_QUERY_DISTRICT";
    public static final String TIER_VALUE = "TierValue";

    /**
     * Tier numbers are sent as TierValue. For example, queryCity sends 3 with the province key as
     * ParentKey, and queryDistrict sends 4 with the city key.
     */
    public static final int PROVINCE_TIER = 2;
    public static final int CITY_TIER = 3;
    public static final int DISTRICT_TIER = 4;


    /**
     * 获取区域列表
     *
     * @param context                  上下文函数
     * @param networkResponseInterface 接口
     * @param count                    拉取数量
     * @param key                      key
     * @param keyword                  关键字
     */
    public static JsonObjectRequest getAreasList(Context context, NetworkResponseInterface networkResponseInterface,
                                                 int count, String key, String keyword) {
        JSONObject data = null;
        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            // The body starts empty, unlike requests built on makeBasicRequestObject. Only Agent
            // is added at the top level.
            data = new JSONObject();
            Uri.Builder builder = getMethodUri(QUERY_COUNTRY_INFO);
            JSONObject request = new JSONObject();
            try {
                data.put("Agent", Common.AGENT);
                request.put(COUNT, count);
                request.put("CultureInfo", Utils.getLocalLanguage());
                // "Key" holds the caller's key argument, sent alongside Count, CultureInfo and
                // Keyword. A null key or keyword is simply left out by put.
                request.put("Key", key);
                request.put(KEY_WORD, keyword);
                data.put("RequestDetail", request);
            } catch (Exception e) {

            }
            // The request is built even if a put threw. It is returned rather than discarded, so
            // callers keep a handle to it.
            jsonObjectRequest = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    builder.toString(),
                    data,
                    networkResponseInterface,
                    TAG_QUERY_COUNTRY_INFO,
                    null);
        }
        // The result is null when context is null.
        return jsonObjectRequest;
    }


    public static void queryProvince(Context context, NetworkResponseInterface networkResponseInterface) {
        // The province lookup passes a null parent key. Since org.json's put drops a null value,
        // RequestDetail then carries only TierValue 2 and CultureInfo.
        queryGeographyTiers(context, networkResponseInterface, PROVINCE_TIER, null, TAG_QUERY_PROVINCE);
    }

    public static void queryCity(Context context, NetworkResponseInterface networkResponseInterface, String provinceKey) {
        queryGeographyTiers(context, networkResponseInterface, CITY_TIER, provinceKey, TAG_QUERY_CITY);
    }

    public static void queryDistrict(Context context, NetworkResponseInterface networkResponseInterface, String cityKey) {
        queryGeographyTiers(context, networkResponseInterface, DISTRICT_TIER, cityKey, TAG_QUERY_DISTRICT);
    }

    public static void queryGeographyTiers(Context context, NetworkResponseInterface networkResponseInterface, int tierValue,
                                            String parentKey, String tag) {
        JSONObject data = new JSONObject();

        try {
            JSONObject request = new JSONObject();
            request.put(TIER_VALUE, tierValue);
            request.put("CultureInfo", Utils.getLocalLanguage());
            request.put(PARENT_KEY, parentKey);
            data.put("RequestDetail", request);
            // Agent is added last, inside the same try as the detail. If building the detail
            // throws, Agent is skipped as well and the body may be completely empty.
            data.put("Agent", Common.AGENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The full body is logged under the tag REQUEST before sending.
        Log.d("REQUEST", data.toString());
        // The tag argument is what tells province, city and district responses apart, because all
        // three use the same method URL.
        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                getMethodUri(METHOD_QUERY_GEOGRAPHY_TIERS).toString(),
                data,
                networkResponseInterface,
                tag,
                null);
    }

}
