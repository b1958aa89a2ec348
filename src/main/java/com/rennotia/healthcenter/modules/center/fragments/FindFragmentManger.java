/*
 * Declares what the find screen exposes: its width, a call to install the adapter, setItems taking
 * banner, hospital and pharmacy lists together, getItems taking text, and setQueryCity taking a
 * QueryCityInfo; FindAdapter receives an implementation in its constructor.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import com.rennotia.healthcenter.modle.Banners;
import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;

import java.util.ArrayList;

public interface FindFragmentManger {
    public int getScreenWidth();
    public void setAdapter();
    public void setItems(ArrayList<Banners> bannersList,
                                                ArrayList<DetailedHospitalInfo> hospitalInfoList,
                                                ArrayList<DetailedPharmacyInfo> pharmacyList);
    public void getItems(String text);
    public void setQueryCity(QueryCityInfo queryCityInfo);
}
