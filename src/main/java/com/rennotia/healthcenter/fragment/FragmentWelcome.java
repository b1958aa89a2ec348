/*
 * Welcome screen that asks whether the user wants to pick a condition. "Yes" opens
 * FragmentSelectCondition. "No" saves a profile whose only other disease is general wellness, sent
 * with tag 0. onResult sends results to branches by tag. When the tag-0 save succeeds, the
 * returned profile is stored, two refresh broadcasts are sent, and the user logs in again by
 * refresh token with tag 1. The tag-1 response always leads to MainActivity and finishes this
 * activity.
 */
package com.rennotia.healthcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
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

/**
 * 快速了解病情和提供的服务界面
 *
 */
public class FragmentWelcome extends BaseCompatFragment implements OnClickListener{
    /**
     * Argument key under which makeArguments stores the serializable LoginInfoEx.
     */
    public static final String INFO = "info";

    //常规检查标记
    private static final String GENERAL_WELLNESS_KEY = "aede749f-65d6-4006-8c3e-4fe26b143ec0";

    private TextView mYesButton, mNoButton;

    public static Bundle makeArguments(LoginInfoEx info){
        Bundle ret = new Bundle();
        ret.putSerializable(INFO, info);
        return ret;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        mYesButton = (TextView) view.findViewById(R.id.id_wel_yes_btn);
        mNoButton = (TextView) view.findViewById(R.id.id_wel_no_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mYesButton.setOnClickListener(this);
        mNoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch(v.getId()){
            case R.id.id_wel_yes_btn:
                // Each button logs its own analytics event before acting.
                MobclickAgent.onEvent(activity, "trial_customize_disease");
                clickYesBtn();
                break;
            case R.id.id_wel_no_btn:
                MobclickAgent.onEvent(activity, "trial_customize_disease_back");
                clickNoBtn();
                break;
        }
    }

    private void clickYesBtn(){
        // FragmentSelectCondition needs no arguments, so null is passed.
        Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentSelectCondition.class.getName(), null);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }

    private void clickNoBtn(){
        updatePatientCondtion(GENERAL_WELLNESS_KEY, getString(R.string.general_wellness));
    }

    /**
     * Only the other-disease list gets a value. The main disease and the history sections are null
     * and overall is empty.
     */
    private void updatePatientCondtion(String diseaseKey, String diseaseName){
        UpdatePatientProfile log = new UpdatePatientProfile();
        log.setMainDisease(null);
        log.setOverall("");

        ArrayList<TimeBasedDiseaseItem<DiseaseName>> OtherDisease = new ArrayList<>();
        TimeBasedDiseaseItem<DiseaseName> di = new TimeBasedDiseaseItem<>();
        di.setDiseaseItem(new DiseaseName());
        // The single entry has time "0", with the disease named by diseaseName and identified by
        // diseaseKey.
        di.setTime("0");
        di.getDiseaseItem().setName(diseaseName);
        di.getDiseaseItem().setThirdPartyIdentity(diseaseKey);
        OtherDisease.add(di);
        log.setOtherDisease(OtherDisease);
        log.setSurgeryHistory(null);
        log.setSymptoms(null);
        log.setMedicalHistory(null);
        log.setInfections(null);
        log.setAllergies(null);
        log.setUserKey(HCApplication.getInstance().getUserKey());
        // Tag 0 sends the response to the profile branch of onResult.
        postRequestWithTag("HealthService", log, 0);
    }

    private void login() {
        LoginByRefreshToken login = new LoginByRefreshToken();
        login.setDeviceId(Utils.getDeviceId(activity));
        // Element 1 of the version array is sent as the client version.
        login.setClientVersion(HCApplication.getInstance().getVerCodeAndName(activity)[1]);
        login.setUserKey(SharedPreferencesUtil.getUserKey(activity));
        login.setRefreshToken(SharedPreferencesUtil.getRefreshToken(activity));
        login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
        login.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
        login.setCultureCode(Utils.getLocalLanguage());
        login.setFunctionalRole(FunctionalRole.Patient.value());
        // Tag 1 sends the response to the login branch of onResult.
        postRequestWithTag("HealthService", login, 1);
    }
    /**
     * Broadcasts two intents asking receivers to reload the named shared-preference files and
     * database tables. The category limits delivery to filters that declare it.
     */
    private void syncDataForTestAccout(){
        Intent intent = new Intent("com.rennotia.healthcenter.UPDATE_SP");
        intent.addCategory("com.rennotia.healthcenter");
        intent.putExtra("spName", new String[]{"UserPreference", "UserHistoryPreference"});
        activity.sendBroadcast(intent);

        Intent intent2 = new Intent("com.rennotia.healthcenter.UPDATE_DB");
        intent2.addCategory("com.rennotia.healthcenter");
        intent2.putExtra("tableName", new String[]{"RobotTips", "ReminderConfig"});
        activity.sendBroadcast(intent2);
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if(result != null){
            DataPacket<?> dp = (DataPacket<?>) result;
            int tag = dp.getTag();
            BaseBean baseBean = dp.getResponse();
            switch (tag){
                case 0:
                    if(baseBean instanceof UpdatePatientProfileResponse){
                        UpdatePatientProfileResponse resp = (UpdatePatientProfileResponse)baseBean;
                        if(resp.isIsSuccess()){
                            PatientProfile profile = resp.getData();
                            // The profile returned by the server is stored as JSON as the user's
                            // history.
                            SharedPreferencesUtil.setUserHistory(activity,profile.toJson());

                            syncDataForTestAccout();

                            // Login comes last, after the new history is saved and the refresh
                            // broadcasts are sent.
                            login();
                        }
                    }

                    break;
                case 1:
                    if(baseBean instanceof LoginByRefreshTokenResponse){
                        LoginByRefreshTokenResponse loginResponse = (LoginByRefreshTokenResponse)baseBean;
                        if(loginResponse.isIsSuccess()){
                            SessionController.handleLoginResponse(activity, loginResponse);
                        }
                        // This runs whether or not the login succeeded, as long as the response
                        // has the right type. Unread URLs are cleared and MainActivity opens.
                        SharedPreferencesUtil.clearUnreadUrls(activity);
                        Intent intent = MainActivity.makeIntent(activity);
                        activity.startActivity(intent);
                        activity.finish();
                        // The transition is set right after finish so it applies to the switch to
                        // MainActivity.
                        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
                    }
                    break;
            }
        }
    }
}
