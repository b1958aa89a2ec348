/*
 * Loads a list of users for a tag and gives it to TCMDoctorListManager, recording the last user's
 * key for the next request. getUserByTag sends the request with this object as the callback.
 * onSuccess checks IsSuccess and the "Data" array, parses the array into FriendInfo objects,
 * stores the last key and then sets the list. Every failure goes through onError, which first
 * calls uploadFail and then shows a toast chosen by code.
 */
package com.rennotia.healthcenter.modules.center.presenters;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.center.fragments.TCMDoctorListManager;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.find.GetUserByTagRequest;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCMDoctorListImp implements NetworkResponseInterface, TCMDoctorListPresenter {
    private Activity mActivity;
    private TCMDoctorListManager mTcmDoctorListManager;

    public static final String LAST_ITEM_KEY = "LastItemKey";

    public TCMDoctorListImp(final Activity activity, final TCMDoctorListManager tcmDoctorListManager) {
        this.mActivity = activity;
        this.mTcmDoctorListManager = tcmDoctorListManager;
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        if (!isSuccess) {
            // On failure the server's own "Code" value is passed on, so onError can choose a
            // specific message.
            onError(tag, dataTag, JsonUtils.getInt(jsonObject, "Code"), null);
        } else {
            JSONArray data = JsonUtils.getJsonArray(jsonObject, "Data");
            // A successful reply without a "Data" array is treated as a failure with the reply's
            // Code.
            if (data == null) {
                onError(tag, dataTag, JsonUtils.getInt(jsonObject, "Code"), null);
            } else {
                Log.i("tcm_debug", data.toString());
                List<FriendInfo> friendInfos = FriendInfoParser.parseFriendInfos(data);
                // The key is stored only when the list has items, so an empty result keeps the
                // earlier last key; setDoctorList is called either way.
                int size = CollectionUtils.size(friendInfos);
                if (size > 0) {
                    mTcmDoctorListManager.setLastKey(friendInfos.get(size - 1).getUserKey());
                }
                mTcmDoctorListManager.setDoctorList(friendInfos);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    /**
     * uploadFail runs before the toast for every code; only 102 and 400 have their own message.
     * error is null when this is called from onSuccess.
     */
    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError error) {
        mTcmDoctorListManager.uploadFail();
        switch (errorCode) {
            case 102:
                showToast(R.string.login_exception_toast_102);
                break;

            case 400:
                showToast(R.string.toast_exception_code_400);
                break;

            default:
                showToast(R.string.dose_history_empty_data);
                break;
        }
    }

    private void showToast(int toast) {
        Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUserByTag(String itemTag, String lastItemId) {
        // This object is the callback, so the reply comes back through the JSONObject onSuccess or
        // through onError.
        GetUserByTagRequest.makeRequest(mActivity, this, itemTag, lastItemId, 20);
    }
}
