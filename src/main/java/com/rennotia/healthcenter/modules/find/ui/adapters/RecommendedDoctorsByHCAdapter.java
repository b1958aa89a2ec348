/*
 * Specializes RecommendedDoctorsAdapter so each row is built as a RecommendedByHCDoctorViewHolder
 * on the item_recommended_doctor layout. The data list and other adapter behaviour are inherited
 * from the parent.
 */
package com.rennotia.healthcenter.modules.find.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.modules.find.ui.viewHolders.RecommendedByHCDoctorViewHolder;
import com.rennotia.healthcenter.modules.find.ui.viewHolders.RecommendedDoctorViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public class RecommendedDoctorsByHCAdapter extends RecommendedDoctorsAdapter{
    public RecommendedDoctorsByHCAdapter(Activity activity, DoctorItemViewer doctorItemViewer, List<DoctorProfile> items, View.OnClickListener onClickListener) {
        // The caller supplies the activity, viewer, list and click listener, and the parent's last
        // two parameters are always null here.
        super(activity,doctorItemViewer,items,onClickListener, null, null);
    }

    @Override
    public RecommendedDoctorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every view type yields the same holder. Because the root passed to View.inflate is null,
        // root layout parameters from the XML are not attached during inflation.
        return new RecommendedByHCDoctorViewHolder(View.inflate(activity, R.layout.item_recommended_doctor,null),activity,doctorItemViewer);
    }
}
