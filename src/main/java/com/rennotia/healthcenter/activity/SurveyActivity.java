/*
 * Queries every stored SurveyLogWithAdvice row through the base logger's db request and keeps the
 * newest one for the current user in mLast. It then builds one title TextView and one RadioGroup
 * per question into survey_questions, keeping the groups in mAnswers in question order. On save,
 * each group's checked id is mapped back to an option index. The options' IsSelected flags are
 * rewritten on that same survey object, which is sent with the summed score through doLoggerSave.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.SurveyLogWithAdviceDao;
import com.rennotia.healthcenter.db.entity.SurveyLogWithAdviceEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.bean.health.model.SurveyOption;
import com.rennotia.healthcenter.net.bean.health.model.SurveyQuestion;
import com.rennotia.healthcenter.net.bean.health.model.SurveyWithAdvice;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateSurveyLogWithAdvice;

import java.util.ArrayList;

/**
 * The questionnaire logger (logger 8). The questionnaire is the one of the user's newest
 * SurveyLogWithAdvice log (the log keeps the whole questionnaire with its options, scores and
 * advice); it is answered again, one option a question, and saved as a new log whose overall score
 * is the sum of the chosen options' scores. With no questionnaire yet there is nothing to save.
 */
public class SurveyActivity extends BaseLoggerActivity {

	/**
	 * Tag that ties the query sent in onCreate to its result in onDbResult.
	 */
	private static final int MSG_DB_SURVEY = 0;

	private SurveyLogWithAdviceEntity mLast;
	/**
	 * One group per question, in the same order as the survey's question list; onSaveLogger relies
	 * on group i matching question i.
	 */
	private ArrayList<RadioGroup> mAnswers = new ArrayList<RadioGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey);
		// Save is turned off here and turned on only at the end of showSurvey, after mLast has
		// been found.
		enableSave(false);
		SurveyLogWithAdviceDao dao = new SurveyLogWithAdviceDao();
		dbRequest(MSG_DB_SURVEY, dao.getClass(), DBOpType.QUERY, dao.query());
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult != null && sqlResult.isResult() && sqlResult.getTag() == MSG_DB_SURVEY) {
			String userKey = HCApplication.getInstance().getUserKey();
			for (BaseEntityObject o : sqlResult.getList()) {
				SurveyLogWithAdviceEntity e = (SurveyLogWithAdviceEntity) o;
				// Rows without survey info or for another user are skipped. Stamps are compared as
				// text, so with equal digit counts the larger stamp wins, and a row with an equal
				// stamp does not replace the one already kept.
				if (e.getSurveyWithAdviceInfo() != null && userKey.equalsIgnoreCase(e.getTargetUserKey())
						&& (mLast == null || String.valueOf(e.getEndpointLocalCreatedStamp()).compareTo(String.valueOf(mLast.getEndpointLocalCreatedStamp())) > 0)) {
					mLast = e;
				}
			}
			showSurvey();
		}
	}

	private void showSurvey() {
		TextView title = (TextView) findViewById(R.id.survey_title);
		if (mLast == null) {
			title.setText(R.string.survey_none);
			return;
		}
		SurveyWithAdvice survey = mLast.getSurveyWithAdviceInfo();
		title.setText(survey.getTitle());
		LinearLayout questions = (LinearLayout) findViewById(R.id.survey_questions);
		for (SurveyQuestion q : survey.getQuestionList()) {
			TextView tv = new TextView(this);
			tv.setText(q.getTitle());
			questions.addView(tv);
			RadioGroup group = new RadioGroup(this);
			for (int i = 0; i < q.getOptionlList().size(); i++) {
				RadioButton option = new RadioButton(this);
				// Ids start at 1, so option index i has id i + 1; getCheckedRadioButtonId gives -1
				// when nothing is checked.
				option.setId(i + 1);
				option.setText(q.getOptionlList().get(i).getTitle());
				group.addView(option);
			}
			questions.addView(group);
			mAnswers.add(group);
		}
		enableSave(true);
	}

	@Override
	protected void cancelAction() {
	}

	@Override
	protected boolean onSaveLogger() {
		SurveyWithAdvice survey = mLast.getSurveyWithAdviceInfo();
		int score = 0;
		for (int i = 0; i < mAnswers.size(); i++) {
			// For example, checked id 3 gives chosen 2, the third option; nothing checked gives -1
			// - 1 = -2, which is rejected below.
			int chosen = mAnswers.get(i).getCheckedRadioButtonId() - 1;
			if (chosen < 0) {
				showToast(R.string.survey_answer_all);
				// An unanswered question stops the save before anything is sent, though earlier
				// questions' option flags have already been rewritten.
				saveLoggerSuccess = false;
				return false;
			}
			ArrayList<SurveyOption> options = survey.getQuestionList().get(i).getOptionlList();
			for (int j = 0; j < options.size(); j++) {
				// Exactly one option of the question ends up selected, written into the same
				// survey object that is sent below.
				options.get(j).setIsSelected(j == chosen ? 1 : 0);
			}
			// Scores are held as text; choosing options scored "2", "0" and "3" across three
			// questions gives an overall score of 5.
			score += Integer.parseInt(options.get(chosen).getScore());
		}
		saveLoggerSuccess = true;
		showProgressDialog(getString(R.string.saving), false);
		CreateOrUpdateSurveyLogWithAdvice log = new CreateOrUpdateSurveyLogWithAdvice();
		// The new log reuses the survey key and culture code of the log it was built from, but
		// carries the current user's key.
		log.setSurveyKey(mLast.getSurveyKey());
		log.setCultureCode(mLast.getCultureCode());
		log.setUserKey(HCApplication.getInstance().getUserKey());
		log.setOverallScore(score);
		log.setSurveyWithAdviceInfo(survey);
		doLoggerSave(log);
		return true;
	}
}
