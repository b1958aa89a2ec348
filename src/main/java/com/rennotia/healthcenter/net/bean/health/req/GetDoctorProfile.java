package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.UserKeyCriteria;

/**
 * Fetches a doctor's profile by the doctor's user key.
 */
public class GetDoctorProfile extends UserKeyCriteria {

	private static final long serialVersionUID = -6535646215565993069L;
}
