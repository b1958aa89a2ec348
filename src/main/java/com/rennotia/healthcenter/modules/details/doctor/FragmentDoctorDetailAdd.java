/*
 * Shows a doctor's profile either for adding as a contact or, when the loaded record marks them as
 * friends, for managing them. The relation type picks which buttons and rows appear, then the
 * profile fields are filled. Both health switches start checked, so an add request sent before any
 * change carries permission 3.
 */
package com.rennotia.healthcenter.modules.details.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class FragmentDoctorDetailAdd extends BaseFragmentDoctorDetail {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Loads the signed-in user's profile into the base class field that the add button uses
        // for its verification text.
        gbiUserInfo = SharedPreferencesUtil.getUserInfo(context);
        //设置默认为隐私
        switchNoHealthProfile.setChecked(true);
        switchNoHealthStatus.setChecked(true);
        return view;
    }

    @Override
    protected void updateView() {

    }

    @Override
    public void updateDetail(FriendInfo friendInfo) {
        super.updateDetail(friendInfo);
        // TextUtils.equals accepts null, so a missing relation type falls through to the add
        // branch.
        if (TextUtils.equals(friendInfo.getRelationType(), "Friends")) {
            showDelete();
            showLlNoHealthStatus();
            showLlNoDisturb();
            showLlTop();
            showSendMessage();
        } else {
            showAdd();
            showLlNoHealthStatus();
        }
        setDoctorName(friendInfo.getFullName());
        setDepartment(friendInfo.getDepartmentName());
        setDoctorImage(friendInfo.getAvatarURL());
        setDoctorJobTitle(friendInfo.getJobTitle());
        setPractitionersPoint(friendInfo.getHospitalName());
        setLocation(friendInfo.getHospitalAddress());
        setBackground(friendInfo.getBackground());
        setProfessionalField(friendInfo.getProfessionalField());
    }
}
