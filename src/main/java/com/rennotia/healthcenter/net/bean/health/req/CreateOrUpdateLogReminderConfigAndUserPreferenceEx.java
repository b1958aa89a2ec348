/*
 * Reuses LogReminderConfig unchanged under its own type name and serialVersionUID.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;

/**
 * 创建或者更新log提醒请求实体
 * */
public class CreateOrUpdateLogReminderConfigAndUserPreferenceEx extends
		LogReminderConfig {

	private static final long serialVersionUID = 3104544833180173815L;

}
