/*
 * Adapts a list of blood-pressure log entities for a log detail screen through ILogDetail, turning
 * each entry into a title, a date string and rows of label, value and icon. initLogDetail must run
 * first to store the Context and load the row-label ids. setEntities then supplies the list that
 * every indexed method reads and that removeAtIndex shortens in place.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.BloodPressureLogEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class BloodPressureLogDetail implements ILogDetail {

	/**
	 * Set by initLogDetail, which must run before the title and row methods read strings.
	 */
	private Context mContext = null;
	/**
	 * The caller's list itself, so removals here show in the caller's copy too.
	 */
	private ArrayList<BaseEntityObject> mListBP = null;
	/**
	 * Row label ids from R.array.log_detail_bp, whose length sets the row count in getSubItem, and
	 * only indices 0 to 2 receive values.
	 */
	private int[] mItemNameResId = null;

	@Override
	public void initLogDetail(Context context) {
		mContext = context;
		initBPRes();
	}

	private void initBPRes() {
		TypedArray array = mContext.getResources().obtainTypedArray(
				R.array.log_detail_bp);
		mItemNameResId = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			mItemNameResId[i] = array.getResourceId(i, 0);
		}
		// The TypedArray is recycled only after every id has been copied out.
		array.recycle();
	}

	@Override
	public String[] getDaoClass() {
		return new String[] { "BloodPressureLogDao" };
	}

	@Override
	public void setEntities(int daoIndex,
			ArrayList<BaseEntityObject> entities) {
		// daoIndex is not used, since getDaoClass names a single DAO.
		mListBP = entities;
	}

	@Override
	public int getLogIcon() {
		return R.drawable.bp_icon;
	}

	@Override
	public int getEntitySize() {
		return mListBP.size();
	}

	@Override
	public String getCreatedTime(int index) {
		BloodPressureLogEntity entity = (BloodPressureLogEntity) mListBP
				.get(index);
		String createdTime = DateTime
				.getDayOfYearFormatWithUniversal(entity
						.getEndpointLocalCreatedStamp());
		return createdTime;
	}

	@Override
	public String getTitleItemName(int index) {
		BloodPressureLogEntity entity = (BloodPressureLogEntity) mListBP
				.get(index);
		String title = mContext.getResources().getString(R.string.logger_bp);
		// Example: a maximum of 120 and a minimum of 80 produce the label followed by " (120 -
		// 80)".
		title = title + " (" + entity.getMaximumPressure() + " - "
				+ entity.getMinimumPressure() + ")";
		return title;
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

	@Override
	public Object[][] getSubItem(int index, int[] timeIcon) {
		BloodPressureLogEntity entity = (BloodPressureLogEntity) mListBP
				.get(index);
		Object[][] item = new Object[mItemNameResId.length][3];
		for (int i = 0; i < mItemNameResId.length; i++) {
			// Each row gets its label before the switch, so rows past 2 still have column 0 set,
			// while columns 1 and 2 stay null.
			item[i][0] = mContext.getResources().getString(mItemNameResId[i]);
			switch (i) {
			case 0:
				item[i][1] = entity.getMaximumPressure()
						+ mContext.getResources().getString(R.string.mmhg);
				item[i][2] = 0;
				break;
			case 1:
				item[i][1] = entity.getMinimumPressure()
						+ mContext.getResources().getString(R.string.mmhg);
				item[i][2] = 0;
				break;
			case 2:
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
		// An out-of-range index returns null rather than throwing.
		if (index >= 0 && index < mListBP.size()) {
			entity = mListBP.remove(index);
		}
		return entity;
	}

}
