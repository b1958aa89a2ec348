/*
 * Loads a referral's detail and changes its status through network requests, then hands the parsed
 * results to the referral manager fragment. Requests show a progress dialog on the activity, and
 * each reply comes back to this object's onSuccess or onError, both of which dismiss the dialog.
 * JSON replies are routed by their tag string. When the referral is PatientPending, a
 * single-thread scheduled executor counts down the remaining minutes and posts each value to the
 * manager on the main thread, until stopLeftTime shuts it down.
 */
package com.rennotia.healthcenter.modules.referral.presenter;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.referral.ReferralStatusEnum;
import com.rennotia.healthcenter.modules.referral.fragments.FragmentReferralManger;
import com.rennotia.healthcenter.net.bean.health.model.ReferralDetailInfo;
import com.rennotia.healthcenter.net.bean.health.resp.GetReferralDetailRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.GetReferralDetailParser;
import com.rennotia.healthcenter.network.requests.CreateSystemMessageRequest;
import com.rennotia.healthcenter.network.requests.support.UpdateReferralStatusRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功    能：处理转诊详情数据逻辑
 */
public class ReferralDetailImp implements NetworkResponseInterface, ReferralDetailPresenter {
    public ReferralDetailImp(BaseCompatActivity activity, FragmentReferralManger referralManger) {
        this.activity = activity;
        this.referralDetialManger = referralManger;
    }

    /**
     * Used for the progress dialog, error toasts and to run countdown updates on the main thread.
     */
    private BaseCompatActivity activity;
    private FragmentReferralManger referralDetialManger;
    /**
     * Null until the first countdown starts; each new countdown replaces it with a fresh executor.
     */
    private ScheduledExecutorService scheduledExecutorService;


    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        activity.dismissDialog();
        // A reply whose IsSuccess is false goes to onError with code 400 and no VolleyError, so
        // the user sees the same toast as for a network failure.
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            JSONObject object = JsonUtils.getJsonObject(response, "Data");
            // Only these two tags do anything; a reply with any other tag just closes the dialog.
            switch (tag) {
                case "GetReferralDetail":
                    initReferralData(object);
                    break;
                case "TAG_UPDATE_REFERRAL_STATUS":
                    referralDetialManger.updateReferralStatusSucceed();
                    break;
            }
        }
    }

    private void initReferralData(JSONObject object) {
        // The same parser reads all four sub-objects of Data: the referral itself, both doctors
        // and the patient.
        JSONObject referralInfoObject = JsonUtils.getJsonObject(object, "ReferralInfo");
        ReferralDetailInfo referralDetailInfo = GetReferralDetailParser.parserInfo(referralInfoObject);
        JSONObject doctorInfoAObject = JsonUtils.getJsonObject(object, "DoctorAInfo");
        ReferralDetailInfo doctorInfoA = GetReferralDetailParser.parserInfo(doctorInfoAObject);
        JSONObject doctorInfoBObject = JsonUtils.getJsonObject(object, "DoctorBInfo");
        ReferralDetailInfo doctorInfoB = GetReferralDetailParser.parserInfo(doctorInfoBObject);
        JSONObject patientInfoObject = JsonUtils.getJsonObject(object, "PatientInfo");
        ReferralDetailInfo patientInfo = GetReferralDetailParser.parserInfo(patientInfoObject);
        String status = referralDetailInfo.getReferralStatus();
        ReferralStatusEnum referralStatusEnum = ReferralStatusEnum.initValue(status);
        // Only a PatientPending referral starts the countdown; other statuses leave any countdown
        // already running untouched.
        switch (referralStatusEnum) {
            case PatientPending:
                updateLeftTime(referralDetailInfo);
                break;
        }
        referralDetialManger.setReferralAllInfo(referralStatusEnum, referralDetailInfo, doctorInfoA, doctorInfoB, patientInfo);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError error) {
        // Every failure gets the same generic toast, whatever its tag.
        activity.dismissDialog();
        activity.showToast(R.string.requestError);
    }

    /**
     * 每分钟倒计时一次剩余时间（分钟）
     */
    @Override
    public void updateLeftTime(final ReferralDetailInfo referralDetailInfo) {
        // Shutting down the previous executor first keeps at most one countdown ticking.
        stopLeftTime();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // A one-element array gives the anonymous Runnable a counter it can change, since it can
        // only capture effectively final locals.
        final int[] leftTime = {referralDetailInfo.getLeftTimeInMinute()};
        // The starting value is shown at once; the first tick follows one minute later.
        referralDetialManger.updateLeftTime(leftTime[0]);
        // Ticks run on the executor's own thread; the manager's updateLeftTime is handed to the
        // main thread, which owns the views.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Copied before the decrement so that the posted Runnable, which runs later on the
                // main thread, shows this tick's value. With 2 minutes left, the first three ticks
                // post 2, 1 and 0; later ticks find a negative value and post nothing, but they
                // keep running.
                final int minutes = leftTime[0];
                if (minutes >= 0)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            referralDetialManger.updateLeftTime(minutes);
                        }
                    });
                leftTime[0]--;
            }
        }, 1, 1, TimeUnit.MINUTES);
    }

    @Override
    public void stopLeftTime() {
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdownNow();
    }

    @Override
    public void getReferralDetailInfo(int referralKey) {
        // The dialog stays up until the reply reaches onSuccess or onError.
        activity.showDialog(null);
        GetReferralDetailRequest.makeRequest(activity, this, referralKey);
    }


    @Override
    public void updateReferralStatus(int referralKey, String status) {
        activity.showDialog(null);
        UpdateReferralStatusRequest.updateReferralStatus(activity, this, referralKey, status);
    }

    @Override
    public void createSystemMessageRequest(List<String> doctorKeyList, String messageKey, String title, String messageText) {
        CreateSystemMessageRequest.createSystemMessage(activity, this, doctorKeyList, messageKey, title, messageText);
    }
}
