package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;
import com.rennotia.healthcenter.net.bean.health.model.IndicatorPanel;

/**
 * A lab test record to create or update: the filled indicator panel.
 */
public class CreateOrUpdateLabTestLog extends BaseLogObject {

	private static final long serialVersionUID = -4624032049778536635L;

	private IndicatorPanel IndicatorPanel;

	public IndicatorPanel getIndicatorPanel() {
		return IndicatorPanel;
	}

	public void setIndicatorPanel(IndicatorPanel indicatorPanel) {
		IndicatorPanel = indicatorPanel;
	}
}
