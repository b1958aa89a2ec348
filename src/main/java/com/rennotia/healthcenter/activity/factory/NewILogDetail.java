/*
 * Declares the contract for turning a list of LoggerEntity records into detail rows. initLogDetail
 * and setEntities come first, then index-based getters read the list, and removeAtIndex shrinks
 * it; StoolLogDetail implements it.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;

import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;

import java.util.ArrayList;

public interface NewILogDetail {
	public void initLogDetail(Context context);
	public String[] getDaoClass();
	public void setEntities(int fromIndex, ArrayList<LoggerEntity> list);
	public int getLogIcon();
	public int getEntitySize();
	public String getCreatedTime(int index);
	public String getTitleItemName(int index);
	public String[] getSubtitle(int index);
	public int getLoggerId(int index);
	public String getLoggerDate(int index);
	public String getLoggerValue(int index);
	public Object[][] getSubItem(int index, int[] timeIcon);
	public String getPictureUrl(int index);
	public Object[][] getSection(int index);
	public LoggerEntity removeAtIndex(int index);
}
