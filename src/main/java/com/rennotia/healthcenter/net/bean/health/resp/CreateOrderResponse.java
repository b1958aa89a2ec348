package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.Order;

/**
 * Typed response whose payload is the created Order.
 */
public class CreateOrderResponse extends BaseResp<Order> {

	private static final long serialVersionUID = -3886633566064428532L;
}
