/*
 * Parses recommended doctor entries, which add a patient count and a minimum price to a doctor
 * profile. It reuses the inherited parseItem for the doctor fields. It then ensures a cheapest
 * product is set: if the parsed one is missing or has no key, it builds a placeholder Product
 * whose final patient price is MinUnitPrice. The list method gathers the non-null results.
 */
package com.rennotia.healthcenter.network.parsers;

import android.text.TextUtils;

import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.bean.health.model.RecommendedDoctorProfileDetail;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendedDoctorProfileDetailParser extends DoctorProfileParser {
	public static final String PATIENT_COUNT = "PatientCount";
	public static final String MIN_UNIT_PRICE = "MinUnitPrice";

	public static RecommendedDoctorProfileDetail parseRecommendedDoctorProfileDetail(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		RecommendedDoctorProfileDetail doctorProfile = new RecommendedDoctorProfileDetail();
		// Must run before the check below, which reads the cheapest product that parseItem may
		// have set.
		parseItem(doctorProfile, jsonObject);
		doctorProfile.setPatientCount(JsonUtils.getInt(jsonObject, PATIENT_COUNT));
		
		Product cheapestProduct = doctorProfile.getCheapestProduct();
		// A product with an empty key counts as missing; for example, with no cheapest product and
		// MinUnitPrice 99.0, the profile gets a Product whose only set field is
		// UnitPrice_PatientFinal = 99.0, and whose key stays unset.
		if (cheapestProduct == null || TextUtils.isEmpty(cheapestProduct.getKey())) {
			double price = JsonUtils.getDouble(jsonObject, MIN_UNIT_PRICE);
			Product temp = new Product();
			temp.setUnitPrice_PatientFinal(price);
			doctorProfile.setCheapestProduct(temp);
		}
		
		return doctorProfile;
	}

	/**
	 * A null array yields null; null items are skipped and order follows the array.
	 */
	public static List<RecommendedDoctorProfileDetail> parseRecommendedDoctorProfileDetails(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		List<RecommendedDoctorProfileDetail> list = new ArrayList<RecommendedDoctorProfileDetail>();

		for (int i = 0; i < jsonArray.length(); i++) {
			RecommendedDoctorProfileDetail product = parseRecommendedDoctorProfileDetail(JsonUtils.getJSONObjectFromArray(i, jsonArray));
			if (product != null) {
				list.add(product);
			}
		}
		return list;
	}

}
