/*
 * Adapts the disease selector for doctor search. Picking a disease logs an analytics event and
 * opens FragmentFindDoctorByDisease inside a DetailActivity. Picking a disease group navigates to
 * a sub-disease selector built from the inherited category.
 */
package com.rennotia.healthcenter.modules.find.ui.fragments;

import android.app.Activity;
import android.content.Intent;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.FragmentDiseaseSelector;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentDiseaseSelectorForDoctorSearch extends FragmentDiseaseSelector{

    @Override
    public void onDiseaseSelected(Activity activity,Serializable disease,String groupName,String categoryKey) {
        MobclickAgent.onEvent(activity,"disease_item_select");
        // Only categoryKey and groupName reach the search screen, and the selected disease object
        // itself is not forwarded. The third argument is passed as null.
        Intent intent = DetailActivity.makeIntent(activity,FragmentFindDoctorByDisease.class.getName(),FragmentFindDoctorByDisease.makeArguments(categoryKey,groupName,null));
        activity.startActivity(intent);
    }

    @Override
    public void onDiseaseGroupSelected(ArrayList<CommonDiseaseNameEntity> subDiseaseList) {
        // The sub-selector is built from the inherited category together with the chosen group's
        // diseases, and it is shown through the inherited baseCompatActivity.
        baseCompatActivity.navigateToFragment(FragmentSubDiseaseSelectorForDoctorSearch.makeFragment(category, subDiseaseList), null, true);
    }
}
