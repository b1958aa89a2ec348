/*
 * Contract for a drug type chooser: it receives the loaded types, and it is told which one the
 * user picked.
 */
package com.rennotia.healthcenter.modules.selectors.drugtype;

import com.rennotia.healthcenter.modules.selectors.selector.Selector;
import com.rennotia.healthcenter.net.bean.health.model.DrugType;

import java.util.ArrayList;

public interface DrugTypeSelector extends Selector {
    void setDrugTypes(ArrayList<DrugType> drugTypes);

    String DRUG_TYPE_KEY = "DrugTypeKey";
    String DRUG_TYPE_NAME = "DrugTypeName";

    void onDrugTypeSelected(String drugTypeName, String drugTypeKey);
}
