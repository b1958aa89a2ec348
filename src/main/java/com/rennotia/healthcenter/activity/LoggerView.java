/*
 * Callback through which a view is handed a list of logger entities to display.
 */
package com.rennotia.healthcenter.activity;

import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;

import java.util.ArrayList;

public interface LoggerView {
	public void updateList(ArrayList<LoggerEntity> entities);
}
