/*
 * Binds one FriendInfo row for a patient in the apply-friends list and turns taps into friend
 * actions. The row shows the name, the avatar and the verification message. The relation type
 * selects the accept, awaiting, added or add button state from the base holder. The whole row is
 * registered as a click target, so a row tap reaches onClick's relation-type branch and opens a
 * patient detail screen for accepting or adding. The accept and add buttons call the fragment's
 * ApplyFriendPresenter instead.
 */
package com.rennotia.healthcenter.modules.applyfriends.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAccept;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAdd;
import com.rennotia.healthcenter.modules.syncphonebook.viewholders.BaseApplyViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ApplyPatientViewHolder extends BaseApplyViewHolder {

  /**
   * Source of the presenter, the display name and the session user key used when a button is
   * tapped.
   */
  private FragmentApplyFriends fragmentApplyFriends;

  private TextView tv_name;
  private TextView tv_verification_message;
  private RoundedImageView riv_avatar;

  public ApplyPatientViewHolder(View itemView, Activity activity,
      FragmentApplyFriends fragmentApplyFriends) {
    super(itemView, activity);
    this.fragmentApplyFriends = fragmentApplyFriends;
  }

  @Override
  protected void findViews(View rootView) {
    super.findViews(rootView);
    tv_name = (TextView) rootView.findViewById(R.id.tv_name);
    tv_verification_message = (TextView) rootView.findViewById(R.id.tv_verification_message);
    riv_avatar = (RoundedImageView) rootView.findViewById(R.id.riv_avatar);

    // fl_apply_button is bound by the base class's findViews, so the super call comes first. The
    // cast assumes a LinearLayout parent, and the button gets a 20-pixel right margin.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_apply_button
        .getLayoutParams();
    params.setMargins(0, 0, 20, 0);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    // Makes the row itself clickable, so a tap whose id matches neither button falls to the
    // relation-type switch in onClick.
    rootView.setOnClickListener(this);
  }

  @Override
  public void updateView(int position) {
    super.updateView(position);
    // First and last name are joined with no separator, so "Li" and "Wei" show as "LiWei".
    setName(getModel().getFirstName() + getModel().getLastName());
    setAvatar(getModel().getAvatarURL());
    setVerificationMessage(getModel().getVerificationMessage());
    // Only BtoAPending, AtoBPending, Friends and NoRelation set a button state. Null or other
    // values leave it untouched by this method.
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

  protected void setName(String name) {
    tv_name.setText(name);
  }

  protected void setAvatar(String avatarURL) {
    // Loads the avatar as a thumbnail, with default_avatar as the fallback drawable.
    ImageController.setImageThumbnail(riv_avatar, avatarURL, R.drawable.default_avatar);
  }

  protected void setVerificationMessage(String verificationMessage) {
    tv_verification_message.setText(verificationMessage);
  }

  @Override
  public FriendInfo getModel() {
    // Narrows the base model to FriendInfo, so only FriendInfo items may be bound to this holder.
    return ((FriendInfo) super.getModel());
  }

  @Override
  public void onClick(View view) {
    NBSEventTrace.onClickEvent(view);
    super.onClick(view);
    super.onClick(view);
    switch (view.getId()) {
      case R.id.tv_invite:
        break;
      case R.id.tv_accept:
        // Accepts with PermissionToTargetAllOpen (7), the current user's display name and a null
        // tag, targeting this row's user key.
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
        // A row tap opens the patient accept screen for BtoAPending or the add screen for
        // NoRelation, each built from the row's user key. AtoBPending and Friends rows stay put.
        if (getModel().getRelationType() == null) break;
        switch (getModel().getRelationType()) {
          case "BtoAPending":
            // 查看详情接受逻辑
            Intent i = DetailActivity
                .makeIntent(activity, FragmentPatientDetailAccept.class.getName(),
                    FragmentPatientDetailAccept.makeArguments(getModel().getUserKey()));
            activity.startActivity(i);
            break;
          case "NoRelation":
            Intent intent = DetailActivity
                .makeIntent(activity, FragmentPatientDetailAdd.class.getName(),
                    FragmentPatientDetailAdd.makeArguments(getModel().getUserKey()));
            activity.startActivity(intent);
            break;
          case "AtoBPending":
            break;
          case "Friends":
            break;
        }
    }
  }
}
