/*
 * Contract for a presenter that loads districts for a city key through a network request.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.presenters;

import com.android.volley.toolbox.JsonObjectRequest;

public interface DistrictListPresenter {

    public void onCreate();

    public void onCreateView();

    public void onResume();

    JsonObjectRequest queryDistrict(String cityKey);

}
