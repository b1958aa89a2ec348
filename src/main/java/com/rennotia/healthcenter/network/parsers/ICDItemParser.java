/*
 * Builds an ICDItem from JSON by handing it to the inherited parseThirdPartyKeyNameItem; a null
 * object gives null rather than an empty item.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ICDItem;

import org.json.JSONObject;

public class ICDItemParser extends ThirdPartyKeyNameItemParser {

	public static ICDItem parseICDItem(JSONObject jsonObject) {
		ICDItem icd = null;
		if(jsonObject == null) {
			icd = null;
		} else {
			icd = new ICDItem();
			parseThirdPartyKeyNameItem(icd, jsonObject);
		}
		return icd;
	}
}
