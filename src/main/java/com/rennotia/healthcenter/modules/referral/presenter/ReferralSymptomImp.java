/*
 * Loads a referral's base information for the symptom screen and passes the parsed result to its
 * manager. getReferralInfo shows a progress dialog and sends the request with this object as the
 * callback. onSuccess closes the dialog and checks IsSuccess; for the GetReferralBaseInfo tag it
 * parses Data and hands it on. onError only closes the dialog.
 */
package com.rennotia.healthcenter.modules.referral.presenter;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.referral.ThreadPool;
import com.rennotia.healthcenter.modules.referral.fragments.ReferralSymptomManager;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.support.GetReferralBaseInfoParser;
import com.rennotia.healthcenter.network.requests.support.GetReferralBaseInfoRequest;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功    能：处理转诊症状数据逻辑
 */
public class ReferralSymptomImp implements NetworkResponseInterface, ReferralSymptomPresenter {
    private BaseCompatActivity activity;
    private ReferralSymptomManager referralManager;

    public ReferralSymptomImp(BaseCompatActivity activity, ReferralSymptomManager referralManager) {
        this.activity = activity;
        this.referralManager = referralManager;
    }


    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        activity.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        // A false IsSuccess is treated as an error with code 400, which only closes the dialog; no
        // message is shown.
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            // Any other tag is ignored.
            switch (tag) {
                case "GetReferralBaseInfo":
                    JSONObject referralInfoObject = JsonUtils.getJsonObject(response, "Data");
                    referralManager.setReferralInfo(GetReferralBaseInfoParser.parseReferralInfo(referralInfoObject));
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError error) {
        // Failures are silent here: no toast is shown, unlike the referral detail presenter.
        activity.dismissDialog();
    }


    @Override
    public void uploadPictures(ArrayList<Bitmap> dataSource) {
        int count = CollectionUtils.size(dataSource);
        // An empty list returns before any pool is fetched.
        if (count == 0)
            return;
        ThreadPool threadPool = ThreadPool.getThreadPool(3);
        for (int i = 0; i < count; i++) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        threadPool.destroy();
    }

    @Override
    public void getReferralInfo(int referralKey) {
        // The dialog stays up until the reply reaches onSuccess or onError.
        activity.showDialog(null);
        GetReferralBaseInfoRequest.makeRequest(activity, this, referralKey);
    }
}
