/*
 * Holds how much of a product a doctor offers: product key, whole-number quantity, unit and a
 * double unit price. The price can be set but has no getter here.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * How much of a product a doctor offers: quantity, unit and price.
 */
public class ProviderInventory extends BaseObject {

	private static final long serialVersionUID = -4157910749732178039L;

	private String ProductKey;
	private int Qty = 0;
	private String Unit;
	private double UnitPrice = 0;

	public String getProductKey() {
		return ProductKey;
	}

	public void setProductKey(String productKey) {
		ProductKey = productKey;
	}

	public int getQty() {
		return Qty;
	}

	public void setQty(int qty) {
		Qty = qty;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}
}
