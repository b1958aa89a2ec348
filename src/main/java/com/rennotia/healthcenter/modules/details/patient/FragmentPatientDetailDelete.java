/*
 * Shows an existing friend with chat, delete, health and settings controls. After the base view is
 * built, the do-not-disturb and pin-to-top switches are loaded from the local contacts book for
 * this user key. The permission switches follow the permission this user grants the friend.
 */
package com.rennotia.healthcenter.modules.details.patient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

public class FragmentPatientDetailDelete extends BaseFragmentPatientDetail {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Both flags come from the same contacts book that the base onClick updates, so the
        // switches show what was last saved on this device.
        boolean ifDisturb = dataContactsBookManager.getDisturbByUserKey(getUserKey());
        boolean ifToTop = dataContactsBookManager.getToTopByUserKey(getUserKey());
        switchDisturb.setChecked(ifDisturb);
        switchTop.setChecked(ifToTop);
        return rootView;
    }

    @Override
    protected void updateView() {
        showUserHealth();
        showSwitch();
        showSendMessage();
        showDelete();
        ViewController.showView(btnReferral);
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
        // Uses the permission toward the target rather than the value setFriendInfo applies, and,
        // like every updatePermissionSwitchers call, only turns switches on.
        updatePermissionSwitchers(fr.getPermissionToTarget());
    }




}
