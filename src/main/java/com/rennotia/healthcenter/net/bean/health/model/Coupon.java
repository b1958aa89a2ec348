/*
 * Base for coupons: holds code, expiry date and its description, a status and a type, while
 * subclasses supply an item detail through Object-typed accessors.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public abstract class Coupon extends BaseObject {

	public enum CouponStatus {
		Expired, NotExpired, User,
	}

	public enum CouponType {
		Doctor, Service,
	}

	private String ExpireDateDescription;// "1个月"

	/**
	 * Stored as a string next to ExpireDateDescription; nothing here derives one from the other or
	 * parses the date, so both must be set.
	 */
	private String ExpireDate;
	private CouponStatus Status;
	private CouponType Type;
	private String Code;
	public String getExpireDateDescription() {
		return ExpireDateDescription;
	}

	public void setExpireDateDescription(String expireDateDescription) {
		ExpireDateDescription = expireDateDescription;
	}
	public String getExpireDate() {
		return ExpireDate;
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}

	public CouponStatus getStatus() {
		return Status;
	}

	public void setStatus(CouponStatus status) {
		Status = status;
	}

	public CouponType getType() {
		return Type;
	}

	public void setType(CouponType type) {
		Type = type;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	// { "ItemDetail": "中心医访" }
	public abstract Object getItemDetail();

	/**
	 * Takes Object, so each subclass decides which values it accepts and what it does with any
	 * other type.
	 */
	public abstract void setItemDetail(Object object);

}
