/*
 * Builds a sectioned RecyclerView list for the find screen from three lists supplied by the
 * caller: an optional banner row, then a hospital section and a pharmacy section, each opened by a
 * header row. getItemCount sums the section sizes and caches where the pharmacy section starts.
 * getItemViewType maps a position to banner, header or info. onBindViewHolder gives the holder
 * either the whole banner list or one facility, picked by offsetting the position into its list.
 * The lists are stored by reference, so changes the caller makes to them show up once the adapter
 * is notified.
 */
package com.rennotia.healthcenter.modules.center.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modle.Banners;
import com.rennotia.healthcenter.modules.center.fragments.FindFragmentManger;
import com.rennotia.healthcenter.modules.center.viewholder.ItemHeaderViewHolder;
import com.rennotia.healthcenter.modules.center.viewholder.ItemViewHolder;
import com.rennotia.healthcenter.modules.center.viewholder.TCMViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private final List<Banners> bannerList;
    private final List<DetailedHospitalInfo> hospitalList;
    private final List<DetailedPharmacyInfo> pharmacyList;
    private FindFragmentManger findFragmentManger;
    /**
     * Row kinds returned by getItemViewType and switched on when creating and binding holders;
     * FIND_NO_ITEM is returned when both facility lists are empty.
     */
    private static final int FIND_INFO = 1;

    private static final int FIND_HEADER_COUNT = 1;
    private static final int FIND_NO_ITEM = -1;
    private static final int FIND_HEADER = 0;
    private static final int BANNER = 3;
    private double latitude;
    private double longitude;
    /**
     * Position of the pharmacy header row: banner rows plus hospital rows, header included. It is
     * written only in getItemCount, so setInfoModel depends on getItemCount having run since the
     * lists last changed.
     */
    private int bannerHospitalCount;
    private int itemCount;
    public FindAdapter(Activity activity,List<Banners> bannerList,
                       List<DetailedHospitalInfo> hospitalList,
                       List<DetailedPharmacyInfo> pharmacyList,double latitude,
                       double longitude,FindFragmentManger findFragmentManger) {
        this.activity = activity;
        this.hospitalList = hospitalList;
        this.bannerList = bannerList;
        this.pharmacyList = pharmacyList;
        this.latitude = latitude;
        this.longitude = longitude;
        this.findFragmentManger = findFragmentManger;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType){
            case FIND_HEADER:
                // Only header rows receive the coordinates given to the adapter.
                holder = new ItemHeaderViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.find_item_header, parent,false),activity,latitude,longitude);
                break;
            case FIND_INFO:
                holder = new ItemViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_facility_with_distance,parent,false),activity);
                break;
            case BANNER:
                holder = new TCMViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.view_tcm, parent,false),activity);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and info rows both take one facility from setInfoModel, while the banner row
        // takes the whole banner list; updateView runs for every row after its model is set.
        switch (getItemViewType(position)){
            case FIND_HEADER:
                setInfoModel(holder,position);
                break;
            case FIND_INFO:
                setInfoModel(holder,position);
                break;
            case BANNER:
                holder.setModel(bannerList);
                break;
        }
        holder.updateView(position);
    }

    private void setInfoModel(BaseViewHolder holder, int position) {
        if(getHospitalItenCount()== 0 && getPharmacyItemCount() == 0){
            holder.setModel(null);
        }
        // Both sections shown. With a banner, 2 hospitals and 3 pharmacies, bannerHospitalCount is
        // 1+3=4. Position 3 maps to hospitalList index 3-1-1=1, position 4 (the pharmacy header)
        // to pharmacyList index 0, and position 7 to index 7-4-1=2. Each header row gets the first
        // item of its section.
        if(getHospitalItenCount() != 0 && getPharmacyItemCount() != 0){
            if(position == getBannerItemCount()){
                holder.setModel(hospitalList.get(0));
            }
            if(position == bannerHospitalCount){
                holder.setModel(pharmacyList.get(0));
            }
            if(position > getBannerItemCount() && position < bannerHospitalCount){
                holder.setModel(hospitalList.get(position - getBannerItemCount() - 1));
            }else if(position > bannerHospitalCount){
                holder.setModel(pharmacyList.get(position - bannerHospitalCount - 1));
            }
         }
        // Only one section exists, so it starts right after the banner. With no banner and 2
        // pharmacies, position 0 is the header holding index 0 and position 2 holds index 2-0-1=1.
        if(getHospitalItenCount() == 0){
            if(position == getBannerItemCount()){
               holder.setModel(pharmacyList.get(0));
            }else if(position > getBannerItemCount()){
                holder.setModel(pharmacyList.get(position - getBannerItemCount() - 1));
            }
        }else if(getPharmacyItemCount() == 0){
            if(position == getBannerItemCount()){
                holder.setModel(hospitalList.get(0));
            }else if(position > getBannerItemCount()){
                holder.setModel(hospitalList.get(position - getBannerItemCount() - 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The total is the banner row (0 or 1) plus, for each non-empty section, its size plus
        // one.
        bannerHospitalCount = getBannerItemCount()+getHospitalItenCount();
        itemCount = getListItemCount();
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With a banner, row 0 is the banner and later rows are typed by getListItemType; without
        // one, every row is typed by getListItemType.
        return getBannerItemCount() != 0 ?(position == 0 ? BANNER:getListItemType(position))
                :(getBannerItemCount() == 0 ? getListItemType(position):FIND_NO_ITEM);
    }

    private int getListItemType(int position) {
        // Headers sit at position bannerCount and at bannerCount plus the hospital rows. With a
        // banner and 2 hospitals, positions 1 and 4 are headers and every other row is an info
        // row.
        return (getHospitalItenCount() + getPharmacyItemCount() == 0) ? FIND_NO_ITEM :
                (position == getBannerItemCount() || position == getBannerItemCount() + getHospitalItenCount()) ? FIND_HEADER : FIND_INFO;
    }

    private int getBannerItemCount() {
        // Any number of banners collapses into one row, which is bound with the whole list.
        return CollectionUtils.isEmpty(bannerList) ? 0 : 1;
    }
    // Each non-empty section takes one extra row for its header.
    private int getHospitalItenCount(){
        return  CollectionUtils.isEmpty(hospitalList) ? 0 : CollectionUtils.size(hospitalList) + 1;
    }
    private int getPharmacyItemCount(){
        return CollectionUtils.isEmpty(pharmacyList) ? 0 : CollectionUtils.size(pharmacyList) + 1;
    }
    private int getListItemCount() {
        return getBannerItemCount()+getHospitalItenCount() + getPharmacyItemCount();
    }

}
