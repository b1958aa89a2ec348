/*
 * Binds one pharmacy row in normal search results, showing the name, the address and an optional
 * distance, and opens the pharmacy detail screen on tap. getModel casts the base model to
 * DetailedPharmacyInfo. The model must be non-null when updateView runs, because it is
 * dereferenced without a check.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.pharmacy.fragments.FragmentPharmacyDetail;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SearchNormalPharmacyViewHolder extends BaseViewHolder {

	/**
	 * Refreshed on every updateView; onClick reads getModel instead of this field.
	 */
	private DetailedPharmacyInfo detailedPharmacyInfo;
	private TextView tv_pharmacy_name;
	private TextView tv_pharmacy_address;
	private TextView tv_pharmacy_distance;
	public SearchNormalPharmacyViewHolder(View v, Activity activity) {
		super(v, activity);
	}
	
	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		tv_pharmacy_name = (TextView)rootView.findViewById(R.id.tv_name);
		tv_pharmacy_address = (TextView)rootView.findViewById(R.id.tv_address);
		tv_pharmacy_distance = (TextView)rootView.findViewById(R.id.tv_distance);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		this.rootView.setOnClickListener(this);
	}

	/**
	 * The cast throws ClassCastException if the adapter binds a different model type.
	 */
	@Override
	public DetailedPharmacyInfo getModel() {
		return (DetailedPharmacyInfo) super.getModel();
	}

	@Override
	public void updateView(int position) {
		super.updateView(position);
		detailedPharmacyInfo = getModel();
		tv_pharmacy_name.setText(detailedPharmacyInfo.getName());
		tv_pharmacy_address.setText(detailedPharmacyInfo.getAddress());
		String distance = detailedPharmacyInfo.getDistanceDescription();
		// Empty or null text hides the distance line; any other text is shown as it is.
		if(TextUtils.isEmpty(distance)){
			tv_pharmacy_distance.setVisibility(View.GONE);
		}else{
			tv_pharmacy_distance.setVisibility(View.VISIBLE);
			tv_pharmacy_distance.setText(detailedPharmacyInfo.getDistanceDescription());
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		// The whole model is passed into the fragment arguments.
		activity.startActivity(
				DetailNoCollapsingActivity.makeIntent(
						activity,
						FragmentPharmacyDetail.class.getName(),
						FragmentPharmacyDetail.makeArguments(getModel())));
	}

}
