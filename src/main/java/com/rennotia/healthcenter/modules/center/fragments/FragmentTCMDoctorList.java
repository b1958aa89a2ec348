/*
 * Reuses the friend-search list screen to page through users tagged "TCM". The presenter answers
 * each request through setDoctorList, setLastKey or uploadFail. setLastKey stores the key that the
 * next onLoadMore passes back. Each request shows the loading dialog, which setDoctorList or
 * uploadFail dismisses.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import android.os.Bundle;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.center.presenters.TCMDoctorListImp;
import com.rennotia.healthcenter.modules.center.presenters.TCMDoctorListPresenter;
import com.rennotia.healthcenter.modules.searchfriends.fragments.FragmentSearchFriends;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.List;

public class FragmentTCMDoctorList extends FragmentSearchFriends implements TCMDoctorListManager {
    private TCMDoctorListPresenter tcmDoctorListPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.str_doctor_list);
        baseCompatActivity.showDialog(getString(R.string.toastDataLoading));
    }

    @Override
    protected void initImp() {
        // Clears inherited results so the first page starts from an empty list.
        friendInfos.clear();
        tcmDoctorListPresenter = new TCMDoctorListImp(activity,this);
        tcmDoctorListPresenter.getUserByTag("TCM",getLastItemKey());
    }

    @Override
    protected void findViews(View root) {
        super.findViews(root);
        // Hides the search box when hosted by detailSearchActivity; a null host is skipped.
        if(detailSearchActivity != null){
            detailSearchActivity.setSearchVisible(View.GONE);
        }
    }

    @Override
    public void setDoctorList(List<FriendInfo> doctorList) {
        baseCompatActivity.dismissDialog();
        // An empty page leaves the list as it was, while the dialog is still dismissed above.
        if(!CollectionUtils.isEmpty(doctorList)){
            friendInfos.addAll(doctorList);
            updateUnAddedFriendInfos();
        }
    }

    @Override
    public void setLastKey(String lastKey) {
        lastItemKey = lastKey;
    }

    @Override
    public void uploadFail() {
        baseCompatActivity.dismissDialog();
    }

    @Override
    public void onLoadMore() {
        baseCompatActivity.showDialog(getString(R.string.toastDataLoading));
        tcmDoctorListPresenter.getUserByTag("TCM",getLastItemKey());
    }
}
