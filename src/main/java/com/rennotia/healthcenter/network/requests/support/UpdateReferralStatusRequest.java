package com.rennotia.healthcenter.network.requests.support;

import android.content.Context;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;

import org.json.JSONObject;

/**
 * 更新转诊状态的请求
 */
public class UpdateReferralStatusRequest extends BaseRequest
{
    public static final String UPDATE_REFERRAL_STATUS = "UpdateReferralStatus";
    public static final String TAG_UPDATE_REFERRAL_STATUS = "TAG_UPDATE_REFERRAL_STATUS";
    public static final String REFERRAL_ID = "ReferralId";
    public static final String STATUS_DESC = "StatusDesc";

    /**
     * 发起更新转诊状态的请求
     *
     * @param context           Context
     * @param listener          NetworkResponseInterface
     * @param referralId        转诊ID
     * @param statusDesc        状态
     */
    public static void updateReferralStatus(
            Context context,
            NetworkResponseInterface listener,
            int referralId,
            String statusDesc)
    {
        // There is no null check on context, and the built request is not returned to the caller.
        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject requestDetailObject = new JSONObject();

        try {
            // The int id always goes in. A null statusDesc is dropped by put, and the detail then
            // carries only ReferralId.
            requestDetailObject.put(REFERRAL_ID, referralId);
            requestDetailObject.put(STATUS_DESC, statusDesc);
            requestObject.put("RequestDetail", requestDetailObject);

        } catch (Exception ex) {
            // Do nothing
        }
        // The tag is TAG_UPDATE_REFERRAL_STATUS, not the method name string used in the URI.
        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                getMethodUri(UPDATE_REFERRAL_STATUS).toString(),
                requestObject,
                listener,
                TAG_UPDATE_REFERRAL_STATUS,
                null);
    }
}
