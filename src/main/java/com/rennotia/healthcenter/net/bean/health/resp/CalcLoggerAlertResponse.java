/*
 * Types a BaseResp whose payload is an ArrayList of CalcLoggerAlert entries from the request
 * package.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;

import java.util.ArrayList;

public class CalcLoggerAlertResponse extends BaseResp<ArrayList<CalcLoggerAlert>> {

}
