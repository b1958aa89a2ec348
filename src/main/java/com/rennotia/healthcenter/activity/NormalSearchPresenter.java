/*
 * Starts a keyword search for a location, service type and search type.
 */
package com.rennotia.healthcenter.activity;

public interface NormalSearchPresenter {
    void GetNormalSearchContent(String keyWord, double lat , double longi , String serviceType ,int searchType);
}
