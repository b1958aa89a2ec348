/*
 * Lists the doctors for one disease, loading them page by page from the health service.
 * makeArguments or makeFragment put the disease key in the arguments, onCreate reads it, and
 * loadDoctors adds it to each FindDoctorEx request. Responses return through onResult, where the
 * page number, carried as the request tag, decides whether the list is replaced or extended.
 */
package com.rennotia.healthcenter.modules.find.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.modules.doctor.ui.fragments.FragmentDoctorList;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.req.FindDoctorEx;
import com.rennotia.healthcenter.net.bean.health.resp.FindDoctorExResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentFindDoctorByDisease
        extends FragmentDoctorList
        implements SwipeRefreshLayout.OnRefreshListener
{
    public static final String DISEASE_KEY = "diseaseKey";

    private String diseaseKey;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument bundle leaves diseaseKey null, and loadDoctors passes it on
            // unchanged.
            diseaseKey = bundle.getString(DISEASE_KEY);
        }
        // The presenter is started only after diseaseKey has been read.
        doctorListPresenter.onCreate(savedInstanceState);
    }

    public static Bundle makeArguments(String diseaseKey, String title, ArrayList<DoctorProfile> items)
    {
        Bundle bundle = new Bundle();
        bundle.putString(DISEASE_KEY, diseaseKey);
        bundle.putString("title", title);
        // The initial doctors are stored as a Serializable ArrayList under "items", next to the
        // title.
        bundle.putSerializable("items", items);
        return bundle;
    }

    public static FragmentDoctorList makeFragment(String diseaseKey, String title, ArrayList<DoctorProfile> items)
    {
        FragmentDoctorList fragment = new FragmentFindDoctorByDisease();
        fragment.setArguments(makeArguments(diseaseKey, title, items));
        return fragment;
    }

    @Override
    public void findViews(View view)
    {
        super.findViews(view);
        // Turns on pull-to-refresh for this list.
        srl_refresh_layout.setEnabled(true);
    }

    @Override
    public void loadDoctors(int pageIndex)
    {
        FindDoctorEx req = new FindDoctorEx();
        req.setPatientKey(HCApplication.getInstance().getUserKey());
        // Each request asks for up to 20 doctors. The page number is sent as a string and is also
        // used as the request tag.
        req.setCount(20);
        req.setPage(String.valueOf(pageIndex));
        req.setDiseaseKey(diseaseKey);

        postRequestWithTag("HealthService", req, pageIndex);
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (result != null) {
            DataPacket dp = (DataPacket) result;
            BaseBean resp = dp.getResponse();
            if (resp instanceof FindDoctorExResponse) {
                srl_refresh_layout.setRefreshing(false);
                FindDoctorExResponse findRes = (FindDoctorExResponse) resp;
                // The tag is the page number: page 1 or lower replaces the list, and later pages
                // append to it. For example, page 2 adds its doctors after those from page 1.
                if (dp.getTag() > 1) {
                    addDoctorsToList(findRes.getData());
                } else {
                    setDoctorList(findRes.getData());
                }
            }
        }

    }

    @Override
    public void openDoctorProfile(DoctorProfile doctorProfile) {
    	
    	// Logs an analytics event before the base class opens the profile.
    	MobclickAgent.onEvent(activity, "disease_doctor_item_select");
    	
        super.openDoctorProfile(doctorProfile);
    }
}
