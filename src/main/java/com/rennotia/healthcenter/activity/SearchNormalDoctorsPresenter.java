/*
 * Contract the doctor search view uses to start a query: getDoctors for a fresh result list, and
 * addDoctors with lastDoctorKey for results appended to it.
 */
package com.rennotia.healthcenter.activity;

public interface SearchNormalDoctorsPresenter {
	void getDoctors(String departmentKey, String city, String hospitalKey, String name, int isOnline,
			String token, String judge_same_level, String departmentKeys, String token_judge, String extendedKeys);
	
	void addDoctors(String departmentKey, String city, String hospitalKey, String name, int isOnline,
			String token, String judge_same_level, String departmentKeys, String token_judge, String extendedKeys,
			String lastDoctorKey);
}
