package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.LoggerAlert;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of LoggerAlert entries.
 */
public class GetLoggerAlertResponse extends BaseResp<ArrayList<LoggerAlert>> {

	private static final long serialVersionUID = 4170226640834152779L;
}
