/*
 * Adapts a list of blood-sugar log entities into the strings, resource ids and row arrays that a
 * log detail screen reads through ILogDetail. initLogDetail must run first, because it stores the
 * Context and loads two resource-id tables, row labels and status labels, that getSubItem and
 * getTitleItemName index into. setEntities then hands over the list that the size, time, row and
 * removal methods all read by index. The value row shows either the stored reading or a converted
 * one, depending on the saved unit setting.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.BloodSugarLogEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class BloodGlucoseLogDetail implements ILogDetail {

	/**
	 * Set by initLogDetail, which must run before any method that reads resources.
	 */
	private Context mContext = null;
	/**
	 * Holds the caller's list itself, so removals made here also show in the caller's list.
	 */
	private ArrayList<BaseEntityObject> mListBS = null;
	/**
	 * Row label ids, whose length sets how many rows getSubItem returns.
	 */
	private int[] mItemNameResId = null;
	/**
	 * Status label ids, indexed in getSubItem by the adjusted time state.
	 */
	private int[] mStatusResId = null;

	@Override
	public void initLogDetail(Context context) {
		mContext = context;
		initBPRes();
	}

	private void initBPRes() {
		TypedArray array = mContext.getResources().obtainTypedArray(
				R.array.log_detail_bg);
		mItemNameResId = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			// An entry that is not a resource yields 0. Each TypedArray is recycled once its ids
			// are copied out.
			mItemNameResId[i] = array.getResourceId(i, 0);
		}
		array.recycle();
		array = mContext.getResources().obtainTypedArray(
				R.array.blood_glucose_dialog);
		mStatusResId = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			mStatusResId[i] = array.getResourceId(i, 0);
		}
		array.recycle();
	}
	
	// Multiplies the value by 18 and rounds it to one decimal place
	private String unitConvert(String bgValue){
		// Example: "6.1" becomes 109.8, since 6.1 * 18 = 109.8, times 10 rounds to 1098, and 1098
		// / 10 = 109.8. A non-numeric string throws NumberFormatException.
		float value = Float.parseFloat(bgValue);
		value = value * 18;
		// The cast applies to the rounded int, so the division by 10 is done in float and keeps
		// one decimal.
		value = (float) Math.round(value*10)/10;
		return value+"";
	}

	@Override
	public String[] getDaoClass() {
		return new String[] { "BloodSugarLogDao" };
	}

	@Override
	public void setEntities(int daoIndex,
			ArrayList<BaseEntityObject> entities) {
		// daoIndex is not used, since getDaoClass names a single DAO.
		mListBS = entities;
	}

	@Override
	public int getLogIcon() {
		return R.drawable.bg_icon;
	}

	@Override
	public int getEntitySize() {
		return mListBS.size();
	}

	@Override
	public String getCreatedTime(int index) {
		BloodSugarLogEntity entity = (BloodSugarLogEntity) mListBS.get(index);
		String createdTime = DateTime
				.getDayOfYearFormatWithUniversal(entity
						.getEndpointLocalCreatedStamp());
		return createdTime;
	}

	@Override
	public String[] getSubtitle(int index) {
		// Returns null, not an empty array, so callers must check for it.
		return null;
	}

	@Override
	public Object[][] getSubItem(int index, int[] timeIcon) {
		BloodSugarLogEntity entity = (BloodSugarLogEntity) mListBS.get(index);
		// States start at 1; state 0 shares the first status entry
		int state = entity.getBGTimeState();
		// Example: state 3 reads mStatusResId[2], while states 0 and 1 both read mStatusResId[0].
		if (state != 0) {
			--state;
		}
		// The switch fills only rows 0 and 1, so any further rows stay entirely null.
		Object[][] item = new Object[mItemNameResId.length][3];
		for (int i = 0; i < mItemNameResId.length; i++) {
			switch (i) {
			case 0:
				// Row 0 takes its label from the status table, not from mItemNameResId.
				item[i][0] = mContext.getResources().getString(
						mStatusResId[state]);
				Units units = SharedPreferencesUtil.getUnits(mContext);
				// The converted value with the mgdl2 suffix is used only when saved units exist,
				// belong to the current user's key and have unit 1. Every other case shows the
				// stored value with the mgdl1 suffix.
				if (units != null && units.getKey().equals(HCApplication.getInstance().getUserKey()) 
						&&  units.getUnit() == 1) {
					item[i][1] = unitConvert(entity.getBloodSugarValue()) + mContext.getResources().getString(R.string.mgdl2);
				} else{
					item[i][1] = entity.getBloodSugarValue() + mContext.getResources().getString(R.string.mgdl1);
				}
				// Column 2 holds 0 here, while the time row holds an icon id taken from timeIcon.
				item[i][2] = 0;
				break;
			case 1:
				item[i][0] = mContext.getResources().getString(
						mItemNameResId[i]);
				item[i][1] = DateTime.getMSFormat(entity.getEndpointLocalCreatedStamp());
				// timeIcon must be long enough for any index that getSunIconIndex returns for the
				// record's hour.
				item[i][2] = timeIcon[Utils.getSunIconIndex(DateTime
						.getHour(entity.getEndpointLocalCreatedStamp()))];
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
	public BaseEntityObject removeAtIndex(int index) {
		BaseEntityObject entity = null;
		// An out-of-range index returns null instead of throwing, unlike the plain get calls in
		// the other methods.
		if (index >= 0 && index < mListBS.size()) {
			entity = mListBS.remove(index);
		}
		return entity;
	}

	@Override
	public String getTitleItemName(int index) {
		BloodSugarLogEntity entity = (BloodSugarLogEntity) mListBS.get(index);
		int resId = R.string.trends_pre_meal;
		// States 3, 5 and 7 give the post-meal title, and every other state, 0 included, keeps the
		// pre-meal default.
		if (entity.getBGTimeState() == 3 || entity.getBGTimeState() == 5
				|| entity.getBGTimeState() == 7) {
			resId = R.string.trends_post_meal;
		}

		return mContext.getResources().getString(resId);
	}

}
