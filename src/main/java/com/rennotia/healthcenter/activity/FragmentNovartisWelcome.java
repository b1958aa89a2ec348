/*
 * Welcome screen that shows the doctor from the login info and, on Join, moves the user on to
 * registration. findViews binds the views and fills the doctor card straight away. The Join click
 * issues a surgery query with tag 1. onDbResult keeps only surgeries whose keys match one of two
 * fixed keys, passes them with the login info to FragmentNovartisRegisterProfile, and finishes the
 * hosting activity.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.db.dao.SurgeryDao;
import com.rennotia.healthcenter.db.entity.SurgeryEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FragmentNovartisWelcome extends BaseCompatFragment {

    /**
     * Surgery keys matched in onDbResult; the _PROD pair is used when Utils.isReleaseVersion() is
     * true, the _TEST pair otherwise.
     */
    public static final String INFO = "info";
    public static final String LIVER_TRANS_PROD = "C2AA66EE-940D-48F7-9DF4-8510E2A0B1BA";
    public static final String KIDNEY_TRANS_PROD = "1A5F617B-256B-4CE8-BE1A-DBCFF9F7F440";
    public static final String LIVER_TRANS_TEST = "B259B887-AC76-4F01-A03D-AFA1A8E238A2";
    public static final String KIDNEY_TRANS_TEST = "36560D78-827F-4EB7-AD1F-21705104EA45";
    private TextView joinBtn;
    private LoginInfoEx info;
    private TextView doctorName;
    private TextView jobTitle;
    private TextView doctorDepart;
    private TextView hospitalAddress;
    private TextView doctorTips;
    private CircleImageView doctorIcon;
    private ImageView doctorVerifyImg;

    /**
     * info may be null, in which case initData leaves the doctor card unfilled.
     */
    public static Bundle makeArguments(LoginInfoEx info) {
        Bundle args = new Bundle();
        args.putSerializable(INFO, info);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_novartis_welcome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            info = (LoginInfoEx) args.getSerializable(INFO);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The up arrow is hidden, so the action bar offers no way back from this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.welcome_to_use) + getString(R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Sends analytics event "100008" through MobclickAgent before the default back handling.
     */
    @Override
    public boolean onBackPressed() {
        MobclickAgent.onEvent(activity, "100008");
        return super.onBackPressed();
    }

    /**
     * initData runs here rather than in onCreate because it writes to the views bound just above.
     */
    @Override
    protected void findViews(View rootView) {
        joinBtn = (TextView) rootView.findViewById(R.id.novartis_join_btn);
        doctorIcon = (CircleImageView) rootView.findViewById(R.id.doctor_icon);
        doctorName = (TextView) rootView.findViewById(R.id.doctorName);
        jobTitle = (TextView) rootView.findViewById(R.id.doctorTittle);
        doctorDepart = (TextView) rootView.findViewById(R.id.doctor_depart);
        hospitalAddress = (TextView) rootView.findViewById(R.id.doctor_hospital);
        doctorTips = (TextView) rootView.findViewById(R.id.tvWords);
        doctorVerifyImg = (ImageView) rootView.findViewById(R.id.doctorVerifyImg);

        initData();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The query result comes back through onDbResult with tag 1, which does the navigation.
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbRequest(1, SurgeryDao.class, DBOpType.QUERY, new SurgeryDao().query());
            }
        });
    }

    private void initData() {
        initDoctorInfo(info != null ? info.getDoctorProfile() : null);
    }

    private void initDoctorInfo(DoctorProfile doctorProfile) {
        if (doctorProfile != null) {
            String suffixAvatarUrl = doctorProfile.getAvatarURL();
            if (!TextUtils.isEmpty(suffixAvatarUrl)) {
                // With no stored user info, the avatar is not loaded. The default avatar is picked
                // by the current user's gender, not the doctor's.
                GbiUserInfo userInfo = SharedPreferencesUtil.getUserInfo(activity);
                if (userInfo != null) {
                    ImageController.setImageThumbnail(doctorIcon, Protocols.BaseUrl + suffixAvatarUrl, GenderController.getGenderDefaultAvatarResource(userInfo.getGender()));
                }
            }

            // First and middle names are joined with no space, and the last name gets a leading
            // space only when present; e.g. first "Li", no middle, last "Wei" gives "Li Wei", and
            // a last name alone gives " Wei".
            String name = "";
            name += doctorProfile.getFirstName() == null ? "" : doctorProfile.getFirstName();
            name += doctorProfile.getMiddleName() == null ? "" : doctorProfile.getMiddleName();
            name += (doctorProfile.getLastName() == null ? "" : " " + doctorProfile.getLastName());
            doctorName.setText(name);

            // Department and hospital are maps read by their "DisplayName" and "Address" entries;
            // a missing map leaves the text empty, while a map without that entry yields null
            // text.
            String departmentName = "";
            if (doctorProfile.getDepartment() != null) {
                departmentName = (String) doctorProfile.getDepartment().get("DisplayName");
            }

            // An empty job title hides the view, though its text is still set, and nothing here
            // makes it visible again.
            if (TextUtils.isEmpty(doctorProfile.getJobTitle())) {
                jobTitle.setVisibility(View.GONE);
            }

            jobTitle.setText(doctorProfile.getJobTitle());

            doctorDepart.setText(departmentName);

            String address = "";
            if (doctorProfile.getHospital() != null) {
                address = (String) doctorProfile.getHospital().get("Address");
            }
            hospitalAddress.setText(address);

            // show the verified mark when the doctor is in any program
            if (doctorProfile.getProgramList() != null && doctorProfile.getProgramList().size() > 0) {
                // The mark is only ever shown here, never hidden.
                doctorVerifyImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);
        // Only tag 1 is handled, and only when the query succeeded.
        if (sqlResult.isResult()) {
            switch (sqlResult.getTag()) {
                case 1:
                    ArrayList<BaseEntityObject> list = sqlResult.getList();
                    // An empty surgery list shows the data-loading toast and keeps the user on
                    // this screen to tap Join again.
                    if (list.isEmpty()) {
                        showToast(R.string.toastDataLoading);
                    } else {
                        String kidneyTrans;
                        String liverTrans;
                        if (Utils.isReleaseVersion()) {
                            kidneyTrans = KIDNEY_TRANS_PROD;
                            liverTrans = LIVER_TRANS_PROD;
                        } else {
                            kidneyTrans = KIDNEY_TRANS_TEST;
                            liverTrans = LIVER_TRANS_TEST;
                        }
                        ArrayList<SurgeryEntity> surgeryList = new ArrayList<>();
                        for (BaseEntityObject baseEntity : list) {
                            SurgeryEntity surgeryEntiy = (SurgeryEntity) baseEntity;
                            // Keys are trimmed and compared ignoring case, so a stored key with
                            // surrounding spaces or other letter case still matches.
                            if (surgeryEntiy.getKey().trim().equalsIgnoreCase(kidneyTrans) || surgeryEntiy.getKey().trim().equalsIgnoreCase(liverTrans)) {
                                surgeryList.add(surgeryEntiy);
                            }
                        }
                        Intent intent = DetailNoCollapsingActivity.makeIntent(activity,
                                        FragmentNovartisRegisterProfile.class.getName(),
                                        FragmentNovartisRegisterProfile.makeArguments(info, surgeryList));
                        startActivity(intent);
                        // Finishing the activity means back from registration does not return to
                        // this welcome screen.
                        activity.finish();
                    }
                    break;
            }

        }
    }
}
