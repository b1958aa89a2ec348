/*
 * Contract between the insurance-type list and its host: the host receives the loaded types and
 * the user's choice, and the two constants name the result extras that carry that choice.
 */
package com.rennotia.healthcenter.modules.selectors.insurancetype;

import com.rennotia.healthcenter.modules.selectors.selector.Selector;
import com.rennotia.healthcenter.net.bean.health.model.InsuranceType;

import java.util.ArrayList;

public interface InsuranceTypeSelector extends Selector {

    public static final String INSURANCE_TYPE_NAME = "InsuranceTypeName";
    public static final String INSURANCE_TYPE_KEY = "InsuranceTypeKey";

    public void setInsuranceTypes(ArrayList<InsuranceType> insuranceTypes);

    public void onInsuranceTypeSelected(String insuranceTypeName, String insuranceTypeKey);

}
