/*
 * Shows one referral between two doctors and a patient and lets the patient accept or cancel it.
 * The fragment reads the referral id from its arguments and asks a presenter, built with this
 * fragment as its view, for the details. The manager interface methods then fill the doctor cards,
 * the timestamps and the remaining time. Accepting, or confirming a cancel, records the action in
 * a tag and sends the status update; on success the doctors are sent text messages and the
 * referral is reloaded. Subclasses hook in through updateView and by overriding
 * setReferralAllInfo.
 */
package com.rennotia.healthcenter.modules.referral.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.referral.ReferralStatusEnum;
import com.rennotia.healthcenter.modules.referral.ReferralUpdateEnum;
import com.rennotia.healthcenter.modules.referral.presenter.ReferralDetailImp;
import com.rennotia.healthcenter.modules.referral.presenter.ReferralDetailPresenter;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.ReferralDetailInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BaseFragmentReferralDetail extends BaseCompatFragment implements FragmentReferralManger, View.OnClickListener{

    /**
     * Argument key under which makeArguments stores the referral id that onCreate reads back.
     */
    public static final String REFERRAL_DETAIL_ID = "ReferralDetailId";
    public static final String REFERRAL_MESSAGE_TYPE = "ReferralMessage";
    public static final String CONTENT = "Content";
    /**
     * Values for UPDATE_REFERRAL_TAG that tell updateReferralStatusSucceed which notice to send.
     */
    public final static int UPDATE_REFERR_CANCEL = 1;
    public final static int UPDATE_REFERR_ACCEPT = 2;

    /**
     * Created in onCreate only when arguments exist; otherwise it stays null, which onDestroy
     * guards against.
     */
    protected ReferralDetailPresenter referralDetailImp;
    protected int referralDetailId;
    protected Button btnCacncel, btnAccept;
    protected TextView tvReferralStatus, tvResutTime, tvResutHint, tvLeftTime, tvAJob, tvBJob;
    private TextView tvReferralInfo;
    protected LinearLayout layoutReferralStatus, layoutBtn, layoutStatus;

    //Doctor A
    protected TextView tvATime, tvAName, tvAAddress;
    protected ImageView ivDoctorA;
    //Doctor B
    protected TextView tvBTime, tvBName, tvBAddress;
    protected ImageView ivDoctorB;
    //Background_View

    protected FrameLayout bgReferralDetail;

    /**
     * Kept from the last non-null data so the accept, cancel and message paths can read the
     * doctors' user keys and the patient's name.
     */
    protected ReferralDetailInfo docAInfo, docBInfo;
    protected ReferralDetailInfo patientInfo;

    public static Bundle makeArguments(int ReferralDetailId) {
        Bundle args = new Bundle();
        args.putInt(REFERRAL_DETAIL_ID, ReferralDetailId);
        return args;
    }

    private long leftTime;
    /**
     * Set just before a status update is sent and read when it succeeds. It starts at 0, which
     * matches neither tag, so a success in that state only reloads the referral.
     */
    private int UPDATE_REFERRAL_TAG;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            referralDetailImp = new ReferralDetailImp(baseCompatActivity, this);
            referralDetailId = args.getInt(REFERRAL_DETAIL_ID);
            // Bundle.getInt returns 0 when the key is absent, and that id is still requested.
            getReferralInfo(referralDetailId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_referral_detail);
    }

    @Override
    public void onDestroy() {
        if (referralDetailImp != null) {
            // Ends the presenter's left-time work before the fragment is destroyed; skipped when
            // onCreate had no arguments and so built no presenter.
            referralDetailImp.stopLeftTime();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_referral;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        tvResutTime = (TextView) view.findViewById(R.id.tv_referral_result_time);
        tvResutHint = (TextView) view.findViewById(R.id.tv_referral_result_hint);
        btnCacncel = (Button) view.findViewById(R.id.btn_cancel);
        btnAccept = (Button) view.findViewById(R.id.btn_accept);
        tvReferralStatus = (TextView) view.findViewById(R.id.tv_referral_status);
        layoutBtn = (LinearLayout) view.findViewById(R.id.layout_referral_btn);
        layoutReferralStatus = (LinearLayout) view.findViewById(R.id.layout_referral_status);
        tvATime = (TextView) view.findViewById(R.id.tv_referral_doctor_a_time);
        tvAName = (TextView) view.findViewById(R.id.tv_doctor_a_name);
        tvAAddress = (TextView) view.findViewById(R.id.tv_doctor_a_address);
        tvReferralInfo = (TextView) view.findViewById(R.id.referral_info);

        ivDoctorA = (ImageView) view.findViewById(R.id.iv_doctor_a_avatar);
        tvBTime = (TextView) view.findViewById(R.id.tv_referral_doctor_b_time);
        tvBName = (TextView) view.findViewById(R.id.tv_doctor_b_name);
        tvBAddress = (TextView) view.findViewById(R.id.tv_doctor_b_address);
        ivDoctorB = (ImageView) view.findViewById(R.id.iv_doctor_b_avatar);

        bgReferralDetail = (FrameLayout) view.findViewById(R.id.bg_referral_detial);
        tvLeftTime = (TextView) view.findViewById(R.id.tv_referral_left_time);
        tvAJob = (TextView) view.findViewById(R.id.doctor_a_job_title);
        tvBJob = (TextView) view.findViewById(R.id.doctor_b_job_title);
        // Runs after every view is looked up, so an overriding updateView can use any of these
        // fields.
        updateView();
    }

    /**
     * Empty hook for subclasses, called at the end of findViews.
     */
    protected void updateView() {

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        btnAccept.setOnClickListener(this);
        btnCacncel.setOnClickListener(this);
        tvReferralInfo.setOnClickListener(this);

    }

    @Override
    public void updateLeftTime(int minute) {
        // Integer division splits the minutes; for example, 135 gives 2 hours and 15 minutes, and
        // both numbers are formatted into the hint string.
        int hour = minute / 60;
        int min = minute % 60;
        tvLeftTime.setText(getString(R.string.referral_result_hint_two, hour, min));
    }

    @Override
    public void getReferralInfo(int referralId) {
        this.referralDetailImp.getReferralDetailInfo(referralId);
    }

    @Override
    public void setReferralAllInfo(ReferralStatusEnum status, ReferralDetailInfo referralInfo,
                              ReferralDetailInfo doctorAInfo, ReferralDetailInfo doctorBInfo,
                              ReferralDetailInfo patientInfo) {
        // A null argument here, or for any doctor below, leaves the stored data and matching views
        // as they were, so a partial update keeps earlier values.
        if (patientInfo != null) {
            this.patientInfo = patientInfo;
        }
        // Each timestamp is parsed from its universal string by DateTime and shown in this
        // year/month/day 24-hour pattern, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        if (referralInfo != null) {
            tvResutTime.setText(sdf.format(DateTime.fromUniversalString(referralInfo.getLastUpdatedStamp())));
        }

        if (doctorAInfo != null) {
            docAInfo = doctorAInfo;
            tvAName.setText(doctorAInfo.getUserName());
            tvAAddress.setText(doctorAInfo.getDepartment() + "-" + doctorAInfo.getHospitalName());
            // The avatar URL is the protocol base URL followed by the doctor's avatar path, with
            // the default avatar drawable as the placeholder.
            ImageController.setImageThumbnail(ivDoctorA, Protocols.getBaseUrl() +
                    doctorAInfo.getUserAvatar(), R.drawable.default_avatar);
            tvATime.setText(sdf.format(DateTime.fromUniversalString(doctorAInfo.getLastUpdatedStamp())));
            tvAJob.setText(doctorAInfo.getJobTitle());
        }

        if (doctorBInfo != null) {
            docBInfo = doctorBInfo;
            tvBJob.setText(doctorBInfo.getJobTitle());
            tvBName.setText(doctorBInfo.getUserName());
            tvBAddress.setText(doctorBInfo.getDepartment() + "-" + doctorBInfo.getHospitalName());
            ImageController.setImageThumbnail(ivDoctorB, Protocols.getBaseUrl() +
                    doctorBInfo.getUserAvatar(), R.drawable.default_avatar);
            tvBTime.setText(sdf.format(DateTime.fromUniversalString(doctorBInfo.getLastUpdatedStamp())));
        }
    }

    /**
     * Called after a status update succeeds. Accept notifies doctor B and then doctor A; cancel
     * notifies only doctor A, because doctor B is addressed by the system message created when the
     * cancel was confirmed. User keys are sent with hyphens removed.
     */
    @Override
    public void updateReferralStatusSucceed() {
        switch (UPDATE_REFERRAL_TAG) {
            case UPDATE_REFERR_ACCEPT:
                this.sendText(res.getString(R.string.str_patient_accept_referral), docBInfo.getUserKey().replace("-", ""));
                this.sendText(res.getString(R.string.str_patient_accept_referral), docAInfo.getUserKey().replace("-", ""));
                break;
            case UPDATE_REFERR_CANCEL:
                this.sendText(res.getString(R.string.str_patient_reject_referral), docAInfo.getUserKey().replace("-", ""));
                break;
        }
        // Reloads the referral so the views, and any subclass styling, reflect the new status.
        getReferralInfo(referralDetailId);
    }

    /**
     * Cancel first asks for confirmation, accept sends the Succeed update at once, and the
     * referral info text opens the symptom screen for the same referral id.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                initDialog();
                break;
            case R.id.btn_accept:
                UPDATE_REFERRAL_TAG = UPDATE_REFERR_ACCEPT;
                // toString gives the constant name, so the presenter receives the text Succeed,
                // not its integer code.
                referralDetailImp.updateReferralStatus(referralDetailId, ReferralUpdateEnum.Succeed.toString());
                break;
            case R.id.referral_info:
                this.startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentSymptomDetail.class.getName(), FragmentSymptomDetail.makeArguments(referralDetailId)));
                break;
        }
    }

    /**
     * Builds and shows the cancel confirmation; only the positive button acts, and the negative
     * one just dismisses the dialog.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.str_tip);
        builder.setMessage(R.string.str_cancel_referral_hint);
        builder.setPositiveButton(R.string.logoutSure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tag is set before the request so the success callback sends the cancel
                // notice.
                UPDATE_REFERRAL_TAG = UPDATE_REFERR_CANCEL;
                referralDetailImp.updateReferralStatus(referralDetailId, ReferralUpdateEnum.Reject.toString());
                // Doctor B is messaged using the raw user key, with hyphens kept, and the
                // patient's name is placed into the message text.
                ArrayList<String> userKey = new ArrayList<String>();
                userKey.add(docBInfo.getUserKey());
                referralDetailImp.createSystemMessageRequest(userKey, REFERRAL_MESSAGE_TYPE,
                        res.getString(R.string.str_referral_message),
                        getString(R.string.str_create_message, patientInfo.getUserName()));
            }
        })
        .setNegativeButton(R.string.str_think_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

}
