package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;

/**
 * Typed response whose payload is one PatientProfile object.
 */
public class GetPatientProfileResponse extends BaseResp<PatientProfile> {

	private static final long serialVersionUID = -3101737243867545856L;
}
