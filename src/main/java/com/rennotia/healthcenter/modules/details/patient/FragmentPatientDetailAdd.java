/*
 * Shows another user's profile with an add button and sends a friend request or starts the
 * verification flow. The base class loads the user's details. This class checks all three
 * permission switches and reads the signed-in user's info for the verification message. Base click
 * handling still runs before the add case.
 */
package com.rennotia.healthcenter.modules.details.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FragmentPatientDetailAdd extends BaseFragmentPatientDetail {
    private GbiUserInfo gbiUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Its first and last names make up the default verification text.
        gbiUserInfo = SharedPreferencesUtil.getUserInfo(context);
        //when adding a friend switcher set checked
        switch_permission_profile.setChecked(true);
        switch_permission_health_status.setChecked(true);
        switch_permission_circle.setChecked(true);
        return rootView;
    }

    @Override
    protected void updateView() {
        showAdd();
    }

    @Override
    public void updateDetail(FriendInfo fr) {
        setUserImage(fr.getAvatarURL());
        setUserName(fr.getFullName());
        if (fr.getGender() == Gender.Male.value()) {
            setUserSex(res.getString(R.string.male));
        } else if (fr.getGender() == Gender.Female.value()) {
            setUserSex(res.getString(R.string.female));
        } else {
            setUserSex("");
        }
        setLocation(fr.getUserAddress());
    }


    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Base handling runs first. It returns early when friendInfo is null, but this switch
        // still runs, so the add case checks friendInfo itself.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_add:
                if (null != friendInfo) {
                    // When getIsLaissezAddFriend is true, the request goes out directly with the
                    // session user's key, the target's key and the current permission bits.
                    // Otherwise the user writes a verification message on a separate screen.
                    if (friendInfo.getIsLaissezAddFriend()) {
                        applyFriendPresenter.addFriend(null, sessionInfo.getUserKey(), friendInfo.getUserKey(), getPermission(), null, false);
                    } else {
                        // The prefilled message is the verification_message string followed by the
                        // first and last name with no separator between them. The target's user
                        // key goes with it so the request can be addressed.
                        Intent intent = DetailActivity.makeIntent(activity, FragmentApplyVerification.class.getName(),
                                FragmentApplyVerification.makeArguments(R.string.verification, R.string.verification_hint, context.getString(R.string.verification_message) + gbiUserInfo.getFirstName() + gbiUserInfo.getLastName(), null, getUserKey()));
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
