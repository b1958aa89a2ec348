package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

/**
 * Typed response whose payload is one DoctorProfile object.
 */
public class GetDoctorProfileResponse extends BaseResp<DoctorProfile> {

	private static final long serialVersionUID = -6535646215565993069L;
}
