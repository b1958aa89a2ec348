/*
 * Builds an InfectiousDiseaseName from JSON: the inherited parseThirdPartyKeyNameItem fills the
 * shared fields, and then ClassType is read as an int. A null object gives null.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.InfectiousDiseaseName;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class InfectiousDiseaseNameParser extends ThirdPartyKeyNameItemParser {

	public static final String CLASS_TYPE = "ClassType";
	
	public static InfectiousDiseaseName parseInfectiousDiseaseName(JSONObject jsonObject) {
		InfectiousDiseaseName idn = null;
		if(jsonObject == null) {
			idn = null;
		} else {
			idn = new InfectiousDiseaseName();
			parseThirdPartyKeyNameItem(idn, jsonObject);
			// ClassType is stored as whatever int JsonUtils.getInt returns; no range is checked
			// here.
			idn.setClassType(JsonUtils.getInt(jsonObject, CLASS_TYPE));
		}
		
		return idn;
	}
}
