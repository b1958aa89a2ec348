package com.rennotia.healthcenter.network.requests.FindDoctor;

import com.rennotia.healthcenter.network.requests.BaseRequest;

/**
 * 寻找大夫相关信息接口
 */
public class FindDoctorBaseRequest extends BaseRequest {

}
