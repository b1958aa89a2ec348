package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.Order;

/**
 * Creates an order for the buyer from its order items.
 */
public class CreateOrder extends Order {

	private static final long serialVersionUID = 6796619034484074658L;
}
