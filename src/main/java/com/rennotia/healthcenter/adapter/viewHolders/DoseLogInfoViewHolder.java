/*
 * A row that summarizes one medication's dose log: drug name, a dosage schedule line, and the
 * missed and taken counts. updateView fills all four views from the model, and getDosage builds
 * the schedule line. GrayedDoseLogInfoViewHolder reuses this binding and only changes the
 * background.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.DoseTimePinController;
import com.rennotia.healthcenter.controllers.DoseUnitController;
import com.rennotia.healthcenter.net.bean.health.model.DoseLogInfo;

public class DoseLogInfoViewHolder extends BaseViewHolder {

    private TextView tv_drug_name;
    private TextView tv_recurrence;
    private TextView  tv_not_taken_count;
    private TextView tv_taken_count;

    public DoseLogInfoViewHolder(View rootView, Activity activity) {
        super(rootView, activity);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv_drug_name = (TextView) rootView.findViewById(R.id.tv_drug_name);
        tv_recurrence = (TextView) rootView.findViewById(R.id.tv_recurrence);
        tv_not_taken_count = (TextView) rootView.findViewById(R.id.tv_not_taken_count);
        tv_taken_count = (TextView) rootView.findViewById(R.id.tv_taken_count);
    }

    @Override
    public DoseLogInfo getModel() {
        return (DoseLogInfo) super.getModel();
    }


    /**
     * Builds the text "count recurrence, unit", leaving out the count prefix when it is zero or
     * negative. For example, count 2 with recurrence label "daily" and unit "tablet" gives "2
     * daily, tablet". Both labels are localized through the controllers using activity.
     */
    protected CharSequence getDosage(DoseLogInfo item) {
        StringBuffer stringBuffer = new StringBuffer();
        int count = item.getRecurrenceCount();

        if (count > 0) {
            stringBuffer.append(count).append(" ");
        }
        stringBuffer.append(DoseTimePinController.getRecurrence(activity, item.getRecurrence())).append(", ")
                .append(DoseUnitController.getUnitByLan(activity, item.getUnit()));
        return stringBuffer;
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        DoseLogInfo item = getModel();
        // A null model clears all four views so a recycled row shows nothing stale.
        if (null == item) {
            tv_drug_name.setText("");
            tv_recurrence.setText("");
            tv_not_taken_count.setText("");
            tv_taken_count.setText("");
        } else {
            tv_drug_name.setText(item.getDrugName());
            tv_recurrence.setText(getDosage(item));
            // The counts go through String.valueOf because setText(int) would treat an int as a
            // string resource id.
            tv_not_taken_count.setText(String.valueOf(item.getMissedCount()));
            tv_taken_count.setText(String.valueOf(item.getTakenCount()));
        }
    }
}
