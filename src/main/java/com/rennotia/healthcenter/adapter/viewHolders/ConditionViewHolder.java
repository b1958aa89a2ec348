/*
 * A list row that shows one common disease name in the device language and, when tapped, writes
 * that disease into the patient's profile on the server. A tap sends an UpdatePatientProfile
 * request with tag 0. When that succeeds, onResult stores the returned profile, broadcasts sync
 * requests for preference files and database tables, then sends a refresh-token login with tag 1.
 * When the login succeeds, the session is updated and MainActivity restarts in a fresh task. The
 * tags are the only thing that routes each response in onResult back to the request that produced
 * it.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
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

public class ConditionViewHolder extends BaseViewHolder {

    /**
     * Holds the row's root view itself (see findViews), so the row layout must be a bare TextView.
     */
    private TextView mConditionName;

    public ConditionViewHolder(View rootView, Activity activity) {
        super(rootView, activity);
    }

    public ConditionViewHolder(View rootView, Activity activity, View.OnClickListener onClickListener) {
        super(rootView, activity, onClickListener);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        // The cast throws ClassCastException if the inflated root is not a TextView.
        mConditionName = (TextView) rootView;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Makes the whole row clickable, with this holder as its own listener, so taps reach
        // onClick below.
        this.rootView.setOnClickListener(this);
    }

    @Override
    public CommonDiseaseNameEntity getModel() {
        return (CommonDiseaseNameEntity) super.getModel();
    }

    public void updateView(int position) {
        super.updateView(position);
        CommonDiseaseNameEntity item = getModel();
        if (null != item) {
            String name = item.getDiseaseNames();
            if (!TextUtils.isEmpty(name)) {
                // getDiseaseNames holds one name per language joined by underscores, and the
                // segment is picked by the local language index. For example, with "A_B", index 1
                // shows B, while index 2 is past the two segments and falls back to A.
                String[] disease = name.split("_");
                int index = Utils.getLocalLanguageIndex();
                mConditionName.setText(index < disease.length ? disease[index] : disease[0]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        int id = view.getId();
        // The analytics event is logged on every tap, before the model is checked.
        MobclickAgent.onEvent(activity, "trial_not_customize_disease");
        CommonDiseaseNameEntity item = getModel();
        if (null != item) {
            String name = item.getDiseaseNames();
            String key = item.getKey();
            if (!TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(key)) {
                String[] disease = name.split("_");
                // The first segment is treated as the English name and must be non-empty, or
                // nothing is sent.
                final String enName = disease[0];
                if (!TextUtils.isEmpty(enName)) {
                    String otherName;
                    // A name with a single segment reuses that segment for the other language.
                    if (disease.length > 1) {
                        otherName = disease[1];
                    } else {
                        otherName = disease[0];//暂时这么处理，如果没有对应的中文，就使用英文名称
                    }
                    if (!TextUtils.isEmpty(otherName)) {
                        // Index 1 sends the second segment and any other index sends the first, so
                        // for "A_B_C" with index 2 the row shows C but sends A.
                        int index = Utils.getLocalLanguageIndex();
                        if (index == 1)
                            updatePatientCondtion(key, otherName);
                        else {
                            updatePatientCondtion(key, enName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a profile update whose only disease entry is the tapped one, placed under
     * OtherDisease with time "0" and the key as its third-party identity. The main disease and the
     * other history lists are null and overall is "". Tag 0 routes the reply to the first case in
     * onResult.
     */
    private void updatePatientCondtion(String key, String name) {
        UpdatePatientProfile log = new UpdatePatientProfile();
        log.setMainDisease(null);
        log.setOverall("");
        ArrayList<TimeBasedDiseaseItem<DiseaseName>> OtherDisease = new ArrayList<>();
        TimeBasedDiseaseItem<DiseaseName> di = new TimeBasedDiseaseItem<>();
        di.setDiseaseItem(new DiseaseName());
        di.setTime("0");
        di.getDiseaseItem().setName(name);
        di.getDiseaseItem().setThirdPartyIdentity(key);
        OtherDisease.add(di);
        log.setOtherDisease(OtherDisease);
        log.setSurgeryHistory(null);
        log.setSymptoms(null);
        log.setMedicalHistory(null);
        log.setInfections(null);
        log.setAllergies(null);
        log.setUserKey(HCApplication.getInstance().getUserKey());
        postRequestWithTag("HealthService", log, 0);

    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (null != result) {
            // The result is cast to DataPacket, whose tag is the one passed to postRequestWithTag.
            DataPacket<?> dp = (DataPacket<?>) result;
            int tag = dp.getTag();
            BaseBean baseBean = dp.getResponse();
            switch (tag) {
                case 0:
                    if (baseBean instanceof UpdatePatientProfileResponse) {
                        UpdatePatientProfileResponse resp = (UpdatePatientProfileResponse) baseBean;
                        if (resp.isIsSuccess()) {
                            PatientProfile profile = resp.getData();
                            // The profile is saved locally as JSON first, then the sync broadcasts
                            // go out, and only then is the login request sent.
                            SharedPreferencesUtil.setUserHistory(activity,
                                    profile.toJson());
                            syncDataForTestAccout();

                            login();
                        }
                    }
                    break;
                case 1:
                    if (baseBean instanceof LoginByRefreshTokenResponse) {
                        LoginByRefreshTokenResponse loginResponse = (LoginByRefreshTokenResponse) baseBean;
                        if (loginResponse.isIsSuccess()) {
                            // The session is stored from the login response before MainActivity is
                            // launched.
                            SessionController.handleLoginResponse(activity, loginResponse);

                            Intent intent2 = new Intent(activity, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK finishes every activity in the
                            // existing task, so MainActivity becomes the new root and Back cannot
                            // return to this screen.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent2);
                            activity.overridePendingTransition(R.anim.base_slide_right_in,
                                    R.anim.base_stay_orig);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a refresh-token login from the device id and from values stored in shared
     * preferences. The client version is element 1 of getVerCodeAndName. Tag 1 routes the reply to
     * the second case in onResult.
     */
    private void login() {
        LoginByRefreshToken login = new LoginByRefreshToken();
        login.setDeviceId(Utils.getDeviceId(activity));
        login.setClientVersion(HCApplication.getInstance().getVerCodeAndName(activity)[1]);
        login.setUserKey(SharedPreferencesUtil.getUserKey(activity));
        login.setRefreshToken(SharedPreferencesUtil.getRefreshToken(activity));
        login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
        login.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
        login.setCultureCode(Utils.getLocalLanguage());
        login.setFunctionalRole(FunctionalRole.Patient.value());
        postRequestWithTag("HealthService", login, 1);

    }

    /**
     * Sends two broadcasts in the app's category. The first names the preference files to update
     * and the second names the database tables, for whatever receivers are registered for those
     * actions.
     */
    private void syncDataForTestAccout() {
        Intent intent = new Intent("com.rennotia.healthcenter.UPDATE_SP");
        intent.addCategory("com.rennotia.healthcenter");
        intent.putExtra("spName",
                new String[]{
                        "UserPreference",
                        "UserHistoryPreference"
                });
        activity.sendBroadcast(intent);
        Intent dbIntent = new Intent(
                "com.rennotia.healthcenter.UPDATE_DB");
        dbIntent.addCategory("com.rennotia.healthcenter");
        dbIntent.putExtra("tableName", new String[]{
                "RobotTips",
                "ReminderConfig"
        });
        activity.sendBroadcast(dbIntent);
    }

}
