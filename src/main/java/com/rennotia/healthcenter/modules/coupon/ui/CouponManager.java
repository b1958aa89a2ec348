package com.rennotia.healthcenter.modules.coupon.ui;

import com.rennotia.healthcenter.net.bean.health.model.Coupon;

import java.util.Collection;

/**
 * Callbacks a coupon presenter uses to push loaded or validated coupons back into the list screen.
 */
public interface CouponManager {
    void setCouponList(Collection<Coupon> newItems);
    void addCoupons(Collection<Coupon> newCoupons);
    void updateBlankListIndicator();
    void addCoupon(Coupon newCoupon);
}
