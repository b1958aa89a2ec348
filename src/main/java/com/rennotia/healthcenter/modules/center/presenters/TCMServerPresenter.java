/*
 * Starts a product query for the given doctor key.
 */
package com.rennotia.healthcenter.modules.center.presenters;

public interface TCMServerPresenter {

    void queryData(final String doctorKey);
}
