/*
 * Shows one hospital department's name as a list row and, when the row is tapped, hands that
 * department to the HospitalDepartmentItemViewer given at construction. The base holder drives
 * findViews, setListeners and updateView, and updateView reads the bound data through getModel,
 * which casts the base model to HospitalDepartment.
 */
package com.rennotia.healthcenter.modules.hospital.ui.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalDepartmentItemViewer;
import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class HospitalDepartmentNameViewHolder extends BaseViewHolder {

    private final HospitalDepartmentItemViewer hospitalDepartmentItemViewer;

    private TextView tv_hospital_department_name;

    public HospitalDepartmentNameViewHolder(View rootView, Activity activity, HospitalDepartmentItemViewer hospitalDepartmentItemViewer) {
        super(rootView, activity, null);
        this.hospitalDepartmentItemViewer = hospitalDepartmentItemViewer;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_hospital_department_name = (TextView) view.findViewById(R.id.tv_hospital_department_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row is the click target, not just the name text, and its taps reach onClick
        // below.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        HospitalDepartment department = getModel();
        updateName(department);
    }

    private void updateName(HospitalDepartment hospitalDepartment) {
        // A null model clears the text, so the row never keeps a name from an earlier bind.
        if (hospitalDepartment == null) {
            tv_hospital_department_name.setText(null);
        } else {
            tv_hospital_department_name.setText(hospitalDepartment.getDepartmentName());
        }
    }

    @Override
    public HospitalDepartment getModel() {
        return (HospitalDepartment) super.getModel();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The viewer gets the current model, which is null if nothing was bound; the base onClick
        // runs only after the viewer has been called.
        hospitalDepartmentItemViewer.openHospitalDepartment(getModel());
        super.onClick(v);
    }
}
