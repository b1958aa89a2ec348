/*
 * Binds one DoctorProfile to a recommended-doctor row and opens that doctor's profile when the row
 * is tapped. The base holder supplies rootView, activity and res. findViews looks up the child
 * views, and setListeners makes the whole row clickable. updateView reads the model once and hands
 * each field to a small update method. When the model is null it passes null instead, so each of
 * those methods must cope with null. The tracking strings given at construction go unchanged to
 * DoctorItemViewer.openDoctorProfile on click.
 */
package com.rennotia.healthcenter.modules.find.ui.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseDoctorViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Collection;
import java.util.Map;

public class RecommendedDoctorViewHolder extends BaseDoctorViewHolder {

    private final DoctorItemViewer doctorItemViewer;
    private ImageView avatar;
    private TextView tv_name;
    private LinearLayoutCompat ll_programs;
    private TextView tv_title;
    private TextView tv_hospital;
    private TextView tv_department;
    private TextView tv_monthly_price;

    private String umengTrackingDescription;
    private String umengTrackingKey;

    public RecommendedDoctorViewHolder(View itemView, final Activity activity,
                                 final DoctorItemViewer doctorItemViewer,
                                 String umengTrackingDescription,
                                 String umengTrackingKey) {
        super(itemView, activity, null);

        this.doctorItemViewer = doctorItemViewer;
        this.umengTrackingDescription = umengTrackingDescription;
        this.umengTrackingKey = umengTrackingKey;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        // The program icon container is the view with id verifyLayout.
        ll_programs = (LinearLayoutCompat) rootView.findViewById(R.id.verifyLayout);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_hospital = (TextView) rootView.findViewById(R.id.tv_hospital);
        tv_department = (TextView) rootView.findViewById(R.id.tv_department);
        tv_monthly_price = (TextView) rootView.findViewById(R.id.tv_monthly_price);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Registering this holder on rootView makes a tap anywhere in the row reach onClick.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(final int position) {
        // The base update runs first. The fields below are then refreshed from getModel, which
        // casts the base model to DoctorProfile.
        super.updateView(position);

        final DoctorProfile doctorProfile = getModel();

        // With no model, the gender argument falls back to the male value, so the male default
        // picture is chosen.
        updateAvatar(doctorProfile != null ? doctorProfile.getAvatarURL() : null,
                doctorProfile != null ? doctorProfile.getGender() : Gender.Male.value());
        updateName(doctorProfile);
        updatePrograms(doctorProfile != null ? doctorProfile.getProgramList() : null);
        updateTitle(doctorProfile != null ? doctorProfile.getJobTitle() : null);
        updateHospital(doctorProfile != null ? doctorProfile.getHospital() : null);
        updateDepartment(doctorProfile != null ? doctorProfile.getDepartment() : null);
        updateMonthlyPrice(doctorProfile != null ? doctorProfile.getCheapestProduct() : null);
    }

    private void updateAvatar(String avatarUrl, int gender) {
        // The avatar path is appended to the protocol base URL. The gender-based resource is
        // passed as the default image.
        ImageController.setImageThumbnail(avatar,
                Protocols.getBaseUrl() + avatarUrl,
                GenderController.getGenderDefaultAvatarResource(gender));
    }

    private void updateName(DoctorProfile doctorProfile) {
        if (null == doctorProfile) {
            tv_name.setText(null);
        } else {
            final String firstName = doctorProfile.getFirstName();
            final String middleName = doctorProfile.getMiddleName();
            final String lastName = doctorProfile.getLastName();
            String name = "";
            // Non-empty parts are joined with single spaces. For example, first "Ann", empty
            // middle and last "Lee" give "Ann Lee".
            name += TextUtils.isEmpty(firstName) ? "" : firstName;
            name += TextUtils.isEmpty(middleName) ? "" : (" " + middleName);
            name += TextUtils.isEmpty(lastName) ? "" : (" " + lastName);
            tv_name.setText(name);
        }
    }

    private void updatePrograms(Collection<ProgramShort> programs) {
        // Clearing first matters because holders are recycled; without it, icons from an earlier
        // doctor would pile up in the row.
        ll_programs.removeAllViews();
        if (!CollectionUtils.isEmpty(programs)) {
            // Every icon shares one square LayoutParams of program_icon_medium_size with a
            // small_spacing left margin, so three programs give three evenly spaced icons. Each
            // icon loads its own URL with ic_default_vip as the default.
            LinearLayoutCompat.LayoutParams lParams = new LinearLayoutCompat.LayoutParams(res.getDimensionPixelSize(R.dimen.program_icon_medium_size),
                    res.getDimensionPixelSize(R.dimen.program_icon_medium_size));
            lParams.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing), 0, 0, 0);
            for (ProgramShort programShort : programs) {
                ImageView img = new ImageView(activity);
                ll_programs.addView(img, lParams);
                ImageController.setImageThumbnail(img, programShort.getIconURL(), R.drawable.ic_default_vip);
            }
        }
    }

    private void updateTitle(String jobTitle) {
        tv_title.setText(jobTitle);
    }

    private void updateHospital(Map<String, String> hospital) {
        // A missing map or an empty "Name" entry hides the view with GONE so it takes no space.
        // Otherwise the name is shown and the view made visible again, undoing an earlier hide on
        // a recycled row.
        if (hospital == null) {
            tv_hospital.setText(null);
            tv_hospital.setVisibility(View.GONE);
        } else {
            String hospitalName = hospital.get("Name");
            if (TextUtils.isEmpty(hospitalName)) {
                tv_hospital.setText(null);
                tv_hospital.setVisibility(View.GONE);
            } else {
                tv_hospital.setText(hospitalName);
                tv_hospital.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateDepartment(Map<String, String> department) {
        // Same rule as the hospital line: the view stays hidden unless the map has a non-empty
        // "Name".
        if (department == null) {
            tv_department.setText(null);
            tv_department.setVisibility(View.GONE);
        } else {
            String departmentName = department.get("Name");
            if (TextUtils.isEmpty(departmentName)) {
                tv_department.setText(null);
                tv_department.setVisibility(View.GONE);
            } else {
                tv_department.setText(departmentName);
                tv_department.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public DoctorProfile getModel() {
        return (DoctorProfile) super.getModel();
    }

    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        // The profile opens with the current model and tracking strings before the base click
        // handling runs.
        doctorItemViewer.openDoctorProfile(getModel(), umengTrackingDescription, umengTrackingKey);

        super.onClick(v);
    }

    @Override
    protected void setMonthlyPrice(final CharSequence monthlyPrice) {
        tv_monthly_price.setText(monthlyPrice);
    }
}
