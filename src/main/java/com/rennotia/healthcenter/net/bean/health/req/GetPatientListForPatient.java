package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Lists the patients of the session user's care circle; it has no detail of its own.
 */
public class GetPatientListForPatient extends BaseBean {

	private static final long serialVersionUID = -5814907404099792577L;
}
