/*
 * Adds one boolean flag to ReportDoctorRobertTipsCriteria, exposed through a getter and a setter.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.ReportDoctorRobertTipsCriteria;

/**
 * 获取联系人列表请求参数
 * */
public class GetContactList extends ReportDoctorRobertTipsCriteria {
	/**
	 * true 获取最近一条报告，并展示在罗伯特对话
	 * false 获取所有未读罗伯特对话，并展示在罗伯特对话
	 */
	private boolean IsOnlyShowTopOneRobertTips;

	/**
	 * The field is a primitive, so the flag reads false until the setter is called.
	 */
	public boolean getIsOnlyShowTopOneRobertTips() {
		return IsOnlyShowTopOneRobertTips;
	}

	public void setIsOnlyShowTopOneRobertTips(boolean isOnlyShowTopOneRobertTips) {
		IsOnlyShowTopOneRobertTips = isOnlyShowTopOneRobertTips;
	}

}
