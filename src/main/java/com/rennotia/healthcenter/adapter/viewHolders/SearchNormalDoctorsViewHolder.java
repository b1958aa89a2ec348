/*
 * Binds one doctor row in search results from a DoctorProfile model. It shows the assembled name,
 * the avatar, optional job title, hospital and department lines, and one small icon per program in
 * the profile. Each optional line is hidden when its text is empty, so the row closes up instead
 * of showing blanks. A tap opens the doctor detail fragment for a result, and onClick accepts
 * either a DoctorProfile or a UserInfo model, passing the matching key.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.bean.health.model.UserInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class SearchNormalDoctorsViewHolder extends BaseViewHolder {
	private ImageView userIcon;
	private TextView txtjob;
	private TextView txtName;
	private TextView txtHospitalName;
	private TextView txtDepartment;
	private LinearLayoutCompat verifyLayout;
	private LinearLayout monitor_price;

	public SearchNormalDoctorsViewHolder(View v, Activity activity) {
		super(v, activity);
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		userIcon = (ImageView) rootView.findViewById(R.id.userIcon);
		txtName = (TextView) rootView.findViewById(R.id.txtName);
		txtjob = (TextView) rootView.findViewById(R.id.txtjob);
		txtHospitalName = (TextView) rootView.findViewById(R.id.txtHospitalName);
		txtDepartment = (TextView) rootView.findViewById(R.id.txtDepartment);
		verifyLayout = (LinearLayoutCompat) rootView.findViewById(R.id.verifyLayout);
		monitor_price=(LinearLayout) rootView.findViewById(R.id.monitor_price);
		// Hidden once at view lookup; nothing in this holder makes it visible again.
		monitor_price.setVisibility(View.GONE);

	}

	@Override
	protected void setListeners() {
		super.setListeners();
		rootView.setOnClickListener(this);
	}

	/**
	 * Returns the model untyped; updateView casts it to DoctorProfile, and onClick checks its type
	 * instead.
	 */
	@Override
	public Object getModel() {
		return super.getModel();
	}

	@Override
	public void updateView(int position) {
		super.updateView(position);
		// The model must be a non-null DoctorProfile here; addVerificationImg tolerates null, but
		// the name lines below dereference it.
		DoctorProfile data = (DoctorProfile) getModel();
		addVerificationImg(data, activity, verifyLayout);
		// First and middle names are joined with no separator, and a space is added only before
		// the last name. Example: "Anna", "Marie", "Lee" gives "AnnaMarie Lee"; "Li", null, "Wei"
		// gives "Li Wei".
		String name = "";
		name += data.getFirstName()==null?"":data.getFirstName();
		name += data.getMiddleName()==null?"":data.getMiddleName();
		name += data.getLastName()==null?"":" "+data.getLastName();
		txtName.setText(name);
		if(TextUtils.isEmpty(data.getJobTitle())){
			txtjob.setVisibility(View.GONE);
		}else{
			txtjob.setVisibility(View.VISIBLE);
		}
		// The text is set even when the view is hidden, so a null title clears any text left from
		// an earlier bind.
		txtjob.setText(data.getJobTitle());

		// The placeholder is set immediately, before the thumbnail request, so a reused row does
		// not keep the previous doctor's picture.
		userIcon.setImageResource(R.drawable.male);
		String avatarURL = data.getAvatarURL();
		ImageController.setImageThumbnail(userIcon, Protocols.getBaseUrl() + avatarURL, R.drawable.male);

		if(TextUtils.isEmpty(data.getHospitalName())){
			txtHospitalName.setVisibility(View.GONE);
		}else{
			txtHospitalName.setVisibility(View.VISIBLE);
		}
		txtHospitalName.setText(data.getHospitalName());
		if(TextUtils.isEmpty(data.getDepartmentName())){
			txtDepartment.setVisibility(View.GONE);
		}else{
			txtDepartment.setVisibility(View.VISIBLE);
		}
		txtDepartment.setText(data.getDepartmentName());
	}

	/**
	 * Returns before clearing when the context or parent is null. Otherwise it removes earlier
	 * icons first, because the holder is rebound. A null model or an empty program list then
	 * leaves the container empty.
	 */
	private void addVerificationImg(DoctorProfile data, Context context, LinearLayoutCompat parentView) {
		if (context == null || parentView == null) return;
		if (parentView.getChildCount() > 0) parentView.removeAllViews();
		if (data == null) return;
		ArrayList<ProgramShort> programList = (ArrayList) data.getProgramList();
		if (CollectionUtils.isEmpty(programList)) return;
		for (ProgramShort programShort : programList) {
			// Inflated with no parent, so layout params are set explicitly: a square of
			// program_icon_medium_size with a small_spacing left margin.
			ImageView view = (ImageView) View.inflate(context, R.layout.imageview_program_info, null);
			int length = res.getDimensionPixelSize(R.dimen.program_icon_medium_size);
			LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(length, length);
			params.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing), 0, 0, 0);//4个参数按顺序分别是左上右下
			view.setLayoutParams(params);
			parentView.addView(view);
			// Icon URLs are used as given, without the base URL prefix applied to the avatar.
			ImageController.setImageThumbnail(view, programShort.getIconURL(), R.drawable.ic_default_vip);
		}
	}

	/**
	 * Both model types open the same detail fragment with request code 0x1000, so the host
	 * activity can recognise the result. Any other model type makes the tap do nothing.
	 */
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
        Object listItem = getModel();
        if (listItem instanceof DoctorProfile){
            DoctorProfile bean = (DoctorProfile) listItem;
            Intent intent = DetailActivity.makeIntent(activity, FragmentDoctorDetailAdd.class.getName(),
                    FragmentDoctorDetailAdd.makeArguments(bean.getDoctorKey()));
            activity.startActivityForResult(intent, 0x1000);
        }else if (listItem instanceof UserInfo){
            UserInfo bean = (UserInfo) listItem;
            Intent intent = DetailActivity.makeIntent(activity, FragmentDoctorDetailAdd.class.getName(),
                    FragmentDoctorDetailAdd.makeArguments(bean.getKey()));
            activity.startActivityForResult(intent, 0x1000);

        }



	}
}
