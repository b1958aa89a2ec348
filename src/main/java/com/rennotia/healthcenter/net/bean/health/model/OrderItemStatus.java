package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * The state of an ordered service (pending, ongoing, refunded...).
 */
public class OrderItemStatus extends BaseBean {

	private static final long serialVersionUID = -7207994348068940391L;

	private int Status = 0;

	public int getStatus() {
		return Status;
	}
}
