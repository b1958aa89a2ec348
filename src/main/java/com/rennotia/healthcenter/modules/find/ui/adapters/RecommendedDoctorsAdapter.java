/*
 * Feeds at most five doctor profiles into a RecyclerView, one item_recommended_doctor row each.
 * Each row gets a RecommendedDoctorViewHolder built with the activity, the doctor viewer and the
 * two tracking strings. On each bind the adapter sets the holder's model and then asks the holder
 * to redraw.
 */
package com.rennotia.healthcenter.modules.find.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.modules.find.ui.viewHolders.RecommendedDoctorViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

/**
 * <p>
 * Adapter displaying the list of {@link DoctorProfile}s.
 * </p>
 */
public class RecommendedDoctorsAdapter
        extends RecyclerView.Adapter<RecommendedDoctorViewHolder> {

    /**
     * Upper bound on rows; longer lists show only their first five entries.
     */
    private static final int MAX_VISIBLE_DOCTORS = 5;
    /**
     * Kept by reference, not copied, so the caller's current list is what gets counted and bound.
     */
    private final List<DoctorProfile> items;
    /**
     * Parent activity.
     */
    protected final Activity activity;
    /**
     * Viewer for doctor information.
     */
    protected final DoctorItemViewer doctorItemViewer;

    private View.OnClickListener onClickListener;
    private String umengTrackingDescription;
    private String umengTrackingKey;


    public RecommendedDoctorsAdapter(final Activity activity,
                                     final DoctorItemViewer doctorItemViewer,
                                     final List<DoctorProfile> items,
                                     View.OnClickListener onClickListener,
                                     String umengTrackingDescription,
                                     String umengTrackingKey) {
        this.activity = activity;
        this.doctorItemViewer = doctorItemViewer;
        this.items = items;
        this.onClickListener = onClickListener;
        this.umengTrackingDescription = umengTrackingDescription;
        this.umengTrackingKey = umengTrackingKey;
    }

    @Override
    public RecommendedDoctorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row is inflated without a parent. The tracking strings travel with the holder so it
        // can pass them on when the row is clicked.
        return new RecommendedDoctorViewHolder(View.inflate(activity, R.layout.item_recommended_doctor, null),
                activity, doctorItemViewer, umengTrackingDescription, umengTrackingKey);
    }

    @Override
    public void onBindViewHolder(final RecommendedDoctorViewHolder holder, final int position) {
        // The model must be set before updateView, because updateView reads it back through
        // getModel.
        holder.setModel(items.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; otherwise the smaller of size and cap wins. For example, 8
        // profiles give 5 rows and 3 give 3, so bound positions stay inside the list.
        return items != null ? Math.min(items.size(), MAX_VISIBLE_DOCTORS) : 0;
    }
}
