/*
 * Shows an incoming friend request with accept and reject buttons. After the base loads the
 * requester's details, it fetches the verification message and the signed-in user's info. Accept
 * sends the permission bits from the three switches, and all three start checked.
 */
package com.rennotia.healthcenter.modules.details.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FragmentPatientDetailAccept extends BaseFragmentPatientDetail {

    private GbiUserInfo gbiUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The message comes back through updateVerificationMessage and appears only when it is
        // non-empty.
        applyVerificationPresenter.getVerificationMessage(getUserKey());
        // The signed-in user's display name is sent with both accept and reject.
        gbiUserInfo = SharedPreferencesUtil.getUserInfo(context);
        //when accept a friend switcher set checked
        switch_permission_profile.setChecked(true);
        switch_permission_health_status.setChecked(true);
        switch_permission_circle.setChecked(true);
        return rootView;
    }

    @Override
    protected void updateView() {
        showAccept();
    }

    @Override
    public void updateDetail(FriendInfo fr) {
        setUserImage(fr.getAvatarURL());
        setUserName(fr.getFullName());
        // Any gender value other than male or female shows an empty text.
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
        if (null == friendInfo) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_reject:
                // The literal 7 and the null argument are passed to the presenter as they are; the
                // request is addressed by the friend's user key.
                applyFriendPresenter.rejectFriend(7, gbiUserInfo.getDisplayName(), null, friendInfo.getUserKey());
                break;
            case R.id.btn_accept:
                applyFriendPresenter.acceptFriend(getPermission(), gbiUserInfo.getDisplayName(), null, friendInfo.getUserKey());
                break;
        }
    }
}
