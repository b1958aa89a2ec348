package com.rennotia.healthcenter.network.requests.coupons;

import com.rennotia.healthcenter.network.requests.BaseRequest;

/**
 * Base class for coupon requests.
 */
public class BaseCouponRequest extends BaseRequest {
}
