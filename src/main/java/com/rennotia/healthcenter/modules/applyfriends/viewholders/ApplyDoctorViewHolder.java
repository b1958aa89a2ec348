/*
 * Binds one FriendInfo row for a doctor in the apply-friends list and turns taps into friend
 * actions. The row shows the name, an optional job title, the avatar and the verification message.
 * The relation type picks which action-button state the base holder shows: accept, awaiting, added
 * or add. Taps on the accept or add button call the fragment's ApplyFriendPresenter directly.
 * Other taps open a doctor detail screen for accepting or adding, keyed by the row's user key.
 */
package com.rennotia.healthcenter.modules.applyfriends.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAccept;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.modules.syncphonebook.viewholders.BaseApplyViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ApplyDoctorViewHolder extends BaseApplyViewHolder {

  /**
   * Supplies the presenter, the signed-in user's display name and the session user key that the
   * click handlers use.
   */
  private FragmentApplyFriends fragmentApplyFriends;

  private TextView tv_name;
  private TextView tv_job_title;
  private TextView tv_verification_message;
  private RoundedImageView riv_avatar;

  public ApplyDoctorViewHolder(View itemView, Activity activity,
      FragmentApplyFriends fragmentApplyFriends) {
    super(itemView, activity);
    this.fragmentApplyFriends = fragmentApplyFriends;
  }

  @Override
  protected void findViews(View rootView) {
    super.findViews(rootView);
    riv_avatar = (RoundedImageView) rootView.findViewById(R.id.riv_avatar);
    tv_name = (TextView) rootView.findViewById(R.id.tv_name);
    tv_job_title = (TextView) rootView.findViewById(R.id.tv_job_title);
    tv_verification_message = (TextView) rootView.findViewById(R.id.tv_verification_message);
    // fl_apply_button is bound by the base class's findViews, so the super call must run first.
    // The cast requires the button's parent to be a LinearLayout, and setMargins gives it a right
    // margin of 20 pixels.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_apply_button
        .getLayoutParams();
    params.setMargins(0, 0, 20, 0);
  }

  protected void setName(String name) {
    tv_name.setText(name);
  }

  protected void setJobTitle(String jobTitle) {
    // A null or empty title hides the field with GONE so it takes no space in the row.
    if (!TextUtils.isEmpty(jobTitle)) {
      tv_job_title.setVisibility(View.VISIBLE);
      tv_job_title.setText(jobTitle);
    } else {
      tv_job_title.setVisibility(View.GONE);
    }
  }

  protected void setVerificationMessage(String verificationMessage) {
    tv_verification_message.setText(verificationMessage);
  }

  protected void setAvatar(String avatarURL) {
    // Loads the avatar as a thumbnail, with default_avatar as the fallback drawable.
    ImageController.setImageThumbnail(riv_avatar, avatarURL, R.drawable.default_avatar);
  }

  @Override
  public void updateView(int position) {
    super.updateView(position);
    // First and last name are joined with no separator, so "Li" and "Wei" show as "LiWei".
    setName(getModel().getFirstName() + getModel().getLastName());
    setJobTitle(getModel().getJobTitle());
    setAvatar(getModel().getAvatarURL());
    setVerificationMessage(getModel().getVerificationMessage());
    // Only the four listed relation types change the button. A null or any other value calls none
    // of the show methods.
    if (getModel().getRelationType() != null) {
      switch (getModel().getRelationType()) {
        case "BtoAPending":
          showTvAccept();
          break;
        case "AtoBPending":
          showTvAwait();
          break;
        case "Friends":
          showTvAdded();
          break;
        case "NoRelation":
          showTvAdd();
          break;
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Reports the click to the tracing agent, then lets the base class handle it before the
    // id-based dispatch below.
    NBSEventTrace.onClickEvent(view);
    super.onClick(view);
    switch (view.getId()) {
      case R.id.tv_invite:
        break;
      case R.id.tv_accept:
        // Accepts with PermissionToTargetAllOpen (7), the current user's display name and a null
        // tag, using this row's user key as the target.
        fragmentApplyFriends.getApplyFriendPresenter()
            .acceptFriend(ApplyFriendPresenter.PermissionToTargetAllOpen,
                fragmentApplyFriends.getGbiUserInfo().getDisplayName(),
                null, getModel().getUserKey());
        break;
      case R.id.tv_add:
        // Sends a request from the session user's key to this row's key, with default permission
        // 7, no verification message and the show flag set to true.
        fragmentApplyFriends.getApplyFriendPresenter()
            .addFriend(null, fragmentApplyFriends.getSessionInfo().getUserKey(),
                getModel().getUserKey(),
                ApplyFriendPresenter.permission, null, true);
        break;
      default:
        // Taps outside the buttons open a detail screen only for BtoAPending (the accept view) and
        // NoRelation (the add view). AtoBPending and Friends rows do nothing.
        if (getModel().getRelationType() == null) break;
        switch (getModel().getRelationType()) {
          case "BtoAPending":
            // 查看详情接受逻辑
            Intent i = DetailActivity.makeIntent(activity,
                FragmentDoctorDetailAccept.class.getName(),
                FragmentDoctorDetailAccept.makeArguments(getModel().getUserKey()));
            activity.startActivity(i);
            break;
          case "NoRelation":
            Intent intent = DetailActivity.makeIntent(activity,
                FragmentDoctorDetailAdd.class.getName(),
                FragmentDoctorDetailAdd.makeArguments(getModel().getUserKey()));
            activity.startActivity(intent);
            break;
          case "AtoBPending":
            break;
          case "Friends":
            break;
        }
    }
  }

  @Override
  public FriendInfo getModel() {
    // Narrows the base model to FriendInfo, so the adapter must bind FriendInfo items to this
    // holder.
    return ((FriendInfo) super.getModel());
  }
}
