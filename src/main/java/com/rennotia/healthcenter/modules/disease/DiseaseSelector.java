/*
 * Pairs the string keys and the int constant used when choosing a disease with two callbacks: one
 * for a single chosen item, given with its name, key and activity, and one for a list of disease
 * entities.
 */
package com.rennotia.healthcenter.modules.disease;

import android.app.Activity;

import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;

import java.io.Serializable;
import java.util.ArrayList;

public interface DiseaseSelector {

    int SELECT_DISEASE = 100;
    String DISEASE = "disease";
    String MULTI_LEVEL_ENABLED = "multiLevelEnabled";
    String DISEASE_KEY = "diseaseKey";
    String ENTITY = "entity";
    String CATEGORY = "category";

    void onDiseaseSelected(Activity activity, Serializable selectedItem, String diseaseName, String diseaseKey);

    void onDiseaseGroupSelected(ArrayList<CommonDiseaseNameEntity> diseaseList);
}
