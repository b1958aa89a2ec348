package com.rennotia.healthcenter.network.requests.pharmacy;

import com.rennotia.healthcenter.network.requests.BaseRequest;

/**
 * 所有药店请求的基类
 */
public class PharmacyBaseRequest extends BaseRequest
{
}
