package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;

/**
 * Typed response whose payload is the saved LogReminderConfig.
 */
public class CreateOrUpdateLogReminderConfigResponse extends BaseResp<LogReminderConfig> {

	private static final long serialVersionUID = -9125361901619617366L;
}
