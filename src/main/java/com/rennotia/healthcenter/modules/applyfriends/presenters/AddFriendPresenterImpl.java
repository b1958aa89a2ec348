/*
 * Runs a user-relationship search for the apply-friends screen and feeds the parsed results back
 * into that fragment. A search shows the activity's progress dialog and sends the request with
 * this object as the callback. The JSON-object success callback and the error callback each
 * dismiss that dialog and stop the fragment's refresh indicator. A response counts as a success
 * only when its IsSuccess flag is true and it carries a Data array. Otherwise it is routed through
 * onError with code 400, so both failure cases end in the same error message.
 */
package com.rennotia.healthcenter.modules.applyfriends.presenters;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.GetUserRelationshipRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFriendPresenterImpl implements AddFriendPresenter, NetworkResponseInterface {

  private BaseCompatActivity baseCompatActivity;
  private FragmentApplyFriends fragmentApplyFriends;

  public AddFriendPresenterImpl(BaseCompatActivity baseCompatActivity,
      FragmentApplyFriends fragmentApplyFriends) {
    this.baseCompatActivity = baseCompatActivity;
    this.fragmentApplyFriends = fragmentApplyFriends;
  }

  @Override
  public void getUserRelationship(String searchText) {
    baseCompatActivity.showDialog(null);
    GetUserRelationshipRequest.getUserRelationship(baseCompatActivity, this, searchText);
  }

  /**
   * Empty, because only the JSONObject overload below reacts to this request's replies.
   */
  @Override
  public void onSuccess(String tag, Object dataTag, JSONArray response) {

  }

  @Override
  public void onSuccess(String tag, Object dataTag, JSONObject response) {
    baseCompatActivity.dismissDialog();
    fragmentApplyFriends.setRefreshing(false);
    boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
    if (!isSuccess) {
      onError(tag, dataTag, 400, null);
    } else {
      JSONArray data = JsonUtils.getJsonArray(response, "Data");
      if (data == null) {
        onError(tag, dataTag, 400, null);
      } else {
        // Each element of Data becomes a FriendInfo, and the list is handed to the fragment before
        // notifyFriendInfos asks it to redraw, so the redraw sees the new items.
        List<FriendInfo> friendInfos = FriendInfoParser.parseFriendInfos(data);
        fragmentApplyFriends.updateFriendInfos(friendInfos);
        fragmentApplyFriends.notifyFriendInfos();
      }
    }
  }

  @Override
  public void onSuccess(String tag, Object dataTag, String response) {

  }

  @Override
  public void onError(String tag, Object dataTag, int errorCode, VolleyError volleyError) {
    baseCompatActivity.dismissDialog();
    fragmentApplyFriends.setRefreshing(false);
    showException(errorCode);
  }

  /**
   * The code passed in is not consulted, so every failure shows the same string resource in the
   * fragment.
   */
  public void showException(int response) {
    fragmentApplyFriends.showError(
        baseCompatActivity.getString(R.string.login_exception_toast_401));
  }
}
