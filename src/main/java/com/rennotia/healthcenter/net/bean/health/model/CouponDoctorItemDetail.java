/*
 * Holds one item-detail string on BaseObject.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class CouponDoctorItemDetail extends BaseObject {

	private String ItemDetail;

	public String getItemDetail() {
		return ItemDetail;
	}

	public void setItemDetail(String itemDetail) {
		ItemDetail = itemDetail;
	}

}
