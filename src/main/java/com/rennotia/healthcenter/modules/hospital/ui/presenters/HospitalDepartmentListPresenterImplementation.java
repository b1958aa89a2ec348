/*
 * Loads one hospital's departments page by page into HospitalDepartmentList. onCreate and
 * pull-to-refresh both ask for FIRST_PAGE_INDEX through queryDepartments, which shows a progress
 * dialog before building the request. Replies come back tagged "FindDoctorCountForSingleHospital",
 * with the page index as dataTag. A good reply fills or extends the list. Any failure goes through
 * onError, which dismisses the dialog and shows a snackbar.
 */
package com.rennotia.healthcenter.modules.hospital.ui.presenters;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalDepartmentList;
import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.HospitalDepartmentParser;
import com.rennotia.healthcenter.network.requests.Hospital.FindDoctorCountForSingleHospital;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalDepartmentListPresenterImplementation implements HospitalDepartmentListPresenter, NetworkResponseInterface {
    private final BaseCompatActivity activity;
    private final View rootView;
    private final HospitalDepartmentList hospitalDepartmentList;



    public HospitalDepartmentListPresenterImplementation(BaseCompatActivity activity, View rootView, HospitalDepartmentList hospitalDepartmentList) {
        this.activity = activity;
        this.rootView = rootView;
        this.hospitalDepartmentList = hospitalDepartmentList;
    }



    @Override
    public void onCreate() {
        onRefresh();
    }

    @Override
    public JsonObjectRequest queryDepartments(String hospitalKey, int pageIndex) {
        activity.showDialog(null);
        // The presenter passes itself as the response handler, so results come back through
        // onSuccess and onError. onRefresh ignores the returned request.
        return FindDoctorCountForSingleHospital.makeRequest(activity, this, hospitalKey, pageIndex);
    }

    @Override
    public void onRefresh() {
        queryDepartments(hospitalDepartmentList.getHospitalKey(), FIRST_PAGE_INDEX);
    }



    @Override
    public void onSuccess(String tag, Object dataTag, final JSONObject json) {
        // A false IsSuccess and a missing Data array are both sent to onError with code 400. There
        // the dialog is dismissed and, for page 1, the list is cleared.
        boolean isSuccess = JsonUtils.getBoolean(json, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
            return;
        }

        JSONArray data = JsonUtils.getJsonArray(json, "Data");
        if (data == null) {
            onError(tag, dataTag, 400, null);
            return;
        }

        switch (tag) {
            case "FindDoctorCountForSingleHospital":
                // The dialog is dismissed only for this tag; a reply with any other tag leaves it
                // showing.
                activity.dismissDialog();

                List<HospitalDepartment> departments = HospitalDepartmentParser.parseList(data);
                // dataTag holds the page index of the request, so it must be an Integer. Page 1 (or
                // lower) replaces the list and later pages append, e.g. page 2 adds its rows after
                // those of page 1.
                int pageIndex = (int) dataTag;
                if (pageIndex <= 1) {
                    hospitalDepartmentList.setDepartmentList(departments);
                } else {
                    hospitalDepartmentList.addDepartmentsToList(departments);
                }
                break;
        }
    }



    /**
     * Array and plain-string replies are ignored; this presenter only reacts to object replies.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray json) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, String string) {

    }



    @Override
    public void onError(String tag, Object dataTag, int errorCode, final VolleyError error) {
        // An empty or null tag skips all handling, since a switch on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "FindDoctorCountForSingleHospital":
                    activity.dismissDialog();
                    Snackbar.make(rootView, R.string.em_network_unavailable, Snackbar.LENGTH_SHORT).show();

                    int pageIndex = (int) dataTag;
                    // Only a failed first page clears the list by setting it to null. A failure on
                    // page 2 or later keeps the rows already loaded.
                    if (pageIndex <= 1)
                        hospitalDepartmentList.setDepartmentList(null);
                    break;
            }
        }
    }



}
