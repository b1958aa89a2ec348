/*
 * Types a BaseResp that carries a single PatientProfileEx as its payload.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfileEx;

public class UpdatePatientProfileExResponse extends BaseResp<PatientProfileEx>{
    
}
