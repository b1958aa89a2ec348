package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.IndicatorPanel;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of IndicatorPanel entries.
 */
public class QueryIndicatorPanelResponse extends BaseResp<ArrayList<IndicatorPanel>> {

	private static final long serialVersionUID = 2044407312726891369L;
}
