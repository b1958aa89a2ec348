/*
 * Reuses DoctorCriteria unchanged as a request type, adding only its own serialVersionUID.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.DoctorCriteria;

/**
 * 获取医生信息请求对象。
 * */
public class FindDoctorExV2 extends DoctorCriteria {
	

	private static final long serialVersionUID = 720764488778889692L;

}
