package com.rennotia.healthcenter.controllers;

import android.content.Context;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;

public class DoseTimePinController {

    /**
     * Text of a dose time pin's recurrence, from R.array.weekly_short (0 every day, then Sunday
     * to Saturday): Everyday gives entry 0, a weekday mask the names of its days in week order
     * joined by spaces (EverySunday << n is entry n + 1, so 0x30 gives entries 1 and 2), None
     * an empty text. Same bit layout the drug editor writes.
     */
    public static String getRecurrence(Context context, int recurrence) {
        String[] labels = context.getResources().getStringArray(R.array.weekly_short);
        if (recurrence == RecurrenceType.Everyday.value()) {
            return labels[0];
        }
        StringBuilder sb = new StringBuilder();
        int days = recurrence / RecurrenceType.EverySunday.value();
        for (int i = 1; i < labels.length && days != 0; i++, days >>= 1) {
            if ((days & 1) != 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(labels[i]);
            }
        }
        return sb.toString();
    }
}
