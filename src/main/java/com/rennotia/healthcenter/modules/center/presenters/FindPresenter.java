/*
 * Requests for the Find screen: a city lookup and an item load.
 */
package com.rennotia.healthcenter.modules.center.presenters;

public interface FindPresenter {
    void getLocation(double latitude, double longitude);

    void getItems(double latitude, double longitude, String cityKey);
}
