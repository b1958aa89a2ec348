/*
 * Callbacks the doctor-list presenter uses to deliver a page, the next paging key or a failure.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

import java.util.List;

public interface TCMDoctorListManager {
    public void setDoctorList(List<FriendInfo> friendInfoList);

    public void setLastKey(String lastKey);
    public void uploadFail();
}
