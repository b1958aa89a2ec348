/*
 * Response type for a cancel-order call, binding BaseResp's type argument to a single Order.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.Order;

public class CancelOrderResponse extends BaseResp<Order> {
    private static final long serialVersionUID = -1029586775128683407l;
}
