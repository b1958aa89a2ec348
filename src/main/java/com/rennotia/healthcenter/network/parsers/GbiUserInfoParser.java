/*
 * Builds a GbiUserInfo from JSON. parseUserInfo fills the inherited user fields. A
 * GlobalCellphoneNumber is then assembled from the area code, country ISO2 code, country key and
 * phone number of the nested Cellphone object. The email, ID, land line and short ID are copied as
 * strings.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class GbiUserInfoParser extends UserInfoParser {

	protected final static String EMAIL_ADDRESS = "EmailAddress";
	protected final static String CELL_PHONE = "Cellphone";
	protected final static String LAND_LINE = "LandLine";
	protected final static String ID = "ID";
	protected final static String SHORT_ID = "ShortID";

	protected final static String COUNTRY_ISO2_CODE = "CountryISO2Code";
	protected final static String AREA_CODE = "AreaCode";
	protected final static String PHONE_NUMBER = "PhoneNumber";

	public static GbiUserInfo parseGbiUserInfo(JSONObject jsonObj) {
		// A null object gives null, and no cellphone object is built.
		if (jsonObj == null) {
			return null;
		}
		GbiUserInfo gbiUserInfo = new GbiUserInfo();
		parseUserInfo(gbiUserInfo, jsonObj);
		// A new number object is built and attached on every non-null parse, whatever the nested
		// object contains.
		GlobalCellphoneNumber cellphoneNumber = new GlobalCellphoneNumber();
		// The nested object is read field by field here, not through GlobalCellphoneNumberParser.
		JSONObject cellphoneObj = JsonUtils.getJsonObject(jsonObj,
				CELL_PHONE);
		cellphoneNumber.setAreaCode(JsonUtils.getString(cellphoneObj,
				AREA_CODE));
		cellphoneNumber.setCountryISO2Code(JsonUtils.getString(cellphoneObj,
				COUNTRY_ISO2_CODE));
		cellphoneNumber.setCountryKey(JsonUtils.getString(cellphoneObj,
				"CountryKey"));
		cellphoneNumber.setPhoneNumber(JsonUtils.getString(cellphoneObj,
				PHONE_NUMBER));
		gbiUserInfo.setCellphone(cellphoneNumber);
		gbiUserInfo.setEmailAddress(JsonUtils.getString(jsonObj,
				EMAIL_ADDRESS));
		gbiUserInfo.setID(JsonUtils.getString(jsonObj, ID));
		gbiUserInfo.setLandLine(JsonUtils.getString(jsonObj, LAND_LINE));
		gbiUserInfo.setShortID(JsonUtils.getString(jsonObj, SHORT_ID));
		return gbiUserInfo;
	}
}
