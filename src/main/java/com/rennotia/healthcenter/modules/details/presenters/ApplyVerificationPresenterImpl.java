/*
 * Fetches a verification message over the network and hands it to the detail fragment, showing a
 * progress dialog while the call runs. getVerificationMessage shows the dialog and starts the
 * request with this presenter as the callback. The JSONObject onSuccess closes the dialog, checks
 * the IsSuccess flag and, for the GetVerificationMessage tag, passes the Data string to the
 * fragment. A false flag and a network failure both end in onError, which closes the dialog and
 * shows one fixed error string.
 */
package com.rennotia.healthcenter.modules.details.presenters;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.details.doctor.BaseFragmentDetail;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.ApplyFriendsRequests;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyVerificationPresenterImpl implements ApplyVerificationPresenter , NetworkResponseInterface {

    private BaseCompatActivity baseCompatActivity;
    private BaseFragmentDetail baseFragmentDetail;

    public ApplyVerificationPresenterImpl(BaseCompatActivity baseCompatActivity, BaseFragmentDetail baseFragmentDetail) {
        this.baseCompatActivity = baseCompatActivity;
        this.baseFragmentDetail = baseFragmentDetail;
    }

    /***
     * 获取验证消息
     */
    @Override
    public void getVerificationMessage(String mFriendUserKey) {
        baseCompatActivity.showDialog(null);
        // This presenter is passed as the callback, so the reply is handled by the onSuccess and
        // onError methods below.
        ApplyFriendsRequests.getVerificationMessage(baseCompatActivity, this, mFriendUserKey, null);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(final String tag, Object dataTag, JSONObject jsonObject) {
        baseCompatActivity.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        if (!isSuccess) {
            // A false IsSuccess flag is reported as status 400 with no Volley error, so it takes
            // the same path as a network failure.
            this.onError(tag, dataTag, 400, null);
        } else {
            // Both the tag and a non-null fragment are required; otherwise a successful reply
            // updates nothing.
            if (TextUtils.equals(tag, "GetVerificationMessage")&& baseFragmentDetail!= null) {
                String verificationMessage = JsonUtils.getString(jsonObject,"Data");
                baseFragmentDetail.updateVerificationMessage(verificationMessage);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int httpStatusCode, VolleyError volleyError) {
        baseCompatActivity.dismissDialog();
        showException(httpStatusCode);
    }
    /**
     * The status code is not read, so every failure shows the same string resource.
     */
    public void showException(int statusCode) {
        baseFragmentDetail.showError(baseCompatActivity.getString(R.string.login_exception_toast_401));
    }
}
