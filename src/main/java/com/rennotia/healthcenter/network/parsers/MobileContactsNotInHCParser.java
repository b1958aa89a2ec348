/*
 * Parses JSON describing phone contacts into MobileContactsNotInHC models. Each model holds a
 * name, a status code and a list of phone numbers. The phone numbers are a nested array handed to
 * GlobalCellphoneNumberParser. The list method applies the single parser to each element and keeps
 * the non-null results.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.MobileContactsNotInHC;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileContactsNotInHCParser extends BaseParser{

	private static final String CONTACT_NAME = "ContactName";
	private static final String CONTACT_STATUS = "ContactStatus";
	private static final String CONTACT_PHONE_NUMBERS = "ContactPhoneNumbers";

	/**
	 * Does not call parseBaseObject, so only the three fields below are set on the new model.
	 */
	public static MobileContactsNotInHC parseMobileContactsNotInHC(JSONObject jsonObject) {
		MobileContactsNotInHC t = new MobileContactsNotInHC();
		t.setContactName((JsonUtils.getString(jsonObject, CONTACT_NAME)));
		t.setContactStatus(JsonUtils.getInt(jsonObject, CONTACT_STATUS));
		// The nested array is passed on exactly as JsonUtils returns it; what an absent key
		// produces depends on GlobalCellphoneNumberParser.
		t.setContactPhoneNumbers(GlobalCellphoneNumberParser.parseGlobalCellphoneNumbers(JsonUtils.getJsonArray(jsonObject, CONTACT_PHONE_NUMBERS)));

		return t;
	}

	/**
	 * A null array yields null rather than an empty list.
	 */
	public static ArrayList<MobileContactsNotInHC> parseMobileContactsNotInHCList(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		ArrayList<MobileContactsNotInHC> list = new ArrayList<MobileContactsNotInHC>();

		for (int i = 0; i < jsonArray.length(); i++) {
			MobileContactsNotInHC t = parseMobileContactsNotInHC(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}
}
