/*
 * Coupon subclass whose item detail is a DoctorProfile.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class CouponDoctor extends Coupon {

    private DoctorProfile itemDetail;

    @Override
    public DoctorProfile getItemDetail() {
        return itemDetail;
    }

    /**
     * Stores only DoctorProfile instances; any other type, and null (instanceof is false for
     * null), leaves the current detail unchanged.
     */
    @Override
    public void setItemDetail(Object obj) {
        if (obj instanceof DoctorProfile) {
            this.itemDetail = (DoctorProfile) obj;
        }
    }

    /**
     * The typed overload stores its argument directly, so passing null here does clear the detail.
     */
    public void setItemDetail(DoctorProfile obj) {
        this.itemDetail = obj;
    }

}
