/*
 * Builds a ReferralDetailInfo from one referral-detail JSON object in a single static call and
 * keeps no state between calls. The inherited parseBaseObject runs on the new object first. Each
 * field is then copied from its own JSON key through JsonUtils: Gender and LeftTimeInMinute are
 * read as ints, and the other fields as strings.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ReferralDetailInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class GetReferralDetailParser extends BaseParser {
	
	public static final String REFERRAL_ID = "ReferralId";
	public static final String REFERRAL_STATUS = "ReferralStatusDesc";
	public static final String USER_NAME = "UserName";
	public static final String HOSPITAL_NAME = "HospitalName";
	public static final String DEPARTMENT_NAME = "DepartmentName";
	public static final String LEFT_TIME_IN_MINUTE = "LeftTimeInMinute";
	public static final String PATIENT_INFO = "PatientInfo";
	public static final String CITY_NAME = "CityName";
	public static final String REFERRAL_INFO = "ReferralInfo";
	public static final String DOCTOR_A_INFO = "DoctorAInfo";
	public static final String DOCTOR_B_INFO = "DoctorBInfo";
	
	
		/**
		 * Always returns a new object, and the same jsonObject is passed unchanged to
		 * parseBaseObject and to every JsonUtils lookup that follows.
		 */
		public static ReferralDetailInfo parserInfo(JSONObject jsonObject){
		ReferralDetailInfo info = new ReferralDetailInfo();
		parseBaseObject(info, jsonObject);
		info.setReferralStatus(JsonUtils.getString(jsonObject, GetReferralDetailParser.LEFT_TIME_IN_MINUTE));
		info.setUserKey(JsonUtils.getString(jsonObject, "UserKey"));
		info.setGender(JsonUtils.getInt(jsonObject, "Gender"));
		info.setJobTitle(JsonUtils.getString(jsonObject, "JobTitle"));
		info.setCityName(JsonUtils.getString(jsonObject, CITY_NAME));
		info.setUserAvatar(JsonUtils.getString(jsonObject, "AvatarURL"));
		info.setHospitalName(JsonUtils.getString(jsonObject, HOSPITAL_NAME));
		info.setDepartment(JsonUtils.getString(jsonObject, DEPARTMENT_NAME));
		info.setReferralStatus(JsonUtils.getString(jsonObject, REFERRAL_STATUS));
		info.setLeftTimeInMinute(JsonUtils.getInt(jsonObject, LEFT_TIME_IN_MINUTE));
		// The user name is the FirstName, MiddleName and LastName values joined directly in that
		// order, with nothing between them; for example "Ann", "" and "Lee" give "AnnLee".
		info.setUserName(JsonUtils.getString(jsonObject, "FirstName")+JsonUtils.getString(jsonObject, "MiddleName")+JsonUtils.getString(jsonObject, "LastName"));
		return info;
		
	}

}
