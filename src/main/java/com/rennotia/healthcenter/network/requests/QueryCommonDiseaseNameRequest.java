/*
 * Builds and returns a POST request for the QueryCommonDiseaseName method, searching disease names
 * by keyword in the device's language. The caller's keyword also goes into the object-tag slot
 * next to the fixed TAG_QUERY_COMMON_DISEASE_NAME. A null context yields null and nothing is
 * built.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Utils;

import org.json.JSONObject;

public class QueryCommonDiseaseNameRequest extends BaseRequest {
    public static final String METHOD_QUERY_COMMON_DISEASE_NAME = "QueryCommonDiseaseName";
    public static final String TAG_QUERY_COMMON_DISEASE_NAME = "TAG_QUERY_COMMON_DISEASE_NAME";

    /**
     * 获取常见疾病列表
     * @param context 上下文函数
     * @param networkResponseInterface 接口
     * @param keyword 名字
     * */
    public static JsonObjectRequest getCommonDiseaseNameList(Context context, NetworkResponseInterface networkResponseInterface,
                                                             String keyword, boolean ismain) {
        JSONObject data = null;

        // The body is built only when there is a context. Otherwise the method returns null, so
        // callers must check the result before using it.
        if (context != null) {
            data = makeBasicRequestObject(context);
            Uri.Builder builder = getMethodUri(METHOD_QUERY_COMMON_DISEASE_NAME);
            JSONObject request = new JSONObject();
            try {
                request.put("Keyword", keyword);
                request.put("IsMain", ismain);
                request.put("CultureInfo", Utils.getLocalLanguage());
                // Count and OrderDesc are fixed at 512 and 0 for every call. Only Keyword and
                // IsMain vary with the caller, and CultureInfo follows the device language.
                request.put("Count", 512);
                request.put("OrderDesc", 0);
                data.put("RequestDetail", request);
            }catch (Exception e){}
            // keyword is passed in the object-tag position. If any put above threw, the exception
            // is dropped and the request is still built with the fields added so far, possibly
            // with no RequestDetail.
            return RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    builder.toString(),
                    data,
                    networkResponseInterface,
                    TAG_QUERY_COMMON_DISEASE_NAME,
                    keyword,
                    null);
        } else {
            return null;
        }
    }
}
