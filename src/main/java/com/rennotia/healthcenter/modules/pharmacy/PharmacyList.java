/*
 * Contract for a paged pharmacy list: lookup by position, replacing, appending (optionally after
 * clearing), clearing and updating the list, loading a given page, and a key for the last item.
 */
package com.rennotia.healthcenter.modules.pharmacy;

import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;

import java.util.List;

public interface PharmacyList {
    public DetailedPharmacyInfo getPharmacy(int position);
    public void setPharmacyList(List<DetailedPharmacyInfo> items);
    public void addPharmaciesToList(List<DetailedPharmacyInfo> pharmacies, boolean clearFirst);
    public void clearPharmacyList();
    public void updatePharmacyList();

    public void loadPharmacies(int page);
    public void onLoadMore(int page);

    public CharSequence getLastItemKey();

}
