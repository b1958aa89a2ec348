/*
 * Sends friend-connection requests (add, accept, reject and delete) and reacts to their JSON
 * replies on behalf of one activity and one fragment. Each action shows the activity's progress
 * dialog and passes this object to ApplyFriendsRequests as the callback; the JSON-object success
 * callback and onError both dismiss that dialog. Successful replies are dispatched first by the
 * host fragment's type and then by request tag. A detail fragment closes the activity, a
 * refreshable fragment reloads, and other fragments get tag-specific handling. A reply whose
 * IsSuccess is false is turned into onError with code 400, which shows a single error toast.
 */
package com.rennotia.healthcenter.modules.applyfriends.presenters;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentRefresh;
import com.rennotia.healthcenter.modules.chat.ChatMessageTypeEnum;
import com.rennotia.healthcenter.modules.details.doctor.BaseFragmentDetail;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.ApplyFriendsRequests;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyFriendPresenterImpl implements NetworkResponseInterface, ApplyFriendPresenter {

  private BaseCompatActivity baseCompatActivity;
  private BaseCompatFragment baseFragment;

  public ApplyFriendPresenterImpl(@NonNull BaseCompatActivity baseCompatActivity,
      @NonNull BaseCompatFragment baseFragment) {
    this.baseCompatActivity = baseCompatActivity;
    this.baseFragment = baseFragment;
  }

  @Override
  public void addFriend(String tag, String operatorKey, String userKey, int permission,
      String verificationMessage, Boolean shownotification) {
    baseCompatActivity.showDialog(null);
    ApplyFriendsRequests.addFriend(baseCompatActivity, this, tag, operatorKey, userKey, permission,
        verificationMessage, shownotification);
  }

  /**
   * 接受好友请求(BtoAPending为对方主动添加)
   *
   * @param permission 权限
   * @param displayName 名称
   * @param tag 标记
   * @param UserKey userKey
   */
  @Override
  public void acceptFriend(int permission, String displayName, String tag, String UserKey) {
    baseCompatActivity.showDialog(null);
    // UserKey fills two argument positions of the accept request, and the tag is forwarded as
    // given; the view holders pass null for it.
    ApplyFriendsRequests.acceptFriend(baseCompatActivity, this, permission, displayName, tag,
        UserKey, UserKey);
  }

  /**
   * 拒绝好友请求(BtoAPending为对方主动添加, 我删除请求)
   *
   * @param permission 权限
   * @param displayName 名称
   * @param tag 标记
   * @param UserKey userKey
   */
  @Override
  public void rejectFriend(int permission, String displayName, String tag, String UserKey) {
    baseCompatActivity.showDialog(null);
    // As with accept, the same key fills both key arguments of the reject request.
    ApplyFriendsRequests.rejectFriend(baseCompatActivity, this, permission, displayName, tag,
        UserKey, UserKey);
  }

  /**
   * 删除好友(我删除对方为好友)
   *
   * @param UserKey userKey
   */
  @Override
  public void deleteFriend(String UserKey) {
    baseCompatActivity.showDialog(null);
    // The same key fills both key arguments of the delete request.
    ApplyFriendsRequests.deleteFriend(baseCompatActivity, this, UserKey, UserKey);
  }

  /**
   * Empty; replies to these requests are handled only by the JSONObject overload.
   */
  @Override
  public void onSuccess(String tag, Object dataTag, JSONArray response) {

  }

  @Override
  public void onSuccess(String tag, Object dataTag, JSONObject response) {
    baseCompatActivity.dismissDialog();
    boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
    if (!isSuccess) {
      onError(tag, dataTag, 400, null);
    } else {
      // An accepted request with a dataTag sends a custom AddFriendResponse chat message with the
      // accept text. The dataTag is cast to String and every hyphen is removed first, so
      // "ab-cd-ef" becomes "abcdef".
      if (TextUtils.equals(tag, "ResponseUserConnectionRequestAccept")
          && dataTag != null) {
        baseFragment
            .sendCustomMussage(ChatMessageTypeEnum.AddFriendResponse.toString(),
                baseCompatActivity.getResources().getString(R.string.str_accept_msg),
                ((String) dataTag).replace("-", ""));
      }
      // The fragment's type decides first, whatever the tag. A detail fragment closes the activity
      // and a refreshable one reloads; only other fragments fall through to the tag checks below.
      if (baseFragment instanceof BaseFragmentDetail) {
        baseCompatActivity.finish();
      } else if (baseFragment instanceof FragmentRefresh) {
        ((FragmentRefresh) baseFragment).onRefresh();
      } else {
        if (TextUtils.equals(tag, "ResponseUserConnectionRequestReject")) {
          if (baseFragment instanceof BaseFragmentDetail) {
            baseCompatActivity.finish();
          } else if (baseFragment instanceof FragmentRefresh) {
            ((FragmentRefresh) baseFragment).onRefresh();
          }
        } else if (TextUtils.equals(tag, "CreateUserConnection")) {
          // For CreateUserConnection the dataTag is unboxed as a boolean. True shows the sent
          // toast, false shows the send-failed toast, and the activity closes in both cases.
          if ((boolean) dataTag) {
            baseCompatActivity.showToast(R.string.con_sent);
            baseCompatActivity.finish();
          } else {
            baseCompatActivity.showToast(R.string.con_send_failed);
            baseCompatActivity.finish();
          }
        } else if (TextUtils.equals(tag, "RemoveUserConnection")) {
          if (dataTag instanceof String) {
            String userKey = (String) dataTag;
            FriendInfo friendInfo = new FriendInfo();
            friendInfo.setUserKey(userKey);
          }
          if (baseFragment instanceof BaseFragmentDetail) {
            baseCompatActivity.finish();
          }
        }
      }
    }
  }

  /**
   * Empty; string replies are not handled here.
   */
  @Override
  public void onSuccess(String tag, Object dataTag, String response) {

  }

  @Override
  public void onError(String tag, Object dataTag, int errorCode, VolleyError volleyError) {
    baseCompatActivity.dismissDialog();
    showException(errorCode);
  }

  /**
   * The code argument is ignored, so every failure shows the same string resource as a toast.
   */
  public void showException(int response) {
    baseCompatActivity
        .showToast(baseCompatActivity.getString(R.string.login_exception_toast_401));
  }
}
