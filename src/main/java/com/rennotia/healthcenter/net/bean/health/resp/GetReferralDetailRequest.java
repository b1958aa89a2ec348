/*
 * Builds a Volley POST to the GetReferralDetail endpoint that asks for one referral by its numeric
 * id. The id goes into a RequestDetail object nested in the base body from BaseRequest, and
 * RequestFactory wraps the result with the listener and TAG_NAME.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;

import org.json.JSONObject;

public class GetReferralDetailRequest extends BaseRequest {

    public static final String TAG_NAME = "GetReferralDetail";

    public static final String REFERRAL_ID = "ReferralId";

    public static final String METHOD_NAME = "GetReferralDetail";

    public static JsonObjectRequest makeRequest(final Context ctx, final NetworkResponseInterface listener,
            int referralId) {

        // Here requestDetail holds the outer base body and json the inner detail object, the
        // reverse of what the names suggest.
        JSONObject requestDetail = makeBasicRequestObject(ctx);
        JSONObject json = new JSONObject();
        try {
            json.put(REFERRAL_ID, referralId );
            requestDetail.put("RequestDetail", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RequestFactory.makeObjectRequest(ctx, Method.POST,
                getMethodUri(METHOD_NAME).toString(), requestDetail, listener,
                TAG_NAME, null);
    }
}
