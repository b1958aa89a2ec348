/*
 * Binds one coupon row whose item detail is a doctor. The row shows the doctor's avatar, name,
 * job, hospital and department, plus the coupon's expiry text, a status background and a row of
 * program icons. findViews caches the child views and setListeners makes the whole row clickable.
 * updateView reads the Coupon model and stores its DoctorProfile. onClick later uses that stored
 * profile to open the doctor's detail screen. A missing profile gives null text in every field and
 * makes the row's click do nothing.
 */
package com.rennotia.healthcenter.modules.coupon.ui.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.net.bean.health.model.Coupon;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * This class is as a view holder for Doctors in the coupon manager.
 */
public class CouponDoctorViewHolder extends BaseViewHolder {

    private TextView docotrName;
    private TextView doctorHospital;
    private TextView doctorJob;
    private TextView doctorDepartment;
    private TextView deadline;
    private ImageView doctorAvtar;
    private ImageView statusBg;
    private LinearLayoutCompat doctor_verification;
    /**
     * Holds the profile from the most recent updateView, so a click opens the doctor of the row as
     * it is currently bound.
     */
    private DoctorProfile doctorProfile;

    public CouponDoctorViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        docotrName = (TextView) view.findViewById(R.id.invite_doctor_name);
        doctorHospital = (TextView) view.findViewById(R.id.invite_doctor_hospital);
        doctorJob = (TextView) view.findViewById(R.id.invite_doctor_job);
        doctorDepartment = (TextView) view.findViewById(R.id.invite_doctor_department);
        deadline = (TextView) view.findViewById(R.id.invite_doctor_deadline);
        doctorAvtar = (ImageView) view.findViewById(R.id.iv_avatar);
        statusBg = (ImageView) view.findViewById(R.id.coupon_status_bg);
        doctor_verification = (LinearLayoutCompat) view.findViewById(R.id.verifyLayout);

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row is the click target, which is handled by onClick below.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        // The model must be a Coupon.
        Coupon coupon = (Coupon) getModel();
        // The item detail must be a DoctorProfile, or this cast throws ClassCastException.
        doctorProfile = (DoctorProfile) coupon.getItemDetail();
        Coupon.CouponStatus status = coupon.getStatus();
        updateAvtor(doctorProfile != null ? doctorProfile.getAvatarURL() : null);
        updateDoctorJob(doctorProfile != null ? doctorProfile.getJobTitle() : null);
        // The name parts are joined with no separator, and nonNull keeps a missing part from
        // appearing as the text "null"; for example "A", null and "B" give "AB".
        updateName(doctorProfile != null ? nonNull(doctorProfile.getFirstName()) + nonNull(doctorProfile.getMiddleName()) + nonNull(doctorProfile.getLastName()) : null);
        updateHospital(doctorProfile != null ? doctorProfile.getHospitalName() : null);
        updateDeadLine(coupon.getExpireDateDescription(), status);
        updateDepartmentName(doctorProfile != null ? doctorProfile.getDepartmentName() : null);
        // The activity is the context used to create the icon ImageViews.
        addVerificationImg(doctorProfile, activity);
    }

    private void addVerificationImg(DoctorProfile doctorProfile, Context context) {
        // Cleared first so that binding the same holder again does not keep appending icons from
        // an earlier coupon.
        doctor_verification.removeAllViews();
        // getProgramList must return an ArrayList, or this cast throws ClassCastException.
        ArrayList<ProgramShort> programShorts = doctorProfile != null ? (ArrayList<ProgramShort>) doctorProfile.getProgramList() : null;
        if (!CollectionUtils.isEmpty(programShorts)) {
            // One LayoutParams object is shared by every icon: a square of
            // program_icon_medium_size with a left margin of small_spacing.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.program_icon_medium_size), res.getDimensionPixelSize(R.dimen.program_icon_medium_size));
            lParams.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing), 0, 0, 0);
            for (ProgramShort programShort : programShorts) {
                ImageView img = new ImageView(context);
                doctor_verification.addView(img, lParams);
                // R.drawable.ic_default_vip is the placeholder for the icon's image.
                ImageController.setImageThumbnail(img, programShort.getIconURL(), R.drawable.ic_default_vip);
            }
        }
    }

    private void updateAvtor(String url) {
        // The profile's avatar URL is appended to Protocols.getBaseUrl(), and R.drawable.male is
        // the placeholder image.
        ImageController.setImageThumbnail(doctorAvtar, Protocols.getBaseUrl() + url, R.drawable.male);
    }

    private void updateName(String doctorNmae) {
        docotrName.setText(doctorNmae);
    }

    private static String nonNull(String part) {
        return part != null ? part : "";
    }

    private void updateDepartmentName(String departMentName) {
        doctorDepartment.setText(departMentName);
    }

    private void updateDoctorJob(String jobTitle) {
        doctorJob.setText(jobTitle);
    }

    private void updateHospital(String hospital) {
        doctorHospital.setText(hospital);
    }

    private void updateDeadLine(String deadLine, Coupon.CouponStatus status) {
        deadline.setText(deadLine);
        // Only Expired and NotExpired change the background's enabled state; any other status
        // leaves it as the previous bind set it.
        switch (status) {
            case Expired:
                statusBg.setEnabled(false);
                break;
            case NotExpired:
                statusBg.setEnabled(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Records the click for tracing before any handling.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        // No screen opens when the coupon has no doctor detail.
        if (doctorProfile == null) {
            return;
        }
        // Opens DetailActivity hosting FragmentDoctorDetailAdd, with arguments built from the
        // doctor key.
        Intent intent = DetailActivity.makeIntent(activity
                , FragmentDoctorDetailAdd.class.getName(), FragmentDoctorDetailAdd.makeArguments(doctorProfile.getDoctorKey()));
        activity.startActivity(intent);
    }

}
