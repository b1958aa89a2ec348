/*
 * Reuses the dose log adapter it extends and only chooses between two row kinds. DoseLogDetail
 * items get the detail layout; every other item gets the grayed info layout. Binding, counting and
 * item lookup come from the superclass.
 */
package com.rennotia.healthcenter.adapter;

import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.DetailDoseLogInfoViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.GrayedDoseLogInfoViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;
import com.rennotia.healthcenter.net.bean.health.model.DoseLogDetail;
import com.rennotia.healthcenter.net.bean.health.model.DoseLogInfo;

import java.util.List;

public class DetailedDoseLogInfoAdapter extends DoseLogInfoAdapter{

    private static final int DOSE_LOG_INFO=0;
    private static final int DOSE_LOG_DETAIL=1;

	public DetailedDoseLogInfoAdapter(BaseCompatActivity activity, List<BaseObject> dosageInfo) {
		super(activity, dosageInfo);
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not a DoseLogDetail, including null, is treated as DOSE_LOG_INFO.
		BaseObject item = getItem(position);
		if(item instanceof DoseLogInfo)
			return DOSE_LOG_INFO;
		else if(item instanceof DoseLogDetail)
			return DOSE_LOG_DETAIL;
		else
			return DOSE_LOG_INFO;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder = null;
		switch (viewType) {
			case DOSE_LOG_INFO:
			// Default shares the info case, so an unexpected view type still gets a grayed holder
			// instead of null.
			default:
				holder = new GrayedDoseLogInfoViewHolder(inflater.inflate(R.layout.item_dose_log_info, parent,
						false), activity);
				break;
			case DOSE_LOG_DETAIL:
				holder = new DetailDoseLogInfoViewHolder(inflater.inflate(R.layout.item_detail_dose_log_info, parent,
						false), activity);
				break;
		}
		return holder;
	}
}
