/*
 * Care-circle feed page for one patient given as UserIconInfo. findViews fills a header with the
 * patient's name, gender, age and avatar. The feed refresh and load-more requests inherited from
 * BaseCareCenterFragment are sent with the logged-in user's key and this patient's key. Load-more
 * continues from the last retrieved feed item's key and update stamp.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.DateDifference;

import de.hdodenhof.circleimageview.CircleImageView;

public class PatientCareCircleFragment extends BaseCareCenterFragment {
    public static final String USER_ICON_INFO = "usericoninfo";
    private ImageView userIcon;
    private TextView tvName;
    private TextView tvInfo;
    private UserIconInfo iconInfo;

    public static Bundle makeArguments(UserIconInfo userIconInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_ICON_INFO, userIconInfo);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_care_circle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null, so this fragment has to be built with makeArguments;
        // the info inside may still be null, which skips the header and the refresh request.
        iconInfo = (UserIconInfo) getArguments().getSerializable(USER_ICON_INFO);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        userIcon = (CircleImageView) rootView.findViewById(R.id.userIcon);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);

        fillDoctorInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.app_name);
    }

    private void fillDoctorInfo() {
        if (iconInfo != null) {
            tvName.setText(iconInfo.getDisplayName());
            String info = "";
            // Gender 1 shows male and any other value shows female; e.g. gender 1 with a birthday
            // 30 years back gives the male string followed by ", 30".
            if (iconInfo.getGender() == 1) {
                info += getString(R.string.male);
            } else {
                info += getString(R.string.female);
            }

            String birthday = iconInfo.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                // Age in whole years, so a birthday later this year is not counted yet.
                int age = new DateDifference(DateTime.fromUniversalString(birthday)).getYears();
                info += ", " + age;
            }
            tvInfo.setText(info);
            String avatarUrl = iconInfo.getAvatarURL();
            // The avatar path is appended to Protocols.BaseUrl even when null or empty, with the
            // gender default image passed alongside.
            ImageController.setImageThumbnail(userIcon, Protocols.BaseUrl + avatarUrl, GenderController.getGenderDefaultAvatarResource(iconInfo.getGender()));
        }
    }

    @Override
    protected void QueryFeedReq() {
        // No refresh is sent when iconInfo is null.
        if (iconInfo != null) {
            submitRefreshRequest(HCApplication.getInstance().getUserKey(), iconInfo.getKey());
        }
    }

    @Override
    protected void SetDisableSaveNearestTime() {
        disableSaveNearestTime = true;
    }

    /**
     * iconInfo must be non-null whenever super returns a feed item, since its key is read without
     * a check; the item from super is returned either way.
     */
    @Override
    protected FeedView QueryLastRetrievedReq() {
        FeedView feedView = super.QueryLastRetrievedReq();
        if (feedView != null) {
            submitLoadMoreRequest(HCApplication.getInstance().getUserKey(), iconInfo.getKey(), feedView.getKey(), feedView.getLastUpdatedStamp());
        }
        return feedView;
    }

    @Override
    public void setBack(boolean isOpen) {
        if (isOpen) {
            background.setVisibility(View.VISIBLE);
        } else {
            background.setVisibility(View.GONE);
        }
    }


}
