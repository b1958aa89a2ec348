/*
 * Contract for a paged hospital presenter: the region keys are set first, then queryHospital asks
 * for a page and handleResponseHospital turns the returned array into list entries.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.presenters;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

import java.util.ArrayList;

import org.json.JSONArray;

public interface HospitalListPresenter {

    /**
     * Page size sent with each request; page indexes start at 0.
     */
    public static final int PAGE_SIZE = 20;
    public static final int FIRST_PAGE_INDEX = 0;

    public void onCreate();

    public void onCreateView();

    public void onResume();

    public void setHospitalsList(ArrayList<DetailedHospitalInfo> detailedHospitalInfos);

    public void setProvinceKey(String provinceKey);

    public void setCityKey(String cityKey);

    public void setDistrictKey(String districtKey);

    JsonObjectRequest queryHospital(int index);

    ArrayList<DetailedHospitalInfo> handleResponseHospital(int index, JSONArray jsonArray);

}
