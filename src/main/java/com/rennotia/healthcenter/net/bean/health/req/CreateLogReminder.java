package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.LogReminder;

/**
 * Uploads a log reminder that has gone by (sent as a list).
 */
public class CreateLogReminder extends LogReminder {

	private static final long serialVersionUID = 6278314744523580143L;
}
