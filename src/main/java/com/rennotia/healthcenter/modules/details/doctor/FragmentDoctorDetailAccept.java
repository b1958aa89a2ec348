/*
 * Shows a doctor's profile with accept and reject buttons and the health-status row. The
 * verification message is requested after the base requests, and updateDetail fills the profile
 * fields once the record arrives. Accept and reject work only after the friend record has loaded,
 * and they send the signed-in user's display name with the doctor's key.
 */
package com.rennotia.healthcenter.modules.details.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class FragmentDoctorDetailAccept extends BaseFragmentDoctorDetail {
    /**
     * Its own copy of the signed-in user's profile, loaded in onCreateView; it hides the base
     * class field of the same name.
     */
    private GbiUserInfo gbiUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The message comes back through updateVerificationMessage, which reveals the message row
        // only when the text is non-empty.
        applyVerificationPresenter.getVerificationMessage(getUserKey());
        gbiUserInfo = SharedPreferencesUtil.getUserInfo(context);
        return view;
    }

    @Override
    protected void updateView() {
        showAccept();
        showLlNoHealthStatus();
    }

    @Override
    public void updateDetail(FriendInfo friendInfo) {
        super.updateDetail(friendInfo);
        setDoctorName(friendInfo.getFullName());
        setDepartment(friendInfo.getDepartmentName());
        setDoctorImage(friendInfo.getAvatarURL());
        setDoctorJobTitle(friendInfo.getJobTitle());
        setPractitionersPoint(friendInfo.getHospitalName());
        setLocation(friendInfo.getHospitalAddress());
        setBackground(friendInfo.getBackground());
        setProfessionalField(friendInfo.getProfessionalField());
    }

    @Override
    public void onClick(View v) {
        // The base cases run first; this class adds the accept and reject buttons, which the base
        // onClick ignores.
        super.onClick(v);
        if (friendInfo != null) {
            switch (v.getId()) {
                case R.id.btn_accept:
                    applyFriendPresenter.acceptFriend(7, gbiUserInfo.getDisplayName(),null,friendInfo.getUserKey());
                    break;
                case R.id.btn_reject:
                    applyFriendPresenter.rejectFriend(7, gbiUserInfo.getDisplayName(),null,friendInfo.getUserKey());
                    break;
            }
        }
    }
}
