/*
 * Sends the two friend-permission requests and routes their replies to the detail fragment,
 * showing a progress dialog while each call runs. Both requests share one JSONObject onSuccess,
 * which first checks IsSuccess and that Data is an array, then tells the replies apart by tag.
 * Only a QueryUserSummaryByConnection reply changes the fragment: the PermissionByTarget value of
 * the first Data element sets its permission switches. An UpdateUserConnection reply that passes
 * both checks only closes the dialog. Every failure path ends in onError, which closes the dialog
 * and shows one fixed error string.
 */
package com.rennotia.healthcenter.modules.details.presenters;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.details.doctor.BaseFragmentDetail;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.FriendPermissionRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendPermissionPresenterImpl implements FriendPermissionPresenter, NetworkResponseInterface {

    private BaseCompatActivity baseCompatActivity;
    private BaseFragmentDetail baseFragmentDetail;

    public FriendPermissionPresenterImpl(BaseCompatActivity baseCompatActivity, BaseFragmentDetail baseFragmentDetail) {
        this.baseCompatActivity = baseCompatActivity;
        this.baseFragmentDetail = baseFragmentDetail;
    }

    /**
     * * 查询用户概要信息通过与登录者关系
     */
    @Override
    public void queryUserSummaryByConnection(int functionalRole, int inviteType, String userKey) {
        // Each request shows the dialog first; onSuccess closes it on entry and onError closes it
        // on failure.
        baseCompatActivity.showDialog(null);
        FriendPermissionRequest.queryUserSummaryByConnection(baseCompatActivity, this, functionalRole, inviteType, userKey, null);
    }

    /**
     * * 更新患者用户关系
     */
    @Override
    public void updateUserConnection(String fromUserKey, String toUserKey, int permissionByToUser, int permissionToToUser) {
        baseCompatActivity.showDialog(null);
        FriendPermissionRequest.updateUserConnection(baseCompatActivity, this, fromUserKey, toUserKey, permissionByToUser, permissionToToUser, null);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        baseCompatActivity.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        if (!isSuccess) {
            this.onError(tag, dataTag, 400, null);
        } else {
            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "Data");
            // The array check applies to both tags, so an update reply without a Data array is
            // shown as an error even when IsSuccess is true.
            if (jsonArray == null) {
                this.onError(tag, dataTag, 400, null);
            } else {
                if (TextUtils.equals(tag, "UpdateUserConnection")) {
                } else if (TextUtils.equals(tag, "QueryUserSummaryByConnection")) {
                    try {
                        // Only the first element is read. An empty array throws JSONException,
                        // which is reported as an error: the switches keep their state and the
                        // error is shown.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        // getInt also throws JSONException when PermissionByTarget is missing or
                        // not numeric, and the catch below reports that the same way as an empty
                        // array.
                        baseFragmentDetail.updatePermissionSwitchers(jsonObject1.getInt("PermissionByTarget"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.onError(tag, dataTag, 400, null);
                    }

                }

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
