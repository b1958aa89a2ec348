/*
 * Turns survey log entities that carry advice configuration into detail entries. Each entry gets a
 * title from the survey, a two-row table of score and time, and one section holding advice chosen
 * by score. The list arrives through setEntities with index 0, which matches the single DAO in
 * getDaoClass. initLogDetail must come first, because the rows are built from string resources.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.SurveyLogWithAdviceEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.SurveyAdviceConfig;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class SurveyLogDetail implements ILogDetail {
	
	private Context mContext = null;
	// specified entity
	private ArrayList<BaseEntityObject> mListSurvey = null;

	@Override
	public void initLogDetail(Context context) {
		mContext = context;
	}

	@Override
	public String[] getDaoClass() {
		return new String[]{"SurveyLogWithAdviceDao"};
	}

	@Override
	public void setEntities(int fromIndex, ArrayList<BaseEntityObject> list) {
		// Indexes other than 0 are ignored.
		switch(fromIndex){
		case 0:
			mListSurvey = list;
			break;
		}
	}

	@Override
	public int getLogIcon() {
		return R.drawable.survey_icon;
	}

	@Override
	public int getEntitySize() {
		return mListSurvey.size();
	}

	@Override
	public String getCreatedTime(int index) {
		SurveyLogWithAdviceEntity log = (SurveyLogWithAdviceEntity)mListSurvey.get(index);
		return DateTime.getDayOfYearFormatWithUniversal(log.getEndpointLocalCreatedStamp());
	}

	@Override
	public String getTitleItemName(int index) {
		SurveyLogWithAdviceEntity entity = (SurveyLogWithAdviceEntity)mListSurvey.get(index);
		return entity.getSurveyWithAdviceInfo().getTitle();
	}

	@Override
	public String[] getSubtitle(int index) {
		return null;
	}

	@Override
	public Object[][] getSubItem(int index, int[] timeIcon) {
		SurveyLogWithAdviceEntity entity = (SurveyLogWithAdviceEntity)mListSurvey.get(index);
		
		Object[][] item = new Object[2][3];
		item[0][0] = mContext.getResources().getString(R.string.trends_result);
		// The score is followed directly by the score unit string, with no separator.
		item[0][1] = entity.getOverallScore()+mContext.getResources().getString(R.string.trends_score);
		item[0][2] = 0;
		
		item[item.length-1][0] = mContext.getResources().getString(R.string.trends_time);
		item[item.length-1][1] = DateTime.getMSFormat(entity.getEndpointLocalCreatedStamp());
		// load icon
		item[item.length-1][2] = timeIcon[Utils.getSunIconIndex(DateTime.getHour(entity.getEndpointLocalCreatedStamp()))];
		
		return item;
	}

	@Override
	public String getPictureUrl(int index) {
		return null;
	}

	@Override
	public Object[][] getSection(int index) {
		SurveyLogWithAdviceEntity entity = (SurveyLogWithAdviceEntity)mListSurvey.get(index);
		ArrayList<SurveyAdviceConfig> list = entity.getSurveyWithAdviceInfo().getAdviceConfigs();
		
		// This is the single section row; its value starts as the score in text and stays that way
		// when no advice applies.
		Object[][] item = new Object[1][2];
		item[0][0] = mContext.getResources().getString(R.string.trends_suggest);
		item[0][1] = ""+entity.getOverallScore();
		
		if(list == null || list.size() <= 0)
			return item;
		// Takes the first config whose threshold is at least the score, so list order matters:
		// with thresholds 40, 70 and 100 and a score of 55, the second config's advice is used.
		for(int i=0; i<list.size(); i++){
			if(entity.getOverallScore() <= list.get(i).getOverallScore()){
				// Language index 0 selects getAdviceEn; any other index selects getAdviceCn.
				if(Utils.getLocalLanguageIndex() == 0)
					item[0][1] = list.get(i).getAdviceEn();
				else
					item[0][1] = list.get(i).getAdviceCn();
				break;
			}
		}
		return item;
	}

	@Override
	public BaseEntityObject removeAtIndex(int index) {
		BaseEntityObject entity = null;
		// Removal edits the shared list, shifting later indexes down by one.
		if(index >= 0 && index < mListSurvey.size()){
			entity = mListSurvey.remove(index);
		}
		return entity;
	}

}
