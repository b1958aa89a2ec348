/*
 * Runs a keyword search around a location and delivers doctors, hospitals and pharmacies to a
 * NormalSearchInterface. GetNormalSearchContent sends the request with this object as the response
 * handler. The JSON object reply stops the refresh indicator, then checks IsSuccess and the Data
 * object. For the FindItemsWrapper tag it parses the three arrays and passes them to updateInfos
 * in one call. Every failure found here is reported as code 400 through onError, which stops
 * refreshing and picks a message in showException.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.DetailedPharmacyInfoParser;
import com.rennotia.healthcenter.network.parsers.DoctorProfileParser;
import com.rennotia.healthcenter.network.parsers.HospitalInfoParser;
import com.rennotia.healthcenter.network.requests.NormalSearchRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalSearchImplementation implements NetworkResponseInterface, NormalSearchPresenter {

    private Context context;
    private NormalSearchInterface normalSearchInterface;

    public NormalSearchImplementation(Context context, NormalSearchInterface normalSearchInterface) {
        this.context = context;
        this.normalSearchInterface = normalSearchInterface;
    }

    @Override
    public void GetNormalSearchContent(String keyWord, double lat , double longi , String serviceType ,int searchType){
        NormalSearchRequest.getNormalSearch(context , this , keyWord , lat , longi , serviceType , searchType);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        boolean isSuccess = JsonUtils.getBoolean(response , "IsSuccess");
        // Refreshing stops before any checks, so it ends whether or not the reply succeeds.
        this.normalSearchInterface.setRefreshing(false);
        if(isSuccess){
            JSONObject jsonObject = JsonUtils.getJsonObject(response , "Data");
            if(null != jsonObject){
                switch (tag){
                    case "FindItemsWrapper":{
                        try{
                            // JSONObject.get throws if a key is missing. The catch below then reports
                            // it as 400, which shows the default message.
                            JSONArray doctorArray = jsonObject.get("Doctors") == JSONObject.NULL ? new JSONArray() : jsonObject.getJSONArray("Doctors");
                            JSONArray hospitalArray = jsonObject.get("Hospitals") == JSONObject.NULL ? new JSONArray() : jsonObject.getJSONArray("Hospitals");
                            JSONArray pharmacyArray = jsonObject.get("Pharmacies") == JSONObject.NULL ? new JSONArray() : jsonObject.getJSONArray("Pharmacies");

                            // A category sent as JSON null becomes an empty array above. A search
                            // with no pharmacies, for example, still shows its doctors and
                            // hospitals.
                            ArrayList<DoctorProfile> doctorList = DoctorProfileParser.parseList(doctorArray);
                            ArrayList<DetailedHospitalInfo> hospitalList = HospitalInfoParser.parseList(hospitalArray);
                            ArrayList<DetailedPharmacyInfo> pharmacyList = DetailedPharmacyInfoParser.parseList(pharmacyArray);
                            normalSearchInterface.updateInfos(doctorList , hospitalList , pharmacyList);
                        }catch (JSONException e){
                            e.printStackTrace();
                            onError(tag, dataTag, 400, null);
                        }
                    }
                    break;
                    // A reply with any other tag is accepted but changes nothing.
                    default:
                    break;
                }
            }else{
                onError(tag, dataTag, 400, null);
            }
        }else{
            // A false IsSuccess is reported as 400 whatever code the server sent, so it shows the
            // default message.
            onError(tag, dataTag, 400, null);
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int code, VolleyError volleyError) {
        // Refreshing is stopped here as well because network failures reach onError directly
        // without passing through onSuccess.
        this.normalSearchInterface.setRefreshing(false);
        showException(code);
    }


    public void showException(final int code) {
        // Codes 201, 404 and 103 show nothing, and 102 has its own message. Code 401 and every
        // other code, including the 400 used above, show the 401 message.
        switch (code) {
            case 201:
            case 404:
                break;
            case 103:
                break;
            case 401:
                normalSearchInterface.showError(context.getString(R.string.login_exception_toast_401));
                break;
            case 102:
                normalSearchInterface.showError(context.getString(R.string.login_exception_toast_102));
                break;
            default:
                normalSearchInterface.showError(context.getString(R.string.login_exception_toast_401));
                break;
        }
    }
}
