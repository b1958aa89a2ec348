/*
 * Adapts heart rate logger records for a log list under NewILogDetail. Records are generic
 * LoggerEntity objects whose payload is JSON. The title, value and detail rows each parse that
 * payload with Gson into a HeartRateEntity on every call, while the day, id and date come straight
 * from the record. Detail rows follow the log_detail_heartrate labels: the reading with its unit,
 * then the logger date with a sun icon from the caller's array.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.HeartRateEntity;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HeartRateLogDetail implements NewILogDetail {
	private Context mContext = null;
	private ArrayList<LoggerEntity> mListHeartRate = null;
	private int[] mItemNameResId = null;
	public HeartRateLogDetail(){
		
	}
	@Override
	public void initLogDetail(Context ctx){
		mContext = ctx;
		initHeartRates();
	}
	private void initHeartRates(){
		TypedArray array = mContext.getResources().obtainTypedArray(R.array.log_detail_heartrate);
        mItemNameResId = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
        	mItemNameResId[i] = array.getResourceId(i, 0);
        }
        array.recycle();
	}
	@Override
	public String[] getDaoClass() {
		String[] daoClass = {"HeartRateLogDao"};
		return daoClass;
	}

	@Override
	public void setEntities(int type, ArrayList<LoggerEntity> entityList) {
		// The type is ignored, and the list reference is stored as given.
		mListHeartRate = entityList;
	}

	@Override
	public int getLogIcon() {
		return R.drawable.heart_rate_icon;
	}

	@Override
	public int getEntitySize() {
		return mListHeartRate.size();
	}

	@Override
	public String getCreatedTime(int index) {
        return DateTime.getDayOfYearFormatWithUniversal(mListHeartRate.get(index).getLoggerDate());
	}

	@Override
	public String getTitleItemName(int index) {
		Gson gson = new Gson();
        // The payload is parsed again on every call rather than cached.
        HeartRateEntity heartRateEntity = gson.fromJson(mListHeartRate.get(index).getLoggerEntity(), HeartRateEntity.class);
		return mContext.getString(R.string.trends_heartrate) + ":" + heartRateEntity.getHRValue()
				+ mContext.getString(R.string.heart_rate_unit);
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

    @Override
    public int getLoggerId(int index){
        return mListHeartRate.get(index).getLoggerRecordId();
    }

    @Override
    public String getLoggerDate(int index){
        return mListHeartRate.get(index).getLoggerDate();
    }

    @Override
    public String getLoggerValue(int index){
        Gson gson = new Gson();
        // Returns the heart rate value from the payload without the unit, unlike the title and the
        // detail row.
        HeartRateEntity heartRateEntity = gson.fromJson(mListHeartRate.get(index).getLoggerEntity(), HeartRateEntity.class);
        String value = heartRateEntity.getHRValue();
        return value;
    }

	@Override
	public Object[][] getSubItem(int index, int[] intArray) {
        LoggerEntity loggerEntity = mListHeartRate.get(index);

        Gson gson = new Gson();
        HeartRateEntity heartRateEntity = gson.fromJson(mListHeartRate.get(index).getLoggerEntity(), HeartRateEntity.class);
		// Labels past index 1 get no value or icon.
		Object[][] obj = new Object[mItemNameResId.length][3];
		for (int i = 0; i < mItemNameResId.length; i++) {
			obj[i][0] = mContext.getString(mItemNameResId[i]);
			switch (i) {
				case 0:
					obj[i][1] = heartRateEntity.getHRValue() + mContext.getString(R.string.heart_rate_unit);
					obj[i][2] = 0;
					break;
				case 1:
					obj[i][1] = DateTime.getMSFormat(loggerEntity.getLoggerDate());
					// The hour of the logger date picks the sun icon index into the caller's
					// array.
					obj[i][2] = intArray[Utils.getSunIconIndex(DateTime.getHour(loggerEntity.getLoggerDate()))];
					break;
			}
		}
		return obj;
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
		LoggerEntity obj = null;
		if(index < 0 || index >= mListHeartRate.size()){
			return obj;
		}
		// Removing here also shrinks the list passed to setEntities. Out-of-range indices return
		// null.
		obj = mListHeartRate.remove(index);
		return obj;
	}

}
