package com.rennotia.healthcenter.modules.coupon.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.coupon.ui.viewholders.CouponDoctorViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.Coupon;

import java.util.ArrayList;

/**
 * Turns a list of Coupon objects into RecyclerView rows, each shown by a CouponDoctorViewHolder
 * inflated from invite_doctor_item.
 */
public class CouponCodeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private ArrayList<Coupon> doctors;
    /**
     * Keeps the caller's list by reference, so the owner edits it in place and must send the
     * matching notify calls.
     */
    public CouponCodeAdapter(Activity activity, ArrayList<Coupon> doctors) {
        this.activity = activity;
        this.doctors = doctors;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder; viewType is never consulted.
        CouponDoctorViewHolder doctorAdapter = new CouponDoctorViewHolder(
                View.inflate(activity, R.layout.invite_doctor_item, null),
                activity
        );
        return doctorAdapter;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The model is set before updateView so the holder reads the coupon at this position.
        holder.setModel(doctors.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }
}
