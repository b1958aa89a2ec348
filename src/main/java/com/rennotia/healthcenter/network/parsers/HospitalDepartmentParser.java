/*
 * Parses hospital-department JSON into HospitalDepartment objects that hold a key, a name and a
 * doctor count, after the inherited parseBaseObject fills the same object. parseList walks the
 * array by index and passes each element to parseItem.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalDepartmentParser extends BaseParser {
	public static final String DEPARTMENT_KEY = "DepartmentKey";
	public static final String DEPARTMENT_NAME = "DepartmentName";
	public static final String DOCTOR_COUNT = "DoctorCount";
	
	
	
	public static HospitalDepartment parseItem(JSONObject jsonObject) {
		HospitalDepartment info = new HospitalDepartment();
		parseBaseObject(info, jsonObject);
		info.setDepartmentKey(JsonUtils.getString(jsonObject, DEPARTMENT_KEY));
		info.setDepartmentName(JsonUtils.getString(jsonObject, DEPARTMENT_NAME));
		// DoctorCount is read as an int through JsonUtils.getInt, unlike the two string keys above
		// it.
		info.setDoctorCount(JsonUtils.getInt(jsonObject, DOCTOR_COUNT));
		return info;
	}
	
	public static ArrayList<HospitalDepartment> parseList(JSONArray jsonArray) {
		ArrayList<HospitalDepartment> list = null;
		// A null array gives null and an empty array gives an empty list; otherwise there is one
		// entry per array element, in array order.
		if(jsonArray == null) {
			list = null;
		} else {
			list = new ArrayList<HospitalDepartment>();
			HospitalDepartment model;
			for(int i=0; i < jsonArray.length(); ++i) {
				model = parseItem(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(model != null) {
					list.add(model);
				}
			}
		}
		return list;
	}
	
	
}
