/*
 * Declares the contract a hospital tier picker screen implements: it receives the loaded tier
 * list, gets told which tier the user tapped, and uses the two constants as result extra keys.
 */
package com.rennotia.healthcenter.modules.selectors.hospitaltier;

import com.rennotia.healthcenter.modules.selectors.selector.Selector;
import com.rennotia.healthcenter.net.bean.health.model.HospitalTier;

import java.util.ArrayList;

public interface HospitalTierSelector extends Selector {

    String HOSPITAL_TIER_KEY = "HospitalTierKey";
    String HOSPITAL_TIER_NAME = "HospitalTierName";

    void setHospitalTiers(ArrayList<HospitalTier> hospitalTiers);
    void onHospitalTierSelected(String hospitalTierName, String hospitalTierKey);

}
