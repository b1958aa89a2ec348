/*
 * Fetches the invite share texts for FragmentInviteUser and reports the outcome back to it.
 * getSharingInfoForInvitingUser shows the activity's dialog and sends GetSharingInfoRequest with
 * this object as callback. The JSON-object onSuccess and onError both dismiss that dialog. A good
 * answer goes to updateShareText, and any failure to showError.
 */
package com.rennotia.healthcenter.modules.invite.presenters;

import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.invite.fragments.FragmentInviteUser;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.GetSharingInfoRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvitePresenterImpl implements InvitePresenter, NetworkResponseInterface {

    private BaseCompatActivity baseCompatActivity;
    private FragmentInviteUser fragmentInviteUser;

    public InvitePresenterImpl(@NonNull BaseCompatActivity baseCompatActivity, @NonNull FragmentInviteUser fragmentInviteUser) {
        this.baseCompatActivity = baseCompatActivity;
        this.fragmentInviteUser = fragmentInviteUser;
    }

    @Override
    public void getSharingInfoForInvitingUser() {
        baseCompatActivity.showDialog(null);
        GetSharingInfoRequest.getSharingInfoForInvitingUser(baseCompatActivity, this, null);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        baseCompatActivity.dismissDialog();
        // A response whose IsSuccess flag is false is turned into an error with status 400, so the
        // user sees the same toast as on a request failure.
        final boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            // The Data object becomes the map, keyed by app name, that the fragment reads for each
            // invite button.
            final Map<String, String> shareTextMap = JsonUtils.getStringMap(response, "Data");
            fragmentInviteUser.updateShareText(shareTextMap);
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int statusCode, VolleyError error) {
        baseCompatActivity.dismissDialog();
        showException(statusCode);
    }

    public void showException(int statusCode) {
        // The switch has only a default branch, so every status code, including the 400 from
        // onSuccess, shows the same message.
        switch (statusCode) {
            default:
                fragmentInviteUser.showError(baseCompatActivity.getString(R.string.login_exception_toast_401));
        }
    }
}
