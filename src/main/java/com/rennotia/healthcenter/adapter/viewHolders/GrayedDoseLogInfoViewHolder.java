/*
 * The same row as DoseLogInfoViewHolder, with its background tinted light gray once, when the
 * views are found.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;

import com.rennotia.healthcenter.R;

public class GrayedDoseLogInfoViewHolder extends DoseLogInfoViewHolder {

    public GrayedDoseLogInfoViewHolder(View rootView, Activity activity) {
        super(rootView, activity);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        // MULTIPLY multiplies each background pixel by light gray, which darkens and grays it.
        // getBackground must be non-null, so the row layout needs a background drawable.
        rootView.getBackground().setColorFilter(
                res.getColor(R.color.light_gray),
                PorterDuff.Mode.MULTIPLY);
    }
}
