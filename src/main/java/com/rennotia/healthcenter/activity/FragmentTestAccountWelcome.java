/*
 * Lets a test-account user pick one condition, saves it to the patient profile, logs in again with
 * the stored refresh token, broadcasts data-sync requests and opens reminder editing. Tapping the
 * condition row starts a disease selector for a result, and onActivityResult keeps the chosen key
 * and shows its name. Next posts a profile update with tag 0. In onResult, tag 0 stores the
 * returned profile and posts a login with tag 1. Tag 1 records the session, sends the sync
 * broadcasts, opens FragmentReminderEdit and closes this activity. The tags are what tie each
 * response to its step.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.req.LoginByRefreshToken;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByRefreshTokenResponse;
import com.rennotia.healthcenter.net.bean.health.resp.UpdatePatientProfileResponse;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentTestAccountWelcome extends BaseCompatFragment {
	public static final String INFO = "info";
	private RelativeLayout condLayout = null;
	private TextView nextBtn, conditionText;
	/**
	 * Stays null until a selector result arrives; while null, Next shows a toast instead of
	 * sending anything.
	 */
	private String diseaseKey;
	private LoginInfoEx mInfo = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_testaccount_welcome;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		mInfo = (LoginInfoEx) args.getSerializable(INFO);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		condLayout = (RelativeLayout) rootView
				.findViewById(R.id.conditoinRsLayout);
		nextBtn = (TextView) rootView.findViewById(R.id.tvNext);
		conditionText = (TextView) rootView.findViewById(R.id.conditionText2);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		condLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				MobclickAgent
						.onEvent(activity,
								"100051");
				Intent intent = DetailNoCollapsingActivity.makeIntent(activity,
						FragmentDiseaseSelector.class.getName(),
						FragmentDiseaseSelector.makeArguments(
								0,
								true, false, null, true));
				// Any requestCode is handled the same way in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				MobclickAgent
						.onEvent(activity,
								"100159");
				initNextBtn();
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		actionBar.setTitle(getResources().getString(R.string.app_name));
		// The back button is hidden on this welcome screen.
		hideBackButton();
	}

	protected void initNextBtn() {
		if (diseaseKey == null) {
			showToast(R.string.select_condition_toast);
		} else {
			UpdatePatientProfile log = new UpdatePatientProfile();

			// Only the other-disease list carries data; main disease and the history lists are
			// sent as null and overall as an empty string.
			log.setMainDisease(null);
			log.setOverall("");
			ArrayList<TimeBasedDiseaseItem<DiseaseName>> OtherDisease = new ArrayList<TimeBasedDiseaseItem<DiseaseName>>();
			TimeBasedDiseaseItem<DiseaseName> di = new TimeBasedDiseaseItem<DiseaseName>();
			di.setDiseaseItem(new DiseaseName());
			// One entry is sent: time "0", the label text as name and diseaseKey as third-party
			// identity.
			di.setTime("0");
			// The name comes from the label that onActivityResult set, so it matches the chosen
			// key.
			di.getDiseaseItem().setName(conditionText.getText().toString());
			di.getDiseaseItem().setThirdPartyIdentity(diseaseKey);

			OtherDisease.add(di);

			log.setOtherDisease(OtherDisease);

			log.setSurgeryHistory(null);
			log.setSymptoms(null);
			log.setMedicalHistory(null);
			log.setInfections(null);
			log.setAllergies(null);

			log.setUserKey(HCApplication.getInstance().getUserKey());

			// Tag 0 sends the response to the first case of onResult.
			postRequestWithTag("HealthService", log, 0);
		}
	}

	private void login() {

		// Device id, user key, refresh token and country key come from stored values, so the new
		// session is for the same user.
		LoginByRefreshToken rt = new LoginByRefreshToken();
		rt.setDeviceId(Utils.getDeviceId(activity));
		rt.setClientVersion("3.9.2");
		rt.setUserKey(SharedPreferencesUtil.getUserKey(activity));
		rt.setRefreshToken(SharedPreferencesUtil.getRefreshToken(activity));
		rt.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		rt.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
		rt.setCultureCode(Utils.getLocalLanguage());
		rt.setFunctionalRole(18);

		// Tag 1 sends the response to the login case of onResult.
		postRequestWithTag("HealthService", rt, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity.RESULT_CANCELED is 0, so a cancelled selection leaves the previous choice
		// unchanged; any other code reads the "disease" and "diseaseKey" extras.
		if (resultCode == 0) {

		} else {
			Bundle bundle = data.getExtras();
			String name = bundle.getString("disease");
			diseaseKey = bundle.getString("diseaseKey");

			conditionText.setText(name);
		}
	}

	private void syncDataForTestAccout() {
		// 同步指定table数据
        Intent spIntent = new Intent("com.rennotia.healthcenter.UPDATE_DB");
        spIntent.addCategory("com.rennotia.healthcenter");
        spIntent.putExtra("tableName", new String[]{"RobotTips","ReminderConfig"});
        activity.sendBroadcast(spIntent);
        // 同步指定sp
        spIntent = new Intent("com.rennotia.healthcenter.UPDATE_SP");
        spIntent.addCategory("com.rennotia.healthcenter");
        spIntent.putExtra("spName", new String[]{"UserPreference","UserHistoryPreference"});
        activity.sendBroadcast(spIntent);
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		// A null result is ignored, and the user can press Next again.
		if (result != null) {
			DataPacket<?> dp = (DataPacket<?>) result;
			int tag = dp.getTag();

			switch (tag) {
			case 0:
				UpdatePatientProfileResponse resp = (UpdatePatientProfileResponse) dp
						.getResponse();
				// If the update fails, nothing further happens and the screen stays open.
				if (resp != null && resp.isIsSuccess()) {
					PatientProfile profile = resp.getData();

                    // The returned profile is saved as JSON before the new login is requested.
                    SharedPreferencesUtil.setUserHistory(activity, profile.toJson());
					login();
				}
				break;
			case 1:
				// 写User信息
				LoginByRefreshTokenResponse response = (LoginByRefreshTokenResponse) dp
						.getResponse();
				if (response != null && response.isIsSuccess()) {
					// The session is stored only on success, but the sync broadcasts and the move
					// to reminder editing happen either way.
					SessionController.handleLoginResponse(context, response);
				}
				//同步信息
				syncDataForTestAccout();

				Intent intent = DetailNoCollapsingActivity.makeIntent(activity,
						FragmentReminderEdit.class.getName(),
						FragmentReminderEdit.makeArguments(true));
				startActivity(intent);
				// Finishing the activity keeps the welcome screen off the back stack.
				activity.finish();
				break;
			default:
				break;
			}
		}
	}
}
