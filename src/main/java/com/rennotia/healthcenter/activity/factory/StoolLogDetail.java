/*
 * Presents stool logger records, each holding a JSON payload, as detail entries with a title, a
 * date and a three-part row table. initLogDetail must run first: it keeps the context and loads
 * the row label resource ids that fix the table's length. setEntities then supplies the shared
 * list that every index-based getter reads and removeAtIndex shrinks. Each getter that needs
 * frequency or shape parses the record's JSON into a StoolEntity with Gson on every call and keeps
 * no parsed cache.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.loggers.stool.StoolEntity;
import com.rennotia.healthcenter.modules.loggers.stool.StoolEnum;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class StoolLogDetail implements NewILogDetail {
	
	private Context mContext = null;
	// specified entity
	private ArrayList<LoggerEntity> stoolLoggerDetail = null;
	/**
	 * Label string resource ids from R.array.log_detail_stool; their count sets the number of rows
	 * in getSubItem.
	 */
	private int[] mItemNameResId = null;
	
	
	@Override
	public void initLogDetail(Context context) {
		mContext = context;
		initStool();
	}
	
	private void initStool(){
		TypedArray ta = mContext.getResources().obtainTypedArray(R.array.log_detail_stool);
		mItemNameResId = new int[ta.length()];
		for (int j=0; j<ta.length(); j++)
		{
			mItemNameResId[j] = ta.getResourceId(j, 0);
		}
		// Releases the TypedArray once the ids are copied into the plain array.
		ta.recycle();
	}

	@Override
	public String[] getDaoClass() {
		return new String[]{"StoolLogDao"};
	}

	@Override
	public void setEntities(int fromIndex, ArrayList<LoggerEntity> list) {
		// The source index is ignored; every call replaces the list.
		stoolLoggerDetail = list;
	}

	@Override
	public int getLogIcon() {
		return R.drawable.icon_logger_stool;
	}

	@Override
	public int getEntitySize() {
		return stoolLoggerDetail.size();
	}

	@Override
	public String getCreatedTime(int index) {
		return DateTime.getDayOfYearFormatWithUniversal(stoolLoggerDetail.get(index).getLoggerDate());
	}

	@Override
	public String getTitleItemName(int index) {
		Gson gson = new Gson();
		StoolEntity log =gson.fromJson(stoolLoggerDetail.get(index).getLoggerEntity(), StoolEntity.class);
		// The title reads as the stool label, a colon, the frequency value, a space and the rate
		// unit string.
		return mContext.getString(R.string.logger_stool)+":"+log.getFrequencyValue()+" "+mContext.getString(R.string.str_stool_rate);
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

	@Override
	public int getLoggerId(int index) {
		return stoolLoggerDetail.get(index).getLoggerRecordId();
	}

	@Override
	public String getLoggerDate(int index) {
		return stoolLoggerDetail.get(index).getLoggerDate();
	}

	@Override
	public String getLoggerValue(int index) {
		Gson gson = new Gson();
		StoolEntity loggerEntity = gson.fromJson(stoolLoggerDetail.get(index).getLoggerEntity(), StoolEntity.class);
		return loggerEntity.getFrequencyValue();
	}

	@Override
	public Object[][] getSubItem(int index, int[] timeIcon) {
		LoggerEntity loggerEntity = stoolLoggerDetail.get(index);
		Gson gson = new Gson();
		StoolEntity log =gson.fromJson(stoolLoggerDetail.get(index).getLoggerEntity(), StoolEntity.class);
		// Row i takes label i from the resource array, and the switch fills values by position:
		// frequency, then time, then shape.
		Object[][] item =new Object[mItemNameResId.length][3];
		for (int i=0,len=mItemNameResId.length; i<len;i++){
			item[i][0] = mContext.getString(mItemNameResId[i]);
			switch(i)
			{
			case 0: 
				item[i][1] = log.getFrequencyValue() +" "+ mContext.getString(R.string.str_stool_rate);
				item[i][2] = 0;
				break;
			case 1:
				item[i][1] = DateTime.getMSFormat(loggerEntity.getLoggerDate());
				// The record's hour picks an entry of timeIcon through Utils.getSunIconIndex, so
				// the icon follows the time of day.
				item[i][2] = timeIcon[Utils.getSunIconIndex(DateTime.getHour(loggerEntity.getLoggerDate()))];
				break;
			case 2:
				Resources res=mContext.getResources();
				// The stored shape code is mapped to a StoolEnum, and each listed constant selects
				// its own display string.
				StoolEnum stoolEnum = StoolEnum.initValue(log.getStoolShape());
				switch(stoolEnum){
				case BloodStools:
					item[i][1] = res.getString(R.string.str_stool_shape_BloodStools);
					break;
				case TarryStools:
					item[i][1] =res.getString(R.string.str_stool_shape_TarryStools);
					break;
				case WhiteClayStools:
					item[i][1] =res.getString(R.string.str_stool_shape_WhiteClayStools);
					break;
				case PusStools:
					item[i][1] = res.getString(R.string.str_stool_shape_PusStools);
					break;
				case MiganStools:
					item[i][1] = res.getString(R.string.str_stool_shape_MiganStools);
					break;
				case MucusStool:
					item[i][1] = res.getString(R.string.str_stool_shape_MucusStool);
					break;
				case WateryStools:
					item[i][1] = res.getString(R.string.str_stool_shape_WateryStools);
					break;
				case ThinStripsStools:
					item[i][1] = res.getString(R.string.str_stool_shape_ThinStripsStools); 
					break;
				case MilkClotStools:
					item[i][1] = res.getString(R.string.str_stool_shape_MilkClotStools); 
					break;
				}
				item[i][2] = 0;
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
		// Out-of-range indexes leave the list untouched and return null.
		if(index >= 0 && index < stoolLoggerDetail.size()){
			entity = stoolLoggerDetail.remove(index);
		}
		return entity;
	}

}
