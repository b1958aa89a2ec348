/*
 * Binds one DoctorProfile to a doctor list row and opens that profile when the row is tapped.
 * updateView first rebuilds the strip of program icons. When the model is null it clears each text
 * field and shows the male default avatar; otherwise it fills in the avatar, name, job title,
 * hospital, department and price from the profile. Hospital and department names are chosen from
 * fallbacks in a fixed order. A click first forwards to any registered clickListener, with the
 * model as the view's tag, and then asks the DoctorItemViewer to open the profile with the stored
 * tracking strings.
 */
package com.rennotia.healthcenter.modules.doctor.ui;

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
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Collection;
import java.util.Map;

public class DoctorListItemViewHolder extends BaseDoctorViewHolder {

    private ImageView civ_avatar;
    private TextView tv_name;
    private LinearLayoutCompat ll_programs;
    private TextView tv_job_title;
    private TextView tv_hospital;
    private TextView tv_department;
    private TextView tv_extra_info;
    private TextView tv_monthly_price;
    private DoctorItemViewer doctorItemViewer;
    /**
     * These are passed unchanged to openDoctorProfile on each click.
     */
    private String umengTrackingDescription, umengTrackingKey;
    
    @Override
    public DoctorProfile getModel() {
        return (DoctorProfile) super.getModel();
    }

