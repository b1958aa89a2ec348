package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A connection between two users of a care circle.
 */
public class UserConnection extends BaseBean {

	private static final long serialVersionUID = -1319012117792536767L;
}
