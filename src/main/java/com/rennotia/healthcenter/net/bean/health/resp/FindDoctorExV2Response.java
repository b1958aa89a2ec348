/*
 * Types a BaseResp whose payload is a list of DoctorProfile entries, with a fixed serialization
 * id.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public class FindDoctorExV2Response extends BaseResp<List<DoctorProfile>> {

    private static final long serialVersionUID = -1354694602165772429L;

}
