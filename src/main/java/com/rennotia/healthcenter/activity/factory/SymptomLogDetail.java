/*
 * Builds detail entries for symptom logs by joining three lists that setEntities receives in the
 * order named by getDaoClass: the logs at index 0, trigger resources at 1 and ICD entries at 2.
 * The title comes from the ICD entry whose key matches the log. The row table shows strength,
 * trigger with its icon, duration and time. initLogDetail must run before getSubItem, since it
 * loads the label, strength and icon resource arrays from the context.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.ICDEntity;
import com.rennotia.healthcenter.db.entity.SymptomLogEntity;
import com.rennotia.healthcenter.db.entity.SymptomResEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class SymptomLogDetail implements ILogDetail {
	
	private Context mContext = null;
	// specified entity
	private ArrayList<BaseEntityObject> mListSymptom = null;
	private ArrayList<BaseEntityObject> mSymptomRes = null;
	private ArrayList<BaseEntityObject> mICDItem = null;
	private int[] mItemNameResId = null;
	private int[] mSymptomStrength = null;
	/**
	 * Trigger icon ids, read at the same position as the matching entry in mSymptomRes.
	 */
	private int[] mSymptomBlue;
	
	@Override
	public void initLogDetail(Context context) {
		mContext = context;
		initSymptomRes();
	}
	
	private void initSymptomRes() {
		TypedArray ta = mContext.getResources().obtainTypedArray(R.array.log_detail_symptom);
		mItemNameResId = new int[ta.length()];
		for (int j=0; j<ta.length(); j++)
		{
			mItemNameResId[j] = ta.getResourceId(j, 0);
		}
		ta.recycle();
		
		ta = mContext.getResources().obtainTypedArray(R.array.symptom_strength);
		mSymptomStrength = new int[ta.length()];
		for (int j=0; j<ta.length(); j++)
		{
			mSymptomStrength[j] = ta.getResourceId(j, 0);
		}
		ta.recycle();
		
		ta = mContext.getResources().obtainTypedArray(R.array.symptom_icon_blue);
		mSymptomBlue = new int[ta.length()];
		for (int j=0; j<ta.length(); j++)
		{
			mSymptomBlue[j] = ta.getResourceId(j, 0);
		}
		ta.recycle();

	}
	
	/**
	 * Searches mSymptomRes in order for an entry whose logger id equals the log's trigger id; when
	 * none matches it returns 0, so the first trigger resource is shown.
	 */
	private int getSymptomTrigger(SymptomLogEntity log) {
		int trigger = 0;
		for (int i=0; i<mSymptomRes.size(); i++) {
			SymptomResEntity entity = (SymptomResEntity)mSymptomRes.get(i);
			if(entity.getLoggerId() == log.getTriggerId()) {
				trigger = i;
				break;
			}
		}
		return trigger;
	}
	
	/**
	 * Searches the ICD list by remote key, ignoring case, and returns null when nothing matches.
	 */
	private ICDEntity getICDItem(String icdKey) {
		ICDEntity entity = null;
		for(int i=0; i<mICDItem.size(); i++){
			entity = (ICDEntity)mICDItem.get(i);
			if(entity.getRemoteKey().equalsIgnoreCase(icdKey))
				return entity;
		}
		return null;
	}

	@Override
	public String[] getDaoClass() {
		return new String[]{"SymptomLogDao", "SymptomResDao", "ICDDao"};
	}

	@Override
	public void setEntities(int fromIndex, ArrayList<BaseEntityObject> list) {
		switch(fromIndex){
		case 0:
			mListSymptom = list;
			break;
		case 1:
			mSymptomRes = list;
			break;
		case 2:
			mICDItem = list;
			break;
		}
	}

	@Override
	public int getLogIcon() {
		return R.drawable.symptom_icon;
	}

	@Override
	public int getEntitySize() {
		return mListSymptom.size();
	}

	@Override
	public String getCreatedTime(int index) {
		SymptomLogEntity log = (SymptomLogEntity)mListSymptom.get(index);
		return DateTime.getDayOfYearFormatWithUniversal(log.getEndpointLocalCreatedStamp());
	}

	@Override
	public String getTitleItemName(int index) {
		SymptomLogEntity log = (SymptomLogEntity)mListSymptom.get(index);
		String name = null;
		ICDEntity entity = getICDItem(log.getICDKey());
		// A log without a matching ICD entry gets an empty title.
		if(entity == null)
			return "";
		
		if(Utils.getLocalLanguageIndex() == 0)
			name = entity.getName_en();
		else
			name = entity.getName_cn();

		return name;
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

	@Override
	public Object[][] getSubItem(int index, int[] timeIcon) 
	{
		SymptomLogEntity log = (SymptomLogEntity)mListSymptom.get(index);
		Object[][] item =new Object[mItemNameResId.length][3];
		// The row count follows R.array.log_detail_symptom, and positions 0 to 3 are filled as
		// strength, trigger, duration and time.
		for (int i=0,len=mItemNameResId.length; i<len;i++)
		{
			item[i][0] = mContext.getResources().getString(mItemNameResId[i]);
			switch(i)
			{
			case 0:
				// Strength values from 1 up map to mSymptomStrength[strength-1]; a strength of 0
				// also maps to the first entry, so 0 and 1 show the same text.
				if(log.getStrength()==0)
				{
					item[i][1] = mContext.getResources().getString(mSymptomStrength[0]);
				}
				else
				{
					item[i][1] = mContext.getResources().getString(mSymptomStrength[log.getStrength()-1]);
				}
				item[i][2] = 0;
				break;
			case 1:
				int trigger = getSymptomTrigger(log);
				SymptomResEntity entity = (SymptomResEntity)mSymptomRes.get(trigger);
				String sTrigger = null;
				if(Utils.getLocalLanguageIndex() == 0)
					sTrigger = entity.getEn();
				else
					sTrigger = entity.getCn();
				item[i][1] = sTrigger;
				// The trigger position also serves as the index into the blue icon array, so both
				// resources must list triggers in the same order.
				item[i][2] = mSymptomBlue[trigger];
				break;
			// A duration of 90 minutes becomes 1.5 followed by the hours string.
			case 2:
				// duration is stored in minutes, shown in hours
				item[i][1] = log.getDuration()/60.0F+mContext.getResources().getString(R.string.hours);
				item[i][2] = 0;
				break;
			case 3:
				item[i][1] = DateTime.getMSFormat(log.getEndpointLocalCreatedStamp());
				item[i][2] = timeIcon[Utils.getSunIconIndex(DateTime.getHour(log.getEndpointLocalCreatedStamp()))];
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
	public BaseEntityObject removeAtIndex(int index) {
		BaseEntityObject entity = null;
		// Only in-range indexes remove an entry; otherwise null comes back and the list is
		// unchanged.
		if(index >= 0 && index < mListSymptom.size()){
			entity = mListSymptom.remove(index);
		}
		return entity;
	}

}