    public DoctorListItemViewHolder(View rootView, Activity activity, DoctorItemViewer doctorItemViewer, String umengTrackingDescription, String umengTrackingKey) {
        super(rootView, activity);
        this.doctorItemViewer = doctorItemViewer;
        this.umengTrackingDescription = umengTrackingDescription;
        this.umengTrackingKey = umengTrackingKey;
        
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        civ_avatar = (ImageView) rootView.findViewById(R.id.civ_avatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        // Program icons are added to the layout with id verifyLayout.
        ll_programs = (LinearLayoutCompat) rootView.findViewById(R.id.verifyLayout);
        tv_job_title = (TextView) rootView.findViewById(R.id.tv_job_title);
        tv_hospital = (TextView) rootView.findViewById(R.id.tv_hospital);
        tv_department = (TextView) rootView.findViewById(R.id.tv_department);
        tv_extra_info = (TextView) rootView.findViewById(R.id.tv_extra_info);
        tv_monthly_price = (TextView) rootView.findViewById(R.id.tv_monthly_price);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only the root view gets this holder as its click listener, so the whole row is one tap
        // target.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        DoctorProfile doctorProfile = getModel();
        // Programs are updated before the null check, so the icon strip is emptied for a null
        // model too.
        updatePrograms(doctorProfile != null ? doctorProfile.getProgramList() : null);
        if (doctorProfile == null) {
            // A null model still resets every field, so a reused row does not keep the previous
            // doctor's data.
            setAvatar(null, Gender.Male.value());
            setName(null);
            setJobTitle(null);
            setHospital(null, null);
            setDepartment(null, null);
            setExtraInfo(null);
            updateMonthlyPrice(null);
        } else {
            // The profile's avatar path is joined to the protocol base URL, and the gender chooses
            // the fallback image.
            setAvatar(Protocols.getBaseUrl() + doctorProfile.getAvatarURL(), doctorProfile.getGender());
            // First and middle names are joined with no separator, then a space and the last name
            // follow, and null parts are skipped; for example, first "A", middle "B" and last "C"
            // give "AB C", while first "A" with only a last name "C" gives "A C".
            String name = "";
            name += doctorProfile.getFirstName() == null ? "" : doctorProfile.getFirstName();
            name += doctorProfile.getMiddleName() == null ? "" : doctorProfile.getMiddleName();
            name += doctorProfile.getLastName() == null ? "" : " " + doctorProfile.getLastName();

            setName(name);
            setJobTitle(doctorProfile.getJobTitle());
            setHospital(doctorProfile.getHospital(), doctorProfile.getHospitalName());
            setDepartment(doctorProfile.getDepartment(), doctorProfile.getDepartmentName());
            // This method always passes null here, so rows bound by it show no extra text.
            setExtraInfo(null);
            // Price display goes to the inherited updateMonthlyPrice with the cheapest product, or
            // with null when there is no model.
            updateMonthlyPrice(doctorProfile.getCheapestProduct());
        }
    }

    protected void setAvatar(String url, int gender) {
        ImageController.setImageThumbnail(civ_avatar, url, GenderController.getGenderDefaultAvatarResource(gender));
    }

    protected void setName(String name) {
        tv_name.setText(name);
    }

    private void updatePrograms(Collection<ProgramShort> programList) {
        // Old icons are removed first because rows are reused; without this, icons from earlier
        // binds would pile up.
        ll_programs.removeAllViews();
        if (!CollectionUtils.isEmpty(programList)) {
            // One square params object, sized from program_icon_medium_size with a small left
            // margin, is used for every icon.
            LinearLayoutCompat.LayoutParams lParams = new LinearLayoutCompat.LayoutParams(
                    res.getDimensionPixelSize(R.dimen.program_icon_medium_size),
                    res.getDimensionPixelSize(R.dimen.program_icon_medium_size));

            lParams.setMargins(res.getDimensionPixelSize(R.dimen.very_small_spacing), 0, 0, 0);
            for (ProgramShort programShort : programList) {
                ImageView img = new ImageView(activity);
                ll_programs.addView(img, lParams);
                // Each icon loads from the program's icon URL, with the default VIP drawable as
                // its fallback.
                ImageController.setImageThumbnail(img, programShort.getIconURL(), R.drawable.ic_default_vip);
            }
        }
    }

    protected void setJobTitle(String jobTitle) {
        tv_job_title.setText(jobTitle);
    }

    /**
     * Names are tried in this order: a non-empty defaultHospitalName, then the map's Name, then
     * its DisplayName, and otherwise the text is blank. For example, a null default with Name ""
     * and DisplayName "X" shows X.
     */
    protected void setHospital(Map<String, String> hospital, String defaultHospitalName) {
        if (!TextUtils.isEmpty(defaultHospitalName)) {
            tv_hospital.setText(defaultHospitalName);
            return;
        }

        if (hospital == null) {
            tv_hospital.setText(null);
            return;
        }

        String hospitalName = hospital.get("Name");
        if (!TextUtils.isEmpty(hospitalName)) {
            tv_hospital.setText(hospitalName);
            return;
        }

        hospitalName = hospital.get("DisplayName");
        if (!TextUtils.isEmpty(hospitalName)) {
            tv_hospital.setText(hospitalName);
            return;
        }

        tv_hospital.setText(null);

    }

    /**
     * Unlike setHospital, the map's Name wins over defaultDepartmentName, which is used only when
     * the map is null or its Name is empty; DisplayName is never read.
     */
    protected void setDepartment(Map<String, String> department, String defaultDepartmentName) {
        String departmentName = null;
        if (department != null) {
            departmentName = department.get("Name");
        }

        if (TextUtils.isEmpty(departmentName)) {
            departmentName = defaultDepartmentName;
        }
        tv_department.setText(departmentName);
    }

    protected void setExtraInfo(String extraInfo) {
        tv_extra_info.setText(extraInfo);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag is set to the model just before the listener runs, so the listener can read the
        // profile from the view.
        if (clickListener != null) {
            v.setTag(getModel());
            clickListener.onClick(v);
        }

        // This runs after the listener, and it runs whether or not a clickListener is set.
        doctorItemViewer.openDoctorProfile(this.getModel(), this.umengTrackingDescription, this.umengTrackingKey);
    }

    /**
     * Writes the supplied price text into the price view as it is.
     */
    @Override
    protected void setMonthlyPrice(CharSequence value) {
        tv_monthly_price.setText(value);
    }
}
