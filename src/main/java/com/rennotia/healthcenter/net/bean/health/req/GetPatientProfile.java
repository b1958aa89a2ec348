package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.UserKeyCriteria;

/**
 * Fetches a patient's profile by the patient's user key.
 */
public class GetPatientProfile extends UserKeyCriteria {

	private static final long serialVersionUID = -3101737243867545856L;
}
