/*
 * Lists the doctors of one department in one hospital, loading them page by page from the health
 * service. makeArguments or makeFragment put the hospital key, hospital name and department key in
 * the arguments, and onCreate reads them back. loadDoctors sends the hospital and department keys
 * in each FindDoctorEx request. onResult uses the page number, carried as the request tag, to
 * decide whether the list is replaced or extended.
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

public class FragmentFindDoctorByHospitalDepartment
        extends FragmentDoctorList
        implements SwipeRefreshLayout.OnRefreshListener
{
    public static final String HOSPITAL_KEY = "hospitalKey";
    public static final String HOSPITAL_NAME = "hospitalName";
    /**
     * Its string value is the same as the disease fragment's DISEASE_KEY, so the department key is
     * stored under that bundle key.
     */
    public static final String DEPARTMENT_KEY = "diseaseKey";

    private String hospitalKey;
    private String hospitalName;
    private String departmentKey;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument bundle leaves all three values null.
            hospitalKey = bundle.getString(HOSPITAL_KEY);
            hospitalName = bundle.getString(HOSPITAL_NAME);
            departmentKey = bundle.getString(DEPARTMENT_KEY);
        }
        // The presenter is started only after the argument values have been read.
        doctorListPresenter.onCreate(savedInstanceState);
    }

    public static Bundle makeArguments(String hospitalKey, String hospitalName, String departmentKey, String title, ArrayList<DoctorProfile> items)
    {
        Bundle bundle = new Bundle();
        bundle.putString(HOSPITAL_KEY, hospitalKey);
        bundle.putString(HOSPITAL_NAME, hospitalName);
        bundle.putString(DEPARTMENT_KEY, departmentKey);
        bundle.putString("title", title);
        // The initial doctors are stored as a Serializable ArrayList under "items", next to the
        // title.
        bundle.putSerializable("items", items);
        return bundle;
    }

    public static FragmentDoctorList makeFragment(String hospitalKey, String hospitalName, String departmentKey, String title, ArrayList<DoctorProfile> items)
    {
        FragmentDoctorList fragment = new FragmentFindDoctorByHospitalDepartment();
        fragment.setArguments(makeArguments(hospitalKey, hospitalName, departmentKey, title, items));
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
        // The results are narrowed by both the hospital key and the department key.
        req.setHospitalKey(hospitalKey);
        req.setDepartmentKey(departmentKey);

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
                // append to it. For example, page 3 adds its doctors after those from pages 1 and
                // 2.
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
    	MobclickAgent.onEvent(activity, "hospital_department_doctor_item_select");
        super.openDoctorProfile(doctorProfile);
    }
}
