/*
 * Groups three result lists: care circles, tip entries and user icon entries.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.ArrayList;

public class ContactListCriteria extends BaseBean {

	// 关注圈列表
	private ArrayList<CareCircle> CareCircleList;

	// 罗伯特Tips
	private ArrayList<ReportDoctorRobertTips> RobertTips;

	// 联系人列表
	private ArrayList<UserIconInfo> UserIconInfos;

	/**
	 * Each getter returns the stored list as is, so it is null until its setter runs, and callers
	 * that add to or remove from a returned list change this object's contents.
	 */
	public ArrayList<CareCircle> getCareCircleList() {
		return CareCircleList;
	}

	public void setCareCircleList(ArrayList<CareCircle> careCircleList) {
		CareCircleList = careCircleList;
	}

	public ArrayList<ReportDoctorRobertTips> getRobertTips() {
		return RobertTips;
	}

	public void setRobertTips(ArrayList<ReportDoctorRobertTips> robertTips) {
		RobertTips = robertTips;
	}

	public ArrayList<UserIconInfo> getUserIconInfos() {
		return UserIconInfos;
	}

	public void setUserIconInfos(ArrayList<UserIconInfo> userIconInfos) {
		UserIconInfos = userIconInfos;
	}

}
