package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;
import com.rennotia.healthcenter.net.bean.health.model.IndicatorPanel;

/**
 * Lab test log (table LabTestLog); the panel is kept as JSON.
 */
public class LabTestLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 6058591991235278474L;

	private IndicatorPanel IndicatorPanel = null;

	public IndicatorPanel getIndicatorPanel() {
		return IndicatorPanel;
	}

	public void setIndicatorPanel(IndicatorPanel indicatorPanel) {
		IndicatorPanel = indicatorPanel;
	}
}
