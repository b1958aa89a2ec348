/*
 * Wraps one doctor pager page, looking up its avatar and five text views once in the constructor
 * so that the setters can fill them. Each text setter skips null or empty input and leaves
 * whatever the view already shows. setIcon hands the URL and a fallback drawable id to
 * ImageController.
 */
package com.rennotia.healthcenter.modules.lecture.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;

public class DoctorViewPagerViewHolder {

	public ImageView ivAvatar;
	public TextView tvTitle;
	public TextView tvDoctorName;
	private TextView tvSummary;
	private TextView tvSlonga;
	private TextView tvSingature;

	/**
	 * The view must come from a layout that has all six ids, since findViewById returns null for
	 * any id it cannot find.
	 */
	public DoctorViewPagerViewHolder(View view) {
		ivAvatar = (ImageView) view.findViewById(R.id.doctor_icon);
		tvTitle = (TextView) view.findViewById(R.id.doctor_title);
		tvDoctorName = (TextView) view.findViewById(R.id.doctor_name);
		tvSummary = (TextView) view.findViewById(R.id.doctor_summary);
		tvSlonga = (TextView) view.findViewById(R.id.doctor_slogan);
		tvSingature = (TextView) view.findViewById(R.id.doctor_singature);
	}

	public void setIcon(String avatarUrl, int inDefault) {
		ImageController.setImageThumbnail(ivAvatar, avatarUrl, inDefault);
	}

	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
	}

	public void setName(String displayName) {
		if (!TextUtils.isEmpty(displayName)) {
			tvDoctorName.setText(displayName);
		}
	}
	
	/**
	 * The value goes to the slogan view; the adapter passes the lecture's slogan rich text.
	 */
	public void setSlogan(String background) {
		if (!TextUtils.isEmpty(background)) {
			tvSlonga.setText(background);
		}
	}
	
	/**
	 * The value goes to the summary view; the adapter passes the lecture's summary rich text.
	 */
	public void setHospital(String hospital) {
		if (!TextUtils.isEmpty(hospital)) {
			tvSummary.setText(hospital);
		}
	}
	
	public void setSingature(String singatureString){
		if (!TextUtils.isEmpty(singatureString)) {
			tvSingature.setText(singatureString);
		}
	}
}
