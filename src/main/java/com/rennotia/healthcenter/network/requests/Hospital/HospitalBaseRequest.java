/*
 * Adds nothing to BaseRequest; FindDoctorCountForSingleHospital extends it to inherit the request
 * helpers.
 */
package com.rennotia.healthcenter.network.requests.Hospital;

import com.rennotia.healthcenter.network.requests.BaseRequest;

public class HospitalBaseRequest  extends BaseRequest {

}
