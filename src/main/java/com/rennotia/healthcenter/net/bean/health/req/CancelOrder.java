/*
 * Request type for cancelling an order; it adds nothing to Order except a fixed serialVersionUID.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.Order;

public class CancelOrder extends Order {
    private static final long serialVersionUID =  8551846709580971703l;
}
