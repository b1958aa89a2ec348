/*
 * Callback that opens one pharmacy's details from a list item.
 */
package com.rennotia.healthcenter.modules.pharmacy;

import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;

public interface PharmacyItemViewer {
    void openPharmacy(final DetailedPharmacyInfo item);
}
