package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.PatientProfileEx;

/**
 * 更新健康信息。
 * */
public class UpdatePatientProfileEx extends PatientProfileEx {

}
