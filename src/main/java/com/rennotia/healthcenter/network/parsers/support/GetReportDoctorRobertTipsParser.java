/*
 * Builds Cora result items from JSON. Content, BusinessType and LastUpdatedStamp are copied
 * directly, and the ExMessage string is parsed a second time with Gson into a CoraReferral, whose
 * referral id and doctor names are copied onto the item. parseList creates a fresh Cora for each
 * array element and runs it through parseItem.
 */
package com.rennotia.healthcenter.network.parsers.support;

import com.rennotia.healthcenter.modle.Cora;
import com.rennotia.healthcenter.net.bean.health.model.CoraReferral;
import com.rennotia.healthcenter.network.parsers.BaseParser;
import com.rennotia.healthcenter.util.JsonUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取Cora评估结果和转诊信息
 */
public class GetReportDoctorRobertTipsParser extends BaseParser {

	public static final String CONTENT = "Content";
	public static final String BUSINESS_TYPE = "BusinessType";
	public static final String EX_MESSAGE = "ExMessage";
	public static final String REFERRAL_ID = "ReferralId";
	public static final String DOCTOR_AFIRST_NAME = "DoctorAFirstName";
	public static final String DOCTOR_AMIDDLE_NAME = "DoctorAMiddleName";
	public static final String DOCTOR_ALAST_NAME = "DoctorALastName";
	public static final String DOCTOR_BFIRST_NAME = "DoctorBFirstName";
	public static final String DOCTOR_BMIDDLE_NAME = "DoctorBMiddleName";
	public static final String DOCTOR_BLAST_NAME = "DoctorBLastName";

	/**
	 * parseBaseObject runs on the given cora before any null check. A null jsonObject returns that
	 * cora untouched, and a null cora is replaced by a new one only when jsonObject is present.
	 */
	public static Cora parseItem(Cora cora, JSONObject jsonObject) {
		parseBaseObject(cora, jsonObject);
		if (jsonObject == null) {
			return cora;
		}
		if (cora == null) {
			cora = new Cora();
		}
		cora.setContent(JsonUtils.getString(jsonObject, CONTENT));
		cora.setBusinessType(JsonUtils.getString(jsonObject, BUSINESS_TYPE));
		cora.setLastUpdatedStamp(JsonUtils.getString(jsonObject, "LastUpdatedStamp"));
		String exMsg = JsonUtils.getString(jsonObject, EX_MESSAGE);
		Gson gson = new Gson();
		// ExMessage holds JSON nested as a string, so it needs its own parse; when that parse
		// yields null, the referral fields on cora stay as they were.
		CoraReferral coraRef = (CoraReferral) NBSGsonInstrumentation.fromJson(gson, exMsg, CoraReferral.class);
		if (coraRef != null) {
			cora.setReferralId(coraRef.getReferralId());
			// First and last names are joined with no separator and the middle name is not used,
			// so first "A" and last "B" give "AB".
			cora.setDoctorAName(coraRef.getDoctorAFirstName() + coraRef.getDoctorALastName());
			cora.setDoctorBName(coraRef.getDoctorBFirstName() + coraRef.getDoctorBLastName());
		}
		return cora;
	}


	public static ArrayList<Cora> parseList(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		ArrayList<Cora> coraList = null;
		coraList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
			Cora coraItem = parseItem(new Cora(), jsonObject);
			if (coraItem != null) {
				coraList.add(coraItem);
			}
		}
		return coraList;
	}

}
