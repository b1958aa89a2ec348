/*
 * Loads a user's details over the network and pushes the parsed result into the detail fragment.
 * getUserDetails shows a progress dialog and sends the request with this presenter as the
 * callback. The JSONObject onSuccess closes the dialog, checks IsSuccess, reads the Data object
 * and parses it into a FriendInfo. A false flag or a null Data object goes to onError, which
 * closes the dialog and shows a fixed error string.
 */
package com.rennotia.healthcenter.modules.details.presenters;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.details.doctor.BaseFragmentDetail;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.GetUserDetailsRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDetailPresenterImpl implements NetworkResponseInterface,GetUserDetailPresenter {

    private BaseCompatActivity baseCompatActivity;
    private BaseFragmentDetail baseFragmentDetailDetail;

    public FragmentDetailPresenterImpl(BaseCompatActivity baseCompatActivity,BaseFragmentDetail baseFragmentDetailDetail){
        this.baseCompatActivity =baseCompatActivity;
        this.baseFragmentDetailDetail =baseFragmentDetailDetail;
    }
    /***
     *获取好友详情
     * @param friendUserKey
     */
    @Override
    public void getUserDetails(String friendUserKey,EMMessage emMessage) {
        // The emMessage argument is not used; only the user key goes into the request.
        baseCompatActivity.showDialog(null);
        GetUserDetailsRequest.getUserDetail(baseCompatActivity, this, friendUserKey, null);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        baseCompatActivity.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        //失败
        if(!isSuccess){
            this.onError(tag, dataTag, 400, null);
        }else{
            JSONObject json_Data=JsonUtils.getJsonObject(jsonObject,"Data");
            // A null Data object is reported like a false flag, as status 400 with no Volley
            // error.
            if (json_Data ==null){
                this.onError(tag, dataTag, 400, null);
            }else{
                FriendInfo friendInfo = FriendInfoParser.parseFriendInfo(json_Data);
                // The same parsed instance is both stored on the fragment and used to refresh its
                // view.
                baseFragmentDetailDetail.setFriendInfo(friendInfo);
                baseFragmentDetailDetail.updateDetail(friendInfo);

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
        baseFragmentDetailDetail.showError(baseCompatActivity.getString(R.string.login_exception_toast_401));
    }
}
