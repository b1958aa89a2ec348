package com.rennotia.healthcenter.net.bean.health.model;

/**
 * The units a user chose: 0 metric, 1 US. Key is the user's key.
 */
public class Units extends BaseObject {

	private static final long serialVersionUID = 7299002539543006107L;

	private int Unit = 0;

	public int getUnit() {
		return Unit;
	}

	public void setUnit(int unit) {
		Unit = unit;
	}
}
