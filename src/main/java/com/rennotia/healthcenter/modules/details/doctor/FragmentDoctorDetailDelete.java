/*
 * Shows a doctor who is already a contact, with delete, message, disturb and pin-to-top controls.
 * It creates the contacts book in onCreate and reads the disturb and pin flags into their switches
 * in onCreateView. updateDetail fills the profile and checks the health switches from the stored
 * permission bits.
 */
package com.rennotia.healthcenter.modules.details.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

public class FragmentDoctorDetailDelete extends BaseFragmentDoctorDetail {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after the base onCreate and before onCreateView reads it; the base onClick also
        // writes to it for the disturb and pin switches.
        dataContactsBookManager=new DataContactsBookManager(activity);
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
        // Only set bits check a switch, so a cleared bit leaves that switch as it was.
        updatePermissionSwitchers(friendInfo.getPermissionToTarget());
        setBackground(friendInfo.getBackground());
        setProfessionalField(friendInfo.getProfessionalField());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        boolean isDisturb = dataContactsBookManager.getDisturbByUserKey(getUserKey());
        boolean isToTop = dataContactsBookManager.getToTopByUserKey(getUserKey());
        switchDisturb.setChecked(isDisturb);
        switchTop.setChecked(isToTop);
        return view;
    }

    @Override
    protected void updateView() {
        showDelete();
        showLlNoHealthStatus();
        showLlNoDisturb();
        showLlTop();
        showSendMessage();
    }
}
