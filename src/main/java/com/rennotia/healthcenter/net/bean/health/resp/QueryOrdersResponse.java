package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.Order;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of Order entries.
 */
public class QueryOrdersResponse extends BaseResp<ArrayList<Order>> {

	private static final long serialVersionUID = -7524918575836000434L;
}
