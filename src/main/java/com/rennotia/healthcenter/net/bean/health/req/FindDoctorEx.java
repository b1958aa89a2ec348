/*
 * Request type for finding doctors; it reuses DoctorCriteria's fields and adds only a
 * serialVersionUID.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.DoctorCriteria;

public class FindDoctorEx extends DoctorCriteria {
    private static final long serialVersionUID = 720764488778889692l;

}
