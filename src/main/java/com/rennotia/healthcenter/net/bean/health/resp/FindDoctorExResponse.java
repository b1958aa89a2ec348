/*
 * Response type for the extended doctor search, binding BaseResp's type argument to a list of
 * DoctorProfile entries, one per doctor returned.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public class FindDoctorExResponse extends BaseResp<List<DoctorProfile>> {
    private static final long serialVersionUID = -1354694602165772429l;
}
