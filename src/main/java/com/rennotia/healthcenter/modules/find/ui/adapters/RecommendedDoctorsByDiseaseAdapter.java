/*
 * Specializes RecommendedDoctorsAdapter so each row is built as a
 * RecommendedByDiseaseDoctorViewHolder over the item_recommended_doctor layout. List storage and
 * the other adapter behaviour stay with the parent class.
 */
package com.rennotia.healthcenter.modules.find.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.modules.find.ui.viewHolders.RecommendedByDiseaseDoctorViewHolder;
import com.rennotia.healthcenter.modules.find.ui.viewHolders.RecommendedDoctorViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public class RecommendedDoctorsByDiseaseAdapter extends RecommendedDoctorsAdapter{
    public RecommendedDoctorsByDiseaseAdapter(Activity activity, DoctorItemViewer doctorItemViewer, List<DoctorProfile> items, View.OnClickListener onClickListener) {
        // Only the activity, viewer, list and click listener come from the caller, and the
        // parent's two remaining arguments are fixed to null.
        super(activity,doctorItemViewer,items, onClickListener, null, null);
    }

    @Override
    public RecommendedDoctorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is ignored, so every row gets the same holder type. Inflating with a null root
        // means the layout's own root parameters are not applied at inflate time.
        return new RecommendedByDiseaseDoctorViewHolder(View.inflate(activity, R.layout.item_recommended_doctor,null),activity,doctorItemViewer);
    }

}
