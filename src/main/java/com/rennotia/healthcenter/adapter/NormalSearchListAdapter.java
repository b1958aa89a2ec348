/*
 * Shows doctor, hospital and pharmacy search results as one RecyclerView list, in that order. Each
 * non-empty list becomes a section: a header row, one row per item, then a footer row.
 * getModelSize gives each section's row count, and both getItemViewType and getItem turn a flat
 * position into a section and offset using the same cumulative ranges. onCreateViewHolder builds a
 * holder for the returned type, and onBindViewHolder passes it the model from getItem, which is
 * null for header and footer rows. update swaps all three lists and recomputes the cached section
 * sizes before refreshing.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.NormalSearchInterface;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.SearchNormalDoctorsViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.SearchNormalFooterViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.SearchNormalHeaderViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.SearchNormalHospitalViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.SearchNormalPharmacyViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NormalSearchListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types returned by getItemViewType. The footer values are also passed to the footer
     * holder through setFooterType.
     */
    public static final int TYPE_HEADER_DOCTOR = 0;
    public static final int TYPE_HEADER_HOSPITAL = 1;
    public static final int TYPE_HEADER_PHARMACY = 2;
    public static final int TYPE_DOCTOR = 3;
    public static final int TYPE_HOSPITAL = 4;
    public static final int TYPE_PHARMACY = 5;
    public static final int TYPE_FOOTER_DOCTOR = 6;
    public static final int TYPE_FOOTER_HOSPITAL = 7;
    public static final int TYPE_FOOTER_PHARMACY = 8;


    private Bundle location;
    private String cityName;
    private String cityKey;
    private Activity activity;
    private NormalSearchInterface normalSearchInterface;

    /**
     * Cached row count per section, from getModelSize. getItemViewType and getItem read these,
     * while getItemCount recomputes from the lists, so after changing a list call update so both
     * stay in step.
     */
    private int doctorModelSize;
    private int hospitalModelSize;
    private int pharmacyModelSize;

    private ArrayList<DoctorProfile> doctorList;
    private ArrayList<DetailedHospitalInfo> hospitalList;
    private ArrayList<DetailedPharmacyInfo> pharmacyList;
    private String keyWord;

    /**
     * The section sizes are computed here, so view types resolve correctly before update is ever
     * called.
     */
    public NormalSearchListAdapter(Activity activity, NormalSearchInterface normalSearchInterface,
                                   String cityKey, String cityName, Bundle location,
                                   ArrayList<DoctorProfile> doctorProfiles,
                                   ArrayList<DetailedHospitalInfo> detailedHospitalInfos,
                                   ArrayList<DetailedPharmacyInfo> detailedPharmacyInfos) {
        this.activity = activity;
        this.normalSearchInterface = normalSearchInterface;
        this.cityKey = cityKey;
        this.cityName = cityName;
        this.location = location;
        this.doctorList = doctorProfiles;
        this.hospitalList = detailedHospitalInfos;
        this.pharmacyList = detailedPharmacyInfos;
        this.doctorModelSize = getModelSize(doctorProfiles);
        this.hospitalModelSize = getModelSize(detailedHospitalInfos);
        this.pharmacyModelSize = getModelSize(detailedPharmacyInfos);
    }

    /**
     * The list references are stored as given. Sizes are recomputed before notifyDataSetChanged,
     * because the relayout it triggers calls getItemViewType, which depends on them.
     */
    public void update(ArrayList<DoctorProfile> doctorProfiles,
                       ArrayList<DetailedHospitalInfo> detailedHospitalInfos,
                       ArrayList<DetailedPharmacyInfo> detailedPharmacyInfos) {
        this.doctorList = doctorProfiles;
        this.hospitalList = detailedHospitalInfos;
        this.pharmacyList = detailedPharmacyInfos;
        this.doctorModelSize = getModelSize(doctorProfiles);
        this.hospitalModelSize = getModelSize(detailedHospitalInfos);
        this.pharmacyModelSize = getModelSize(detailedPharmacyInfos);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // A header holder and a footer holder are inflated on every call, whatever the viewType.
        // Only the one that matches is returned; for item types both are discarded. The footer
        // receives the city key, city name and location before the switch.
        SearchNormalHeaderViewHolder holder = CreateSearchNormalHeaderViewHolder(parent);
        viewHolder = holder;
        SearchNormalFooterViewHolder searchNormalFooterViewHolder = CreateSearchNormalFooterViewHolder(parent);
        searchNormalFooterViewHolder.setCityKey(cityKey);
        searchNormalFooterViewHolder.setCityName(cityName);
        searchNormalFooterViewHolder.setLocation(location);
        switch (viewType) {
            case TYPE_HEADER_DOCTOR:
                // The header type values 0, 1 and 2 match TYPE_HEADER_DOCTOR, TYPE_HEADER_HOSPITAL
                // and TYPE_HEADER_PHARMACY.
                holder.setHeader_type(0);
                break;
            case TYPE_HEADER_HOSPITAL:
                holder.setHeader_type(1);
                break;
            case TYPE_HEADER_PHARMACY:
                holder.setHeader_type(2);
                break;
            case TYPE_DOCTOR:
                viewHolder = CreateSearchNormalDoctorsViewHolder(parent);
                break;
            case TYPE_HOSPITAL:
                viewHolder = CreateSearchNormalHospitalViewHolder(parent);
                break;
            case TYPE_PHARMACY:
                viewHolder = CreateSearchNormalPharmacyViewHolder(parent);
                break;
            case TYPE_FOOTER_DOCTOR:
                searchNormalFooterViewHolder.setFooterType(TYPE_FOOTER_DOCTOR);
                viewHolder = searchNormalFooterViewHolder;
                break;
            case TYPE_FOOTER_HOSPITAL:
                searchNormalFooterViewHolder.setFooterType(TYPE_FOOTER_HOSPITAL);
                viewHolder = searchNormalFooterViewHolder;
                break;
            case TYPE_FOOTER_PHARMACY:
                searchNormalFooterViewHolder.setFooterType(TYPE_FOOTER_PHARMACY);
                viewHolder = searchNormalFooterViewHolder;
                break;
            // An unrecognised type yields a null holder.
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * An empty list gives 0 rows, so that section has neither header nor footer. Otherwise the
     * count is size + 2. Example: 3 doctors give 5 rows, with the header at 0, items at 1–3 and
     * the footer at 4.
     */
    private int getModelSize(List list) {
        return CollectionUtils.size(list) == 0 ? 0 : CollectionUtils.size(list) + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Sections are tested in order using cumulative bounds. Example: 3 doctors (5 rows) and 2
        // hospitals (4 rows). Positions 0–4 are the doctor section, 5 is the hospital header, 6–7
        // are hospitals and 8 is the hospital footer. An empty section has size 0 and is skipped.
        if (doctorModelSize > 0 && position <= (doctorModelSize - 1)) {
            if (position == 0) {
                return TYPE_HEADER_DOCTOR;
            } else if (position > 0 && position <= (doctorModelSize - 2)) {
                return TYPE_DOCTOR;
            } else if (position == (doctorModelSize - 1)) {
                return TYPE_FOOTER_DOCTOR;
            }
        } else if (hospitalModelSize > 0 &&
                position <= (hospitalModelSize + doctorModelSize - 1)) {
            // The hospital header sits right after the doctor section. With no doctors,
            // doctorModelSize is 0, so the hospital header is at position 0.
            if (position == doctorModelSize) {
                return TYPE_HEADER_HOSPITAL;
            } else if (position > doctorModelSize &&
                    position <= (hospitalModelSize + doctorModelSize - 2)) {
                return TYPE_HOSPITAL;
            } else if (position == (hospitalModelSize + doctorModelSize - 1)) {
                return TYPE_FOOTER_HOSPITAL;
            }
        } else if (pharmacyModelSize > 0 && position <= (pharmacyModelSize +
                hospitalModelSize + doctorModelSize - 1)) {
            if (position == hospitalModelSize + doctorModelSize) {
                return TYPE_HEADER_PHARMACY;
            } else if (position > doctorModelSize + hospitalModelSize &&
                    position <= (hospitalModelSize + doctorModelSize + pharmacyModelSize - 2)) {
                return TYPE_PHARMACY;
            } else if (position == (hospitalModelSize + doctorModelSize + pharmacyModelSize - 1)) {
                return TYPE_FOOTER_PHARMACY;
            }
        }
        // Reached only outside every section range. RecyclerView.Adapter's default returns 0,
        // which equals TYPE_HEADER_DOCTOR.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and footer rows receive a null model. Item rows receive the matching list
        // element.
        holder.setModel(getItem(position));
        holder.updateView(position);
    }

    /**
     * Uses the same ranges as getItemViewType, then subtracts the earlier sections' sizes plus 1
     * for the header. Example: with 5 doctor rows, position 6 gives hospitalList.get(6 - 5 - 1) =
     * get(0).
     */
    public Object getItem(int position) {
        Object model = null;
        if (doctorModelSize > 0 && position <= (doctorModelSize - 1)) {
            if (position > 0 && position <= (doctorModelSize - 2)) {
                model = doctorList.get(position - 1);
            }
        } else if (hospitalModelSize > 0 &&
                position <= (hospitalModelSize + doctorModelSize - 1)) {
            if (position > doctorModelSize &&
                    position <= (hospitalModelSize + doctorModelSize - 2)) {
                model = hospitalList.get(position - doctorModelSize - 1);
            }
        } else if (pharmacyModelSize > 0 && position <= (pharmacyModelSize +
                hospitalModelSize + doctorModelSize - 1)) {
            if (position > doctorModelSize + hospitalModelSize &&
                    position <= (hospitalModelSize + doctorModelSize + pharmacyModelSize - 2)) {
                model = pharmacyList.get(position - doctorModelSize - hospitalModelSize - 1);
            }
        }
        return model;
    }

    @Override
    public int getItemCount() {
        // The total is recomputed from the lists rather than read from the cached sizes.
        int count = 0;
        count += getModelSize(doctorList);
        count += getModelSize(hospitalList);
        count += getModelSize(pharmacyList);
        return count;
    }

    private SearchNormalHeaderViewHolder CreateSearchNormalHeaderViewHolder(ViewGroup parent) {
        // Each factory inflates with attachToRoot false, because RecyclerView attaches item views
        // itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.search_normal_header, parent, false);
        return new SearchNormalHeaderViewHolder(v, activity);
    }

    private SearchNormalDoctorsViewHolder CreateSearchNormalDoctorsViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.activity_search_doctor_item, parent, false);
        return new SearchNormalDoctorsViewHolder(v, activity);
    }

    private SearchNormalHospitalViewHolder CreateSearchNormalHospitalViewHolder(ViewGroup parent) {
        // Hospitals and pharmacies share the item_facility_with_distance layout. Their holder
        // classes differ.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_facility_with_distance, parent, false);
        return new SearchNormalHospitalViewHolder(v, activity);
    }

    private SearchNormalPharmacyViewHolder CreateSearchNormalPharmacyViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_facility_with_distance, parent, false);
        return new SearchNormalPharmacyViewHolder(v, activity);
    }

    private SearchNormalFooterViewHolder CreateSearchNormalFooterViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.search_normal_footer, parent, false);
        // Only the footer holder receives normalSearchInterface.
        return new SearchNormalFooterViewHolder(v, activity, normalSearchInterface);
    }

}
