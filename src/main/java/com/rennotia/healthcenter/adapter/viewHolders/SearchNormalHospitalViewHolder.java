/*
 * Binds one hospital row in normal search results from the DetailedHospitalInfo model given by the
 * base hospital holder. It shows the name, the address and an optional distance, and opens the
 * hospital detail screen on tap. The model is cached in a field during updateView, but onClick
 * reads getModel again.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.hospital.ui.fragments.FragmentHospitalDetail;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SearchNormalHospitalViewHolder extends BaseHospitalViewHolder {
	private DetailedHospitalInfo detailedHospitalInfo;
	private TextView tv_hospital_name;
	private TextView tv_hospital_address;
	private TextView tv_hospital_distance;
	public SearchNormalHospitalViewHolder(View v, Activity activity) {
		super(v, activity);
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		tv_hospital_name = (TextView)rootView.findViewById(R.id.tv_name);
		tv_hospital_address = (TextView)rootView.findViewById(R.id.tv_address);
		tv_hospital_distance = (TextView)rootView.findViewById(R.id.tv_distance);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		this.rootView.setOnClickListener(this);
	}

	@Override
	public void updateView(int position) {
		super.updateView(position);
		// getModel returns DetailedHospitalInfo here without a cast, so its type comes from
		// BaseHospitalViewHolder. A null model skips binding and leaves the previous texts.
		detailedHospitalInfo = getModel();
		if(detailedHospitalInfo!=null){
			tv_hospital_name.setText(detailedHospitalInfo.getName());
			tv_hospital_address.setText(detailedHospitalInfo.getAddress());
			String distance = detailedHospitalInfo.getDistanceDescription();
			// The distance line is hidden when its text is empty or null, so no blank gap appears.
			if(TextUtils.isEmpty(distance)){
				tv_hospital_distance.setVisibility(View.GONE);
			}else{
				tv_hospital_distance.setVisibility(View.VISIBLE);
				tv_hospital_distance.setText(detailedHospitalInfo.getDistanceDescription());
			}
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		// The whole model, not only a key, goes into the fragment arguments.
		activity.startActivity(DetailNoCollapsingActivity.makeIntent(
				activity, FragmentHospitalDetail.class.getName(),
				FragmentHospitalDetail.makeArguments(getModel())));
	}

}
