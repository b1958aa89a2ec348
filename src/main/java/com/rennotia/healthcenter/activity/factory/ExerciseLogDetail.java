/*
 * Adapts stored exercise records for a log list. setEntities hands in the exercise list (type 0)
 * and the exercise resource list (type 1). Each record's type is matched to a resource by logger
 * id, and that position picks the localized name and the blue icon. getSubItem builds one row per
 * label from the log_detail_exercise array, filled in order as strength, exercise name, duration
 * and end time.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.TypedArray;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.BodyExerciseEntity;
import com.rennotia.healthcenter.db.entity.BodyExerciseResEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.BodyExerciseStrength;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class ExerciseLogDetail implements ILogDetail {
	private Context mContext = null;
	private ArrayList<BaseEntityObject> mListExercise = null;
	private ArrayList<BaseEntityObject> mExerciseRes = null;
	private int[] mItemNameResId = null;
	private int[] mExerciseStrength = null;
	private int[] mExerciseBlue = null;
	public ExerciseLogDetail(){
		
	}
	@Override
	public void initLogDetail(Context ctx){
		mContext = ctx;
		initExerciseRes();
	}
	private void initExerciseRes(){
		TypedArray array = mContext.getResources().obtainTypedArray(R.array.log_detail_exercise);
        mItemNameResId = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
        	mItemNameResId[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        array = mContext.getResources().obtainTypedArray(R.array.exercise_strength);
        mExerciseStrength = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
        	mExerciseStrength[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        array = mContext.getResources().obtainTypedArray(R.array.exercise_icon_blue);
        mExerciseBlue = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
        	mExerciseBlue[i] = array.getResourceId(i, 0);
        }
        array.recycle();
	}
	/**
	 * Returns a position, not an id: the first resource whose logger id equals the record's
	 * exercise type, or 0 when none matches. An unknown type therefore shows as the first
	 * resource.
	 */
	private int getExerciseType(BodyExerciseEntity entity){
		int type = 0;
		for (int i = 0; i < mExerciseRes.size(); i++) {
			BodyExerciseResEntity res = (BodyExerciseResEntity) mExerciseRes.get(i);
			if(res.getLoggerId() == entity.getExerciseType()){
				type = i;
				break;
			}
		}
		return type;
	}
	@Override
	public String[] getDaoClass() {
		String[] classname = {"BodyExerciseDao", "BodyExerciseResDao"};
		return classname;
	}

	@Override
	public void setEntities(int type, ArrayList<BaseEntityObject> entityList) {
		switch (type) {
			case 0:
				mListExercise = entityList;
				break;
			case 1:
				mExerciseRes = entityList;
				break;	
		}
	}

	@Override
	public int getLogIcon() {
		return R.drawable.exercise_icon;
	}

	@Override
	public int getEntitySize() {
		return mListExercise.size();
	}

	@Override
	public String getCreatedTime(int index) {
		BodyExerciseEntity bee = (BodyExerciseEntity) mListExercise.get(index);
		return DateTime.getDayOfYearFormatWithUniversal(bee.getEndpointLocalCreatedStamp());
	}

	@Override
	public String getTitleItemName(int index) {
		BodyExerciseEntity bee = (BodyExerciseEntity) mListExercise.get(index);
		int type = getExerciseType(bee);
		BodyExerciseResEntity ber = (BodyExerciseResEntity) mExerciseRes.get(type);
		String name = "";
		// Language index 0 reads getEn; any other index reads getCn.
		if(Utils.getLocalLanguageIndex() == 0){
			name = ber.getEn();
		}else{
			name = ber.getCn();
		}
		return name;
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

	@Override
	public Object[][] getSubItem(int index, int[] intArray) {
		BodyExerciseEntity bee = (BodyExerciseEntity) mListExercise.get(index);
		// Rows beyond index 3 get only their label, since the switch fills columns 1 and 2 only
		// for 0 to 3.
		Object[][] obj = new Object[mItemNameResId.length][3];
		for (int i = 0; i < mItemNameResId.length; i++) {
			obj[i][0] = mContext.getResources().getString(mItemNameResId[i]);
			switch (i) {
				case 0:
					if(bee.getStrength() == 0){
						obj[i][1] = mContext.getResources().getString(mExerciseStrength[0]);
					}else{
						// Strength is read in steps of BodyExerciseStrength.Slight: a strength of
						// twice its value picks index 1, and zero uses the first label.
						obj[i][1] = mContext.getResources().getString(mExerciseStrength[bee.getStrength()/
						       BodyExerciseStrength.Slight.value() - 1]);
					}
					obj[i][2] = 0;
					break;
				case 1:
					obj[i][1] = getTitleItemName(index);
					// The blue icon array is indexed by resource position, so it must follow the
					// same order as the resource list.
					obj[i][2] = mExerciseBlue[getExerciseType(bee)];
					break;
				case 2:
					// Minutes become fractional hours; for example, 90 minutes gives "1.5" before
					// the hours label.
					obj[i][1] = ((float)bee.getDurationInMinute()/60.0f) + mContext.getResources().getString(R.string.hours);
					obj[i][2] = 0;
					break;
				case 3:
					obj[i][1] = DateTime.getMSFormat(bee.getEndpointLocalCreatedStamp());
					// The caller's icon array is indexed by the sun icon index that
					// Utils.getSunIconIndex derives from the creation hour.
					obj[i][2] = intArray[Utils.getSunIconIndex(DateTime.getHour(bee.getEndpointLocalCreatedStamp()))];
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
		if(index < 0 || index >= mListExercise.size()){
			return obj;
		}
		// The stored list is the one passed to setEntities, so removal also changes the caller's
		// list. An out-of-range index removes nothing and returns null.
		obj = mListExercise.remove(index);
		return obj;
	}

}
