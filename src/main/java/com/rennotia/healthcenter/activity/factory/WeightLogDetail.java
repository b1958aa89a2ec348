/*
 * Shows body-weight logs as rows in a log detail list. setEntities supplies weight entities, and
 * each getter reads them by position. Each weight is shown in kilograms, or in pounds when the
 * saved unit setting belongs to the current user and selects pounds. initLogDetail must run first
 * to keep the Context and load the row labels that getSubItem uses to size its table.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.BodyWeightLogEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class WeightLogDetail implements ILogDetail {
	private Context mContext = null;

	/**
	 * The list is typed as BaseEntityObject, but every getter that reads an entry casts it to
	 * BodyWeightLogEntity, so any other entity type throws ClassCastException. The list is also
	 * held by reference.
	 */
	private ArrayList<BaseEntityObject> mListWeight = null;

	/**
	 * Holds the label resource ids, one per detail row.
	 */
	private int[] mItemNameResId = null;

	public WeightLogDetail() {

	}

	@Override
	public void initLogDetail(Context context) {
		mContext = context;

		initWeightRes();
	}

	private void initWeightRes() {
		TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.log_detail_weight);
		mItemNameResId = new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			mItemNameResId[i] = typedArray.getResourceId(i, 0);
		}
		typedArray.recycle();
	}

    /**
     * Converts kilograms to pounds rounded to one decimal: "70" gives 70 / 0.454 = 154.185...,
     * which rounds to 154.2.
     */
    private String unitConvert(String weightWithKg){
        String weightWithLb;
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null.
        float kgValue=Float.parseFloat(weightWithKg);
        float lbValue=kgValue/(float)0.454;
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal place, so 154.185
        // becomes 1541.85, then 1542, then 154.2.
        lbValue=Math.round(lbValue*10)/(float)10;
        weightWithLb=""+lbValue;
        return weightWithLb;
    }

    @Override
    public String[] getDaoClass() {
        // Only one DAO name is returned, so setEntities ignores daoIndex.
        return new String[]{ "BodyWeightLogDao" };
    }

	@Override
	public void setEntities(int daoIndex, ArrayList<BaseEntityObject> entities) {
		mListWeight = entities;
	}

	@Override
	public int getLogIcon() {
		return R.drawable.weight_icon;
	}

	@Override
	public int getEntitySize() {
		return mListWeight.size();
	}

	@Override
	public String getCreatedTime(int position) {
		BodyWeightLogEntity weightLog = (BodyWeightLogEntity) mListWeight.get(position);

		// The row date comes from the entity's endpoint local creation stamp.
		return DateTime.getDayOfYearFormatWithUniversal(weightLog.getEndpointLocalCreatedStamp());
	}

	@Override
	public String getTitleItemName(int position) {
		BodyWeightLogEntity weightLog = (BodyWeightLogEntity) mListWeight.get(position);
        //when unit set as lbs ,user will see the number with lbs
        Units units= SharedPreferencesUtil.getUnits(mContext);
		// Pounds are used only when saved Units exist, their key matches the current user key, and
		// the unit code is 1. Otherwise the stored kilogram text is shown unchanged.
		if (units!=null
                && units.getKey().equals(HCApplication.getInstance().getUserKey())
                &&units.getUnit()==1) {
			return mContext.getResources().getString(R.string.trends_weight) + ":"
                    + unitConvert(weightLog.getBodyWeightInKg())
                    + mContext.getResources().getString(R.string.weight_kg2);//lb
		} else {
			return mContext.getResources().getString(R.string.trends_weight) + ":"
					+ weightLog.getBodyWeightInKg() + mContext.getResources().getString(R.string.weight_kg1);//kg
		}
	}

	@Override
	public String[] getSubtitle(int position) {
		return null;
	}

	@Override
	public Object[][] getSubItem(int position, int[] images) {
		BodyWeightLogEntity weightLog = (BodyWeightLogEntity) mListWeight.get(position);

		Object[][] data = new Object[mItemNameResId.length][3];
		for (int i = 0; i < mItemNameResId.length; i++) {
			data[i][0] = mContext.getResources().getString(mItemNameResId[i]);
			switch (i) {
			case 0:
                //when unit set as lbs ,user will see the number with lbs
                Units units=SharedPreferencesUtil.getUnits(mContext);
                // The unit setting is read from preferences again on every call, so a changed
                // setting applies on the next call.
                if (units!=null
                        && units.getKey().equals(HCApplication.getInstance().getUserKey())
                        && units.getUnit()==1) {
                    data[i][1] = unitConvert(weightLog.getBodyWeightInKg())
                            + mContext.getResources().getString(R.string.weight_kg2);//lb
                } else {
                    data[i][1] = weightLog.getBodyWeightInKg()
                            + mContext.getResources().getString(R.string.weight_kg1);//kg
                }
				data[i][2] = 0;
				break;
			case 1:
				data[i][1] = DateTime.getMSFormat(weightLog.getEndpointLocalCreatedStamp());
				// Utils.getSunIconIndex maps the creation hour to an index into the caller's
				// images array.
				data[i][2] = images[Utils.getSunIconIndex(DateTime.getHour(weightLog.getEndpointLocalCreatedStamp()))];
				break;
			// Rows after index 1 keep null in their value and icon columns.
			default:
				break;
			}
		}

		return data;
	}

	@Override
	public String getPictureUrl(int position) {
		return null;
	}

	@Override
	public Object[][] getSection(int position) {
		return null;
	}

	@Override
	public BaseEntityObject removeAtIndex(int position) {
		BaseEntityObject entity = null;
		// Out-of-range positions return null instead of throwing.
		if (position >= 0 && position < mListWeight.size()) {
			entity = mListWeight.remove(position);
		}
		return entity;
	}
}
