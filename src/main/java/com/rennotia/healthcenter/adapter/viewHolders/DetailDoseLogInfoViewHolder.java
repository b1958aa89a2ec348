/*
 * Shows one dose-log entry: when the dose happened and whether it was taken, missed or taken as
 * needed. getDoseTime is static, so other code can format a dose time the same way without a
 * holder.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.DoseLogDetail;

import java.util.Date;

public class DetailDoseLogInfoViewHolder extends BaseViewHolder {

    private TextView tv_dosage;
    private TextView tv_time;

    public DetailDoseLogInfoViewHolder(View rootView, Activity activity) {
        super(rootView, activity);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        tv_dosage = (TextView) rootView.findViewById(R.id.tv_dosage);
    }

    @Override
    public DoseLogDetail getModel() {
        return (DoseLogDetail) super.getModel();
    }

    /**
     * Uses the reminder stamp if it is non-empty and falls back to the record stamp otherwise; if
     * both are empty it returns "". A stamp is parsed as a universal time string, and the result
     * joins the day-of-year format and the AM/PM time with one space.
     */
    public static String getDoseTime(String ReminderStamp, String record){
        String dateTimeStamp = ReminderStamp;
        if (TextUtils.isEmpty(dateTimeStamp)) {
            dateTimeStamp = record;
        }
        String date;
        if (TextUtils.isEmpty(dateTimeStamp)) {
            date = "";
        } else {
            Date remindTime = DateTime.fromUniversalString(dateTimeStamp);
            date = DateTime.getDayOfYearFormatWithUniversal(remindTime)
                    + " " + DateTime.toAmPmTime(remindTime);
        }
        return date;
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        DoseLogDetail item = getModel();
        // A null model blanks both fields, so a recycled row does not keep the previous entry's
        // text.
        if (null == item) {
            tv_time.setText("");
            tv_dosage.setText("");
        } else {
            String date = getDoseTime(item.getReminderStamp(), item.getDoseStamp());
            tv_time.setText(date);

            // Scheduled doses show took in blue or missed in red, and unscheduled doses always
            // show take-as-needed in blue whatever the taken flag says. The color is set in every
            // branch so a recycled row never keeps the previous color.
            if (item.isScheduled()) {
                if (item.isTaken()) {
                    tv_dosage.setText(R.string.dose_drug_took);
                    tv_dosage.setTextColor(res.getColor(R.color.blue));
                } else {
                    tv_dosage.setText(R.string.dose_drug_missed);
                    tv_dosage.setTextColor(res.getColor(R.color.red));
                }
            } else {
                tv_dosage.setText(R.string.take_as_needed);
                tv_dosage.setTextColor(res.getColor(R.color.blue));
            }
        }
    }
}
