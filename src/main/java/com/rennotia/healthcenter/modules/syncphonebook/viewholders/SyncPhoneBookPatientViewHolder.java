/*
 * Binds one phone-book contact row, backed by a FriendInfo model, to a name, a thumbnail avatar
 * and one action control picked from the contact's relation type. Clicks are routed by view id:
 * invite opens a dialog, accept goes straight through the shared presenter, add opens the
 * verification-message screen, and any other click on the row may open a patient detail screen.
 * The action controls are inherited from the base class, and the shown/hidden state comes from its
 * showTv methods.
 */
package com.rennotia.healthcenter.modules.syncphonebook.viewholders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAccept;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAdd;
import com.rennotia.healthcenter.modules.syncphonebook.dialogs.InviteDialog;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SyncPhoneBookPatientViewHolder extends BaseApplyViewHolder {
    private TextView tv_name;
    private ImageView riv_avatar;
    private ApplyFriendPresenter applyFriendPresenter;

    private BaseCompatActivity baseCompatActivity;
    private FragmentSyncPhoneBook fragmentSyncPhoneBook;
    /**
     * Held for the whole list rather than per row; its names, not the contact's, go into the
     * accept call and the verification text.
     */
    private GbiUserInfo gbiUserInfo;

    public SyncPhoneBookPatientViewHolder(View itemView, BaseCompatActivity baseCompatActivity, FragmentSyncPhoneBook fragmentSyncPhoneBook, GbiUserInfo gbiUserInfo, ApplyFriendPresenter applyFriendPresenter) {
        super(itemView, baseCompatActivity);
        this.baseCompatActivity = baseCompatActivity;
        this.fragmentSyncPhoneBook = fragmentSyncPhoneBook;
        this.gbiUserInfo = gbiUserInfo;
        this.applyFriendPresenter = applyFriendPresenter;
    }

    @Override
    public FriendInfo getModel() {
        // Narrows the base model to FriendInfo; binding a different model type to this holder
        // fails here with ClassCastException.
        return (FriendInfo) super.getModel();
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        riv_avatar = (ImageView) itemView.findViewById(R.id.riv_avatar);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // tv_invite, tv_accept and tv_add are inherited fields, not looked up in findViews here;
        // all three route back to onClick below.
        tv_invite.setOnClickListener(this);
        tv_accept.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Base handling runs before the id switch, so whatever it does for a click happens in
        // addition to the cases below.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_invite:
                InviteDialog.makeDialog(baseCompatActivity, getModel(), fragmentSyncPhoneBook);
                break;
            case R.id.tv_accept:
                // Accepts the pending request at once with no message screen, sending
                // PERMISSION_TO_TARGET, this user's display name and the contact's user key.
                applyFriendPresenter.acceptFriend(FragmentApplyVerification.PERMISSION_TO_TARGET, gbiUserInfo.getDisplayName(), null, getModel().getUserKey());
                break;
            case R.id.tv_add:
                // Opens the verification screen prefilled with the message string followed
                // directly by first name then last name, with no separator added; the contact's
                // user key travels in the arguments as the target.
                intent = DetailActivity.makeIntent(activity, FragmentApplyVerification.class.getName(),
                        FragmentApplyVerification.makeArguments(R.string.verification, R.string.verification_hint,
                                activity.getString(R.string.verification_message) + gbiUserInfo.getFirstName() + gbiUserInfo.getLastName()
                                , null, getModel().getUserKey()));
                activity.startActivity(intent);
                break;
            default:
                // Click on the item itself opens the patient detail matching the relation
                if (TextUtils.equals(getModel().getRelationType(), "NoRelation")) {
                    intent = DetailActivity.makeIntent(activity, FragmentPatientDetailAdd.class.getName(),
                            FragmentPatientDetailAdd.makeArguments(getModel().getUserKey()));
                    activity.startActivity(intent);
                } else if (TextUtils.equals(getModel().getRelationType(), "BtoAPending")) {
                    intent = DetailActivity.makeIntent(activity, FragmentPatientDetailAccept.class.getName(),
                            FragmentPatientDetailAccept.makeArguments(getModel().getUserKey()));
                    activity.startActivity(intent);
                }
            break;
        }
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        FriendInfo member = getModel();
        tv_name.setText(member.getPhoneBookName());
        ImageController.setImageThumbnail(riv_avatar, member.getAvatarURL(), R.drawable.default_avatar);
        // Maps relation type to the single visible action: NoRelation to add, Friends to added,
        // AtoBPending to await, BtoAPending to accept; TextUtils.equals treats null as unequal to
        // each literal, so a null or unrecognised type falls through to invite.
        if (TextUtils.equals(member.getRelationType(), "NoRelation")) {
            showTvAdd();
        } else if (TextUtils.equals(member.getRelationType(), "Friends")) {
            showTvAdded();
        } else if (TextUtils.equals(member.getRelationType(), "AtoBPending")) {
            showTvAwait();
        } else if (TextUtils.equals(member.getRelationType(), "BtoAPending")) {
            showTvAccept();
        } else {
            showTvInvite();
        }
    }
}
