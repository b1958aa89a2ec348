package com.rennotia.healthcenter.network.requests.library;

import com.rennotia.healthcenter.network.requests.BaseRequest;

/**
 * 医患杂志的基类
 */
public class LectureDoctorBaseRequest extends BaseRequest {

}
