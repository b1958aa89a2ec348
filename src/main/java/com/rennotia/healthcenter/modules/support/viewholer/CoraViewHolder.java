/*
 * Binds one Cora tip into a row. The model is cast to Cora and its content is shown. A non-empty
 * stamp is parsed by DateTime as a universal time string and printed as year/month/day with a
 * 24-hour hour and minute, in the default locale.
 */
package com.rennotia.healthcenter.modules.support.viewholer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modle.Cora;
import com.rennotia.healthcenter.net.bean.DateTime;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One tip of the care robot: when it came and what it says.
 */
public class CoraViewHolder extends BaseViewHolder
{
    private TextView tvTime;
    private TextView tvContent;

    public CoraViewHolder(final View itemView, final Activity activity)
    {
        super(itemView, activity);
    }

    @Override
    protected void findViews(final View rootView)
    {
        super.findViews(rootView);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void updateView(final int position)
    {
        super.updateView(position);
        // Assumes the adapter binds Cora models only.
        Cora cora = (Cora) getModel();
        tvContent.setText(cora.getContent());
        // A null or empty stamp leaves the time blank instead of being parsed. A new formatter is
        // made on each bind.
        tvTime.setText(TextUtils.isEmpty(cora.getLastUpdatedStamp()) ? null
                       : new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(DateTime.fromUniversalString(cora.getLastUpdatedStamp())));
    }
}
