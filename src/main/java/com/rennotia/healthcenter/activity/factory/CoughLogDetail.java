/*
 * Adapts a list of generic logger records holding cough data for a log detail screen through
 * NewILogDetail. Each record stores its reading as a JSON string, and the title, value and row
 * methods each parse it anew into a CoughEntity with Gson, called through NBSGsonInstrumentation.
 * The id, date and creation-time methods read the record fields directly. initLogDetail must run
 * first to store the Context and load the row labels, and setEntities must supply the list that
 * the indexed methods read and removeAtIndex shortens.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.CoughEntity;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;

public class CoughLogDetail implements NewILogDetail {

	private Context mContext=null;
	/**
	 * The caller's list itself, so removals here are seen by the caller.
	 */
	private ArrayList<LoggerEntity> mListCough=null;
	/**
	 * Row label ids from R.array.log_detail_cough, whose length sets the row count in getSubItem.
	 */
	private int[] mItemNameResId = null;
	@Override
	public void initLogDetail(Context context) {
		mContext=context;
		initCoughs();
	}
	private void initCoughs() {
		TypedArray array = mContext.getResources().obtainTypedArray(R.array.log_detail_cough);
		mItemNameResId = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			mItemNameResId[i] = array.getResourceId(i, 0);
		}
		// The TypedArray is recycled only after all ids are copied.
		array.recycle();
	}
	@Override
	public String[] getDaoClass() {
		return new String[] { "CoughLogDao" };
	}

	@Override
	public void setEntities(int daoIndex, ArrayList<LoggerEntity> entities) {
		// daoIndex is not used, since only one DAO is named.
		mListCough =entities;
	}
	

	@Override
	public int getLogIcon() {
		return com.rennotia.healthcenter.R.drawable.icon_logger_cough;
	}

	@Override
	public int getEntitySize() {
		return mListCough.size();
	}

	@Override
	public String getCreatedTime(int index) {
		LoggerEntity loggerEntity = (LoggerEntity) mListCough.get(index);
			// Formats the logger date string, which also feeds the time row in getSubItem.
			return DateTime.getDayOfYearFormatWithUniversal(loggerEntity.getLoggerDate());
	}

	@Override
	public String getTitleItemName(int index) {
		// A new Gson instance and a fresh parse are made on every call, and nothing is cached
		// across methods.
		Gson gson = new Gson();
		LoggerEntity loggerEntity = (LoggerEntity) mListCough.get(index);
		String temp=loggerEntity.getLoggerEntity();
		CoughEntity br=(CoughEntity) NBSGsonInstrumentation.fromJson(gson, temp, CoughEntity.class);
		// Example: a duration of 5 gives the cough label, then ":", then 5, then the cough unit
		// string, with no spaces.
		return mContext.getString(R.string.trends_cough)+":"+br.getDurationValue()+mContext.getString(R.string.cough_rate_unit);
	}

	@Override
	public String[] getSubtitle(int index) {
		// Returns null, so callers must handle a missing subtitle.
		return null;
	}

	@Override
	public int getLoggerId(int index) {
		LoggerEntity loggerEntity = (LoggerEntity) mListCough.get(index);
		return loggerEntity.getLoggerRecordId();
	}

	@Override
	public String getLoggerDate(int index) {
		LoggerEntity loggerEntity = (LoggerEntity) mListCough.get(index);
		return loggerEntity.getLoggerDate();
	}

	@Override
	public String getLoggerValue(int index) {
		Gson gson = new Gson();
		LoggerEntity loggerEntity = (LoggerEntity) mListCough.get(index);
		String temp=loggerEntity.getLoggerEntity();
		CoughEntity br=(CoughEntity) NBSGsonInstrumentation.fromJson(gson, temp, CoughEntity.class);
		// Returns the bare duration without the unit suffix that the title and the value row add.
		return  br.getDurationValue();
	}

	@Override
	public Object[][] getSubItem(int index, int[] timeIcon) {
		LoggerEntity loggerEntity = (LoggerEntity) mListCough.get(index);
		 Gson gson = new Gson();
		 String temp=mListCough.get(index).getLoggerEntity();
		CoughEntity coughEntity=(CoughEntity) NBSGsonInstrumentation.fromJson(gson, temp, CoughEntity.class);
		Object[][] item = new Object[mItemNameResId.length][3];
		for (int i = 0; i < mItemNameResId.length; i++) {
			// Each row gets its label, but only rows 0 and 1 fill columns 1 and 2, and any further
			// rows leave them null.
			item[i][0] = mContext.getString(mItemNameResId[i]);
			switch (i) {
			case 0:
				item[i][1] = coughEntity.getDurationValue()+mContext.getString(R.string.cough_rate_unit);
				item[i][2] = 0;
				break;
			case 1:
				item[i][1] = DateTime.getMSFormat(loggerEntity.getLoggerDate());
				// timeIcon must be long enough for any index that getSunIconIndex returns for the
				// record's hour.
				item[i][2] = timeIcon[Utils.getSunIconIndex(DateTime.getHour(loggerEntity.getLoggerDate()))];
				break;
			default:
				break;
			}
		}
		return item;

	}

	@Override
	public String getPictureUrl(int index) {
		return null;
	}

	@Override
	public Object[][] getSection(int index) {
		return null;
	}

	@Override
	public LoggerEntity removeAtIndex(int index) {
		LoggerEntity entity = null;
		// An out-of-range index returns null instead of throwing.
		if (index >= 0 && index < mListCough.size()) {
			entity = mListCough.remove(index);
		}
		return entity;
	}

}
