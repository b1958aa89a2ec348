/*
 * Landing screen that fades in its buttons and routes them to login, sign-up, the disclaimer, or a
 * one-tap trial account. The trial path is a chain: the skip button queries the local country
 * list, and onDbResult picks a country and posts a trial registration tagged 1. onResult then
 * stores the returned login and checks the client version, and finalizeTrialAccount opens the
 * welcome screen and finishes the activity. A recommended update can be accepted or declined
 * before continuing, while a required update only downloads and closes the activity.
 */
package com.rennotia.healthcenter.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennotia.healthcenter.DownloadApp;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.DetailNoToolbarActivity;
import com.rennotia.healthcenter.activity.FragmentDisclaimer;
import com.rennotia.healthcenter.activity.RecommendedUpdateDialog;
import com.rennotia.healthcenter.activity.factory.ForcedUpdateDialog;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.db.dao.CountryListDao;
import com.rennotia.healthcenter.db.entity.CountryListEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.UpdateSuggestion;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.VersionMatchResult;
import com.rennotia.healthcenter.net.bean.health.req.GenerateTrialAccount;
import com.rennotia.healthcenter.net.bean.health.resp.GenerateTrialAccountResponse;
import com.rennotia.healthcenter.util.Md5Util;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentAnimLogin extends BaseCompatFragment implements View.OnClickListener {

    private static final String INTENT_FRAGMENT_ANIM_LOGIN = "FragmentAnimLogin";
    private final int DURATION = 1000;
    private TextView tvSignUp;
    private TextView test_feel;
    private TextView login;
    private TextView agreeTerm;
    /**
     * One GUID per fragment instance, used as the login identity, device key and phone number, so
     * retries from the same screen register the same identity.
     */
    private final String testAccountGuid = Utils.getGUID();
    /**
     * Sent only as its MD5 hash in registerTestAccount.
     */
    private final String testAccountPasswd = "<trial-account-password>";
    private CountryListEntity entity;

    public FragmentAnimLogin() {
    }

    public static Bundle makeArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the full-screen flag on the hosting activity's window, not on this fragment's view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first_page;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tvSignUp = rootView.findViewById(R.id.first_page_signup);
        test_feel = rootView.findViewById(R.id.skip);
        login = rootView.findViewById(R.id.first_page_login);
        agreeTerm = rootView.findViewById(R.id.first_page_agreeTerm);

        // Runs from findViews so the fade-in starts as soon as the views are found.
        doAnimation();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        tvSignUp.setOnClickListener(this);
        test_feel.setOnClickListener(this);
        login.setOnClickListener(this);
        agreeTerm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.skip:
                MobclickAgent.onEvent(activity, "landing_page_skip");
                createTestAccount();
                break;
            case R.id.first_page_login:
                MobclickAgent.onEvent(activity, "PSLF_landing_loginbutton_click");
                // Passes this fragment's marker string as the argument, so the login screen
                // receives the place it was opened from.
                Intent login = DetailActivity.makeIntent(activity, FragmentLogin.class.getName(), FragmentLogin.makeArguments(INTENT_FRAGMENT_ANIM_LOGIN));
                startActivity(login);
                break;
            case R.id.first_page_signup:
                MobclickAgent.onEvent(activity, "PSLF_landing_signupbutton_click_phonesignupa");
                Intent signUp = DetailActivity.makeIntent(context, FragmentRegister.class.getName(), null);
                startActivity(signUp);
                break;
            case R.id.first_page_agreeTerm:
                MobclickAgent.onEvent(activity, "landing_page_terms");
                Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentDisclaimer.class.getName(),
                        FragmentDisclaimer.makeArguments("Disclaimer"));
                startActivity(intent);

                break;
        }
    }

    /**
     * Fades sign-up, skip and login from transparent to opaque together over one second; the terms
     * link is not animated.
     */
    private void doAnimation() {
        AnimatorSet aset = new AnimatorSet();
        ObjectAnimator anim[] = new ObjectAnimator[3];
        test_feel.setVisibility(View.VISIBLE);
        login.setVisibility(View.VISIBLE);

        anim[0] = ObjectAnimator.ofFloat(tvSignUp, "alpha", 0f, 1.0f);
        anim[0].setDuration(DURATION);
        anim[1] = ObjectAnimator.ofFloat(test_feel, "alpha", 0f, 1.0f);
        anim[1].setDuration(DURATION);
        anim[2] = ObjectAnimator.ofFloat(login, "alpha", 0f, 1.0f);
        anim[2].setDuration(DURATION);

        aset.playTogether(anim);
        aset.start();
    }


    private void createTestAccount() {
        CountryListDao ctDao = new CountryListDao();
        // Language index 0 selects the "en-US" country list and any other index selects "zh-CN";
        // the rows come back in onDbResult.
        String mCode = (Utils.getLocalLanguageIndex() == 0) ? "en-US" : "zh-CN";
        dbRequest(0, CountryListDao.class, DBOpType.QUERY, ctDao.getCountryListByKey(mCode));
    }

    private void registerTestAccount() {

        GenerateTrialAccount registerUser = new GenerateTrialAccount();
        registerUser.setCellphone(getCellphoneNumber());
        registerUser.setClientVersion("3.9.2");
        registerUser.setCultureCode(Utils.getLocalLanguage());
        registerUser.setDeviceId(Utils.getDeviceId(activity));
        registerUser.setFunctionalRole(18);
        registerUser.setLoginIdentity(testAccountGuid);
        registerUser.setPassword(Md5Util.getMD5String(testAccountPasswd));
        registerUser.setSourceType(ApplicationSource.AndroidLoggersApp.value());
        registerUser.setDeviceKey(testAccountGuid);
        registerUser.setIsTrial(1);

        // Tag 1 is what onResult checks to recognise the registration reply.
        postRequestWithTag("HealthService", registerUser, 1);

    }

    /**
     * Requires entity, which onDbResult sets before calling registerTestAccount. The number itself
     * is the trial GUID, and the area code and country fields come from that row.
     */
    private GlobalCellphoneNumber getCellphoneNumber() {
        GlobalCellphoneNumber cellphoneNumber = new GlobalCellphoneNumber();
        cellphoneNumber.setAreaCode(entity.getCountryTelCode());
        cellphoneNumber.setCountryISO2Code(entity.getCountryISO2Code());
        cellphoneNumber.setCountryKey(entity.getCountryKey());
        cellphoneNumber.setPhoneNumber(testAccountGuid);

        return cellphoneNumber;
    }

    @Override
    public void onResult(Object result) {
        Log.d("AccountResponse", "getResult");
        super.onResult(result);
        if (result != null) {
            @SuppressWarnings("unchecked")
            DataPacket<BaseBean> dp = (DataPacket<BaseBean>) result;
            // Only replies tagged 1 are handled; when isIsSuccess is false, the screen stays as it
            // is with no message.
            if (dp.getTag() == 1) {
                BaseBean baseBean = dp.getResponse();
                if (baseBean instanceof GenerateTrialAccountResponse) {
                    GenerateTrialAccountResponse resp = (GenerateTrialAccountResponse) baseBean;
                    Log.d("AccountResponse", resp.toJson());
                    if (resp.isIsSuccess()) {
                        LoginInfoEx loginInfoEx = resp.getData();

                        // The login is stored before the version check, so the session holds the
                        // trial account even if a required update closes the activity.
                        SessionController.updateLoginInfo(activity, loginInfoEx);
                        handleVersionMatchResult(loginInfoEx.getClientVersionMatchResult(), loginInfoEx);
                    }
                }
            }
        }
    }

    /**
     * A missing match result, or any suggestion other than recommended or required, goes straight
     * to the welcome screen.
     */
    private void handleVersionMatchResult(VersionMatchResult versionMatchResult, LoginInfoEx loginInfo) {
        if (versionMatchResult == null) {
            finalizeTrialAccount(loginInfo);
        } else {
            int updateSuggest = versionMatchResult.getUpdateSuggestion();
            UpdateSuggestion us = UpdateSuggestion.valueOf(updateSuggest);
            final String downloadUrl = versionMatchResult.getDownloadUrl();
            switch (us) {
                case UpdateRecommend:
                    updateAPPChoose(downloadUrl, loginInfo);
                    break;
                case UpdateRequired:
                    updateAPPMust(downloadUrl, loginInfo);
                    break;
                default:
                    finalizeTrialAccount(loginInfo);
                    break;
            }
        }

    }

    /**
     * An empty URL skips the dialog. Otherwise both buttons complete the trial login, and the
     * first one also starts the download.
     */
    private void updateAPPChoose(final String downloadUrl, final LoginInfoEx loginInfoEx) {
        if (TextUtils.isEmpty(downloadUrl)) {
            finalizeTrialAccount(loginInfoEx);
        } else {
            RecommendedUpdateDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadApp.downloadApp(downloadUrl, activity, DownloadApp.appName);
                            finalizeTrialAccount(loginInfoEx);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finalizeTrialAccount(loginInfoEx);
                        }
                    }
            );

        }

    }

    /**
     * With a URL, the dialog's only button starts the download and finishes the activity without
     * reaching the welcome screen; an empty URL lets the login proceed.
     */
    private void updateAPPMust(final String download, final LoginInfoEx loginInfoEx) {
        final String downloadUrl = download;
        if (TextUtils.isEmpty(downloadUrl)) {
            finalizeTrialAccount(loginInfoEx);
        } else {
            ForcedUpdateDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadApp.downloadApp(downloadUrl, activity, DownloadApp.appName);
                    activity.finish();
                }

            });
        }
    }

    private void finalizeTrialAccount(LoginInfoEx loginInfo) {
        SessionController.updateLoginInfo(activity, loginInfo);
        // The broadcast asks whichever receiver handles this action and category to refresh the
        // CommonDiseaseName table before the welcome screen opens.
        Intent updateIntent = new Intent("com.rennotia.healthcenter.UPDATE_DB");
        updateIntent.addCategory("com.rennotia.healthcenter");
        updateIntent.putExtra("tableName", new String[]{"CommonDiseaseName"});
        activity.sendBroadcast(updateIntent);
        Intent intent = DetailNoToolbarActivity.makeIntent(activity, FragmentWelcome.class.getName(),
                FragmentWelcome.makeArguments(loginInfo));
        activity.startActivity(intent);
        // Finishing here takes the landing screen out of the back stack; the transition override
        // that follows makes the welcome screen slide in from the right.
        activity.finish();
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);
        if (sqlResult.isResult()) {
            ArrayList<BaseEntityObject> list = sqlResult.getList();
            if (list != null && list.size() > 0) {
                // For language index 0 the second row is used, otherwise the first; a null row
                // stops the flow without any message.
                if (Utils.getLocalLanguageIndex() == 0) {
                    entity = (CountryListEntity) list.get(1);
                } else {
                    entity = (CountryListEntity) list.get(0);
                }
                if (entity != null) {
                    registerTestAccount();
                }
            } else {
                // country list not loaded yet, retry after a short delay
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        createTestAccount();
                    }
                }.start();
            }
        }
    }

}
