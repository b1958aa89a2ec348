/*
 * Shows a friend's profile screen: name, gender and age line, and avatar, with rows that open
 * history and settings screens. onCreate reads the user key, avatar URL and FriendInfo from the
 * arguments, then requests the patient profile with tag 1. onResult keeps the returned profile and
 * fills the header from FriendInfo. Each row click opens a detail activity with request code 4096
 * and passes on the friend info and any profile loaded so far. Payment, invite code, favourite,
 * invite, drug list and the more icon are hidden in findViews.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.util.Constant;
import com.rennotia.healthcenter.util.DateDifference;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 个人档案
 * 
 */
public class FragmentDoctorInfo extends BaseCompatFragment implements View.OnClickListener {

    /**
     * The friend object is stored under the UserIconInfo key, which init reads back as a
     * FriendInfo.
     */
    public static Bundle makeArguments(String userKey, String avatartUrl, UserIconInfo person) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.USERKEY, userKey);
        bundle.putString(Constant.AVATARURL, avatartUrl);
        bundle.putSerializable(UserIconInfo, person);
        return bundle;
    }

    public static Intent makeIntent(Context context, String userKey, String avatartUrl, FriendInfo friendInfo) {
        Intent intent = DetailNoCollapsingActivity.makeIntent(context, FragmentDoctorInfo.class.getName(),
                FragmentDoctorInfo.makeArguments(userKey, avatartUrl, friendInfo));
        return intent;
    }

    private ImageView more = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    private ImageView userIcon;
    private TextView tvName = null;
    private TextView tvInfo = null;
    private View sickHistory = null;
    private View personalHistory = null;
    private View emergencyHistory = null;
    private View customizeloggers = null;
    private View settings = null;
    private String avatartUrl;
    private FriendInfo friendInfo;
    private String usericoninfokey = "";
    private View drugList = null;
    public static final String PatientProfile = "patientprofile";
    public static final String UserIconInfo = "usericoninfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Runs after init so that the request carries the user key taken from the arguments.
        getPatientProfile();
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            usericoninfokey = bundle.getString(Constant.USERKEY);
            avatartUrl = bundle.getString(Constant.AVATARURL);
            friendInfo = (FriendInfo) bundle.getSerializable(UserIconInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBar.setTitle(getResources().getString(R.string.frag_user_profile));
    }

    @Override
    protected void findViews(View rootview) {
        super.findViews(rootview);
        more = (ImageView) rootview.findViewById(R.id.more);
        userIcon = (ImageView) rootview.findViewById(R.id.userIcon);
        tvName = (TextView) rootview.findViewById(R.id.tvName);
        tvInfo = (TextView) rootview.findViewById(R.id.tvInfo);
        sickHistory = rootview.findViewById(R.id.sickHistory);
        personalHistory = rootview.findViewById(R.id.personalHistory);
        emergencyHistory = rootview.findViewById(R.id.vg_emergency_contact);
        drugList = rootview.findViewById(R.id.drugList);

        // The drug list row is hidden, but setListeners still attaches its click handler.
        drugList.setVisibility(View.GONE);

        settings = rootview.findViewById(R.id.settings);

        customizeloggers = rootview.findViewById(R.id.customizeloggers);

        paymentTextView = rootview.findViewById(R.id.id_payment_layout);
        paymentTextView.setVisibility(View.GONE);

        id_my_invite_code = rootview.findViewById(R.id.id_my_invite_code);
        ViewController.hideView(id_my_invite_code);
        favorite = rootview.findViewById(R.id.favorite);
        ViewController.hideView(favorite);
        invite = rootview.findViewById(R.id.invite);
        ViewController.hideView(invite);
        more.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sickHistory.setOnClickListener(this);
        personalHistory.setOnClickListener(this);
        emergencyHistory.setOnClickListener(this);
        drugList.setOnClickListener(this);
        settings.setOnClickListener(this);
        customizeloggers.setOnClickListener(this);
    }

    public boolean onBackPressed() {
        // When opened from the side menu, the destination user key is cleared before the hosting
        // activity finishes.
        if (HCApplication.fromleft) {
            HCApplication.getInstance().setDestUserKey("");
        }
        activity.finish();
        return super.onBackPressed();
    }

    /**
     * 填冲用户信息
     */
    private void fillDoctorInfo() {
        if (usericoninfokey != null) {
            if (friendInfo != null) {
                // The settings row is hidden whenever a friend is shown.
                settings.setVisibility(View.INVISIBLE);
                tvName.setText(friendInfo.getFullName());
                String info = "";
                if (friendInfo.getGender() == Gender.Male.value()) {
                    info += res.getString(R.string.male);
                } else if (friendInfo.getGender() == Gender.Female.value()) {
                    info += getResources().getString(R.string.female);
                } else {
                    info = info + "";
                }
                if (friendInfo.getBirthday() != null && !"".equals(friendInfo.getBirthday())) {
                    // Age is the whole-year difference from the birthday, parsed from a universal
                    // date string.
                    int age = new DateDifference(DateTime.fromUniversalString(friendInfo.getBirthday())).getYears();
                    info = info + ", " + age;
                }
                tvInfo.setText(info);
                // A non-null avatar URL argument selects loading friendInfo's own avatar URL, with
                // the gender default image as the placeholder. Otherwise only the gender default
                // is shown.
                if (avatartUrl != null) {

                    ImageController.setImageThumbnail(userIcon, friendInfo.getAvatarURL(), GenderController
                            .getGenderDefaultAvatarResource(friendInfo.getGender()));
                } else {
                    userIcon.setImageResource(GenderController.getGenderDefaultAvatarResource(friendInfo.getGender()));
                }
            }
        }
    }

    private void getPatientProfile() {
        GetPatientProfile getProfile = new GetPatientProfile();
        getProfile.setUserKey(usericoninfokey);
        postRequestWithTag("HealthService", getProfile, 1);
    }

    private PatientProfile profile;
    private View paymentTextView;
    private View id_my_invite_code;
    private View favorite;
    private View invite;

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (result != null) {
            DataPacket<?> dp = (DataPacket<?>) result;
            // The profile is replaced only by a successful reply to tag 1; a failure keeps any
            // earlier profile.
            if (dp.getTag() == 1) {
                if (dp.getResponse() instanceof GetPatientProfileResponse) {
                    GetPatientProfileResponse response = (GetPatientProfileResponse) dp.getResponse();
                    if (response != null && response.isIsSuccess()) {
                        profile = response.getData();
                    }
                }
            }
            // The header is refreshed for every non-null result, whatever its tag or outcome.
            fillDoctorInfo();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent it = null;
        // The four history rows build their own arguments and return at once. The logger and
        // settings rows fall through to the shared code below, which adds the friend and profile
        // as intent extras. An unmatched id opens nothing.
        switch (v.getId()) {
            case R.id.personalHistory: {

                Intent it1 = DetailNoCollapsingActivity.makeIntent(activity, FragmentPersonalHistory.class.getName(),
                        FragmentPersonalHistory.makeArguments(friendInfo, profile));
                // All screens opened from here use the same request code, 4096.
                startActivityForResult(it1, 4096);
                return;
            }
            case R.id.drugList: {

                Intent i = DetailNoCollapsingActivity.makeIntent(activity, FragmentDrugList.class.getName(),
                        FragmentDrugList.makeArguments(friendInfo, null));
                startActivityForResult(i, 4096);
                return;
            }
            case R.id.vg_emergency_contact: {
                Intent it1 = DetailNoCollapsingActivity.makeIntent(activity, FragmentEmergencyHistory.class.getName(),
                        FragmentEmergencyHistory.makeArguments(friendInfo, profile));
                startActivityForResult(it1, 4096);
                return;
            }
            case R.id.sickHistory: {
                Intent it1 = DetailNoCollapsingActivity.makeIntent(activity, FragmentSickHistory.class.getName(),
                        FragmentSickHistory.makeArguments(friendInfo, profile, true));
                startActivityForResult(it1, 4096);
                return;
            }
            case R.id.customizeloggers:
                // Opened with null arguments, so the logger screen gets no "fromUserInfo" flag and
                // its back press does not start MainActivity.
                it = DetailNoCollapsingActivity.makeIntent(activity, FragmentCustomizeLoggers.class.getName(), null);
                break;
            case R.id.settings:
                it = DetailActivity.makeIntent(activity, SettingsActivity.class.getName(), null);
                break;
        }
        if (it != null) {
            // Extras are added only when present, since profile stays null until a successful
            // reply arrives.
            if (friendInfo != null) {
                it.putExtra(UserIconInfo, friendInfo);
            }
            if (profile != null) {
                it.putExtra(PatientProfile, profile);
            }
            startActivityForResult(it, 4096);
        }
    }
}
