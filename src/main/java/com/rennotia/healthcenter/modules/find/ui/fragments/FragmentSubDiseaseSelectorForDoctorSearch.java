/*
 * Routes a disease pick toward a doctor search. The shared sub-disease selector shows the list,
 * and this subclass turns a chosen disease into a doctor-by-disease screen hosted in
 * DetailActivity.
 */
package com.rennotia.healthcenter.modules.find.ui.fragments;

import android.app.Activity;
import android.content.Intent;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.FragmentSubDiseaseSelector;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentSubDiseaseSelectorForDoctorSearch extends FragmentSubDiseaseSelector
{
	/**
	 * Builds the fragment with the base class's arguments, so the inherited title and list setup
	 * work unchanged while the instance carries this subclass's selection behavior.
	 */
	public static FragmentSubDiseaseSelector makeFragment(int titleText, ArrayList<CommonDiseaseNameEntity> subDiseaseList)
	{
		FragmentSubDiseaseSelectorForDoctorSearch fragment = new FragmentSubDiseaseSelectorForDoctorSearch();
		fragment.setArguments(FragmentSubDiseaseSelector.makeArguments(titleText, subDiseaseList));
		return fragment;
	}
	
	@Override
	public void onDiseaseSelected(Activity activity, Serializable selectedItem, String diseaseName, String diseaseKey)
	{
		// Only the disease key and name feed the next screen; selectedItem is not read, and the
		// third argument is left null.
		Intent intent = DetailActivity.makeIntent(activity, FragmentFindDoctorByDisease.class.getName(),
			FragmentFindDoctorByDisease.makeArguments(diseaseKey, diseaseName, null));
		activity.startActivity(intent);
	}

	@Override
	public void onDiseaseGroupSelected(ArrayList<CommonDiseaseNameEntity> subDiseaseList)
	{
	}

}
