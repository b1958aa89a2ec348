package com.rennotia.healthcenter.modules.coupon.ui.presenters;

import com.rennotia.healthcenter.net.bean.health.model.Coupon;

import java.util.Collection;

/**
 * Defines an interface as Presenter for the CouponManager class.
 */
public interface CouponManagerPresenter {

    /**
     * Being called from the parent.
     */
    public void onCreate();

    /**
     * Being called from the parent.
     */
    public void onResume();

    /**
     * Refresh history.
     */
    public void refreshCouponHistory();

    /**
     * validate coupon
     *
     * @param couponCode Code to be validate.
     */
    public void validateCoupon(String couponCode);

    /**
     * Sets the coupons in to the view to be shown.
     *
     * @param items Items to be shown in the view.
     */
    public void setCouponList(Collection<Coupon> items);

    /**
     * add coupons items.
     */
    public void addCouponList(Collection<Coupon> newCoupons);

    /**
     * add a coupon item.
     */
    public void addCoupon(Coupon newCoupon);

    /**
     * Updates the blank list indicator.
     */
    public void updateBlankListIndicator();

}
