package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.Order;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of Order entries.
 */
public class QueryOrderSummaryResponse extends BaseResp<ArrayList<Order>> {

	private static final long serialVersionUID = -6489645105857182963L;
}
