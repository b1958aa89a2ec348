package com.rennotia.healthcenter.ui.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel of the whole numbers minValue to maxValue, each shown with a String.format pattern such
 * as "%02d". Item index i shows minValue + i, so callers add minValue to the wheel's current item
 * to get the value.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {
    /** Text size in sp unless setTextSize changes it */
    private static final int DEFAULT_TEXT_SIZE = 24;

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private int textSize = DEFAULT_TEXT_SIZE;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * @param textSize the text size in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setText(String.format(format, minValue + index));
        return text;
    }
}
