/*
 * Requests the users for a tag after a given last item.
 */
package com.rennotia.healthcenter.modules.center.presenters;

public interface TCMDoctorListPresenter {

    void getUserByTag(final String itemTag, final String LastItemId);
}
