package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of LogReminderConfig entries.
 */
public class GetLogReminderConfigResponse extends BaseResp<ArrayList<LogReminderConfig>> {

	private static final long serialVersionUID = 6278314744523580143L;
}
