/*
 * Adapts stored fever logs for a log list, keeping the single list from setEntities whatever its
 * type. Each index yields a day string, a title made of the temperature and its unit, and detail
 * rows labeled from the log_detail_fever array. Those rows are the reading, then the creation time
 * with a sun icon picked from the caller's icon array.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.FeverLogEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class FeverLogDetail implements ILogDetail {
	private Context mContext = null;
	private ArrayList<BaseEntityObject> mListFever = null;
	private int[] mItemNameResId = null;
	public FeverLogDetail(){
		
	}
	@Override
	public void initLogDetail(Context ctx){
		mContext = ctx;
		initFeverRes();
	}
	private void initFeverRes(){
		TypedArray array = mContext.getResources().obtainTypedArray(R.array.log_detail_fever);
        mItemNameResId = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
        	mItemNameResId[i] = array.getResourceId(i, 0);
        }
        array.recycle();
	}
	@Override
	public String[] getDaoClass() {
		String[] daoClass = {"FeverLogDao"};
		return daoClass;
	}

	@Override
	public void setEntities(int type, ArrayList<BaseEntityObject> entityList) {
		// The type is ignored, so each call replaces the list.
		mListFever = entityList;
	}

	@Override
	public int getLogIcon() {
		return R.drawable.fever_icon;
	}

	@Override
	public int getEntitySize() {
		return mListFever.size();
	}

	@Override
	public String getCreatedTime(int index) {
		FeverLogEntity fle = (FeverLogEntity) mListFever.get(index);
		return DateTime.getDayOfYearFormatWithUniversal(fle.getEndpointLocalCreatedStamp());
	}

	@Override
	public String getTitleItemName(int index) {
		FeverLogEntity fle = (FeverLogEntity) mListFever.get(index);
		// The title joins the label, a colon, the raw degree value and the unit string.
		return mContext.getString(R.string.trends_temperature) + ":" + fle.getTemperatureDegree()
				+ mContext.getString(R.string.temperature_unit);
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

	@Override
	public Object[][] getSubItem(int index, int[] intArray) {
		FeverLogEntity fle = (FeverLogEntity) mListFever.get(index);
		// Rows past index 1 get only their label, since the switch fills values only for 0 and 1.
		Object[][] obj = new Object[mItemNameResId.length][3];
		for (int i = 0; i < mItemNameResId.length; i++) {
			obj[i][0] = mContext.getString(mItemNameResId[i]);
			switch (i) {
				case 0:
					obj[i][1] = fle.getTemperatureDegree() + mContext.getString(R.string.temperature_unit);
					obj[i][2] = 0;
					break;
				case 1:
					obj[i][1] = DateTime.getMSFormat(fle.getEndpointLocalCreatedStamp());
					// The hour of the creation stamp gives the sun icon index, which selects from
					// the caller's array.
					obj[i][2] = intArray[Utils.getSunIconIndex(DateTime.getHour(fle.getEndpointLocalCreatedStamp()))];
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
	public BaseEntityObject removeAtIndex(int index) {
		BaseEntityObject obj = null;
		if(index < 0 || index >= mListFever.size()){
			return obj;
		}
		// Removal acts on the list given to setEntities, so the caller's list shrinks too.
		// Out-of-range indices return null.
		obj = mListFever.remove(index);
		return obj;
	}

}
