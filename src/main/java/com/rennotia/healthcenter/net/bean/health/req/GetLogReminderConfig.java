package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.UserKeyCriteria;

/**
 * Fetches the user's log reminder configurations.
 */
public class GetLogReminderConfig extends UserKeyCriteria {

	private static final long serialVersionUID = -2990275005756324949L;
}
