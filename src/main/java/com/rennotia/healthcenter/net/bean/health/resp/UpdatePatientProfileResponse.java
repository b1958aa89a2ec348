package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;

/**
 * Typed response whose payload is the updated PatientProfile.
 */
public class UpdatePatientProfileResponse extends BaseResp<PatientProfile> {

	private static final long serialVersionUID = -2990275005756324949L;
}
