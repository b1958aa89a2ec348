package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;

/**
 * Creates or updates a log reminder configuration.
 */
public class CreateOrUpdateLogReminderConfig extends LogReminderConfig {

	private static final long serialVersionUID = 8178487946830493815L;
}
