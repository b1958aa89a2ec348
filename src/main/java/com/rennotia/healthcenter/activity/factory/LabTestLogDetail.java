/*
 * Adapts lab test log entities to the log-detail interface used in this package, turning each
 * stored entry into a title, a date, a picture key and a table of rows. The caller fills the list
 * through setEntities with index 0, which matches the single DAO name in getDaoClass. It must call
 * initLogDetail first, because getSubItem reads string resources through the saved context.
 * removeAtIndex edits the same list that the index-based getters read, so indexes shift after a
 * removal.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.LabTestLogEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Indicator;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class LabTestLogDetail implements ILogDetail {
	
	private Context mContext = null;
	// specified entity
	private ArrayList<BaseEntityObject> mListLab = null;
	
	@Override
	public void initLogDetail(Context context) {
		mContext = context;
	}

	@Override
	public String[] getDaoClass() {
		return new String[]{"LabTestLogDao"};
	}

	@Override
	public void setEntities(int fromIndex, ArrayList<BaseEntityObject> list) {
		// Only source index 0 is stored; any other index is ignored, since getDaoClass names a
		// single DAO.
		switch(fromIndex){
		case 0:
			mListLab = list;
			break;
		}
	}

	@Override
	public int getLogIcon() {
		return R.drawable.labtest_icon;
	}

	@Override
	public int getEntitySize() {
		return mListLab.size();
	}

	@Override
	public String getCreatedTime(int index) {
		LabTestLogEntity log = (LabTestLogEntity)mListLab.get(index);
		return DateTime.getDayOfYearFormatWithUniversal(log.getEndpointLocalCreatedStamp());
	}

	@Override
	public String getTitleItemName(int index) {
		LabTestLogEntity entity = (LabTestLogEntity)mListLab.get(index);
		return entity.getIndicatorPanel().getName();
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

	@Override
	public Object[][] getSubItem(int index, int[] timeIcon) {
		LabTestLogEntity entity = (LabTestLogEntity)mListLab.get(index);
		ArrayList<Indicator> list = entity.getIndicatorPanel().getIndicators();
		Object[][] item = null;
		// A panel with no indicators yields null rather than an empty table.
		if(list == null || list.size() <= 0)
			return item;
		
		int nSize = list.size();
		// The table has one row per indicator plus a trailing time row; each row holds label,
		// value and icon resource, with 0 meaning no icon.
		item = new Object[nSize+1][3];
		for(int i=0; i<nSize; i++){
			Indicator idItem = list.get(i);
			item[i][0] = idItem.getName();
			item[i][1] = "NA";
			// Reading and unit are joined with no space, so reading 5.6 and unit mmol/L give
			// 5.6mmol/L; a null or empty reading keeps NA.
			if(idItem.getReading() != null && !idItem.getReading().equals(""))
				item[i][1] = idItem.getReading() + idItem.getUnit();
			item[i][2] = 0;
		}
		item[nSize][0] = mContext.getResources().getString(R.string.trends_time);
		item[nSize][1] = DateTime.getMSFormat(entity.getEndpointLocalCreatedStamp());
		// load icon
		item[nSize][2] = timeIcon[Utils.getSunIconIndex(DateTime.getHour(entity.getEndpointLocalCreatedStamp()))];
		return item;
	}

	@Override
	public String getPictureUrl(int index) {
		LabTestLogEntity entity = (LabTestLogEntity)mListLab.get(index);
		if(entity.getIndicatorPanel().getBinaryKey() != null && !entity.getIndicatorPanel().getBinaryKey().equals("")){
			// only when the panel's binary key matches the log key
			if(entity.getIndicatorPanel().getBinaryKey().equalsIgnoreCase(entity.getKey()))
				return entity.getKey();
		}	
		return null;
	}

	@Override
	public Object[][] getSection(int index) {
		return null;
	}

	@Override
	public BaseEntityObject removeAtIndex(int index) {
		BaseEntityObject entity = null;
		if(index >= 0 && index < mListLab.size()){
			entity = mListLab.remove(index);
		}
		return entity;
	}

}
