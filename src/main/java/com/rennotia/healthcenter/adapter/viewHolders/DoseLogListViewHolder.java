/*
 * A row for one dose-log list item showing its name, two measure values, and the not-taken and
 * taken counts. Each value is copied directly from the item's public fields with no formatting.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.model.patientLogs.DoseLogListDataItem;

public class DoseLogListViewHolder extends BaseViewHolder {

    private TextView tv_dosemeasurev2;
    private TextView tv_dosemeasurev1;
    private TextView tv_dosename;
    private TextView tv_notakecount;
    private TextView tv_takecount;

    public DoseLogListViewHolder(View rootView, Activity activity) {
        super(rootView, activity);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(this.rootView);
        tv_dosename = (TextView) rootView.findViewById(R.id.tv_dosename);
        tv_dosemeasurev1 = (TextView) rootView.findViewById(R.id.tv_dosemeasurev1);
        tv_dosemeasurev2 = (TextView) rootView.findViewById(R.id.tv_dosemeasurev2);
        tv_notakecount = (TextView) rootView.findViewById(R.id.tv_notakecount);
        tv_takecount = (TextView) rootView.findViewById(R.id.tv_takecount);
    }

    @Override
    public DoseLogListDataItem.Item getModel() {
        return (DoseLogListDataItem.Item) super.getModel();
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        DoseLogListDataItem.Item item = getModel();
        // A null model clears every view so a recycled row does not show the previous item.
        if (null == item) {
            tv_dosename.setText("");
            tv_dosemeasurev1.setText("");
            tv_dosemeasurev2.setText("");
            tv_notakecount.setText("");
            tv_takecount.setText("");
        } else {
            tv_dosename.setText(item.itemName);
            tv_dosemeasurev1.setText(item.itemValue1);
            tv_dosemeasurev2.setText(item.itemValue2);
            // Concatenating with "" turns the int into text, so setText does not look it up as a
            // resource id.
            tv_notakecount.setText("" + item.notake);
            tv_takecount.setText("" + item.havetake);
        }

    }
}
