/*
 * Shows the signed-in user's avatar, name and a gender-and-age line, and opens a detail screen for
 * each row tapped. User data is read from shared preferences. It is filled when the views are
 * bound and again on each resume while the fragment is visible. Each row click except invite logs
 * an analytics event, then starts a detail activity for result using REQUEST_TAG. A returned
 * EXIT_RESULTCODE finishes the host activity. The title is reset on resume and whenever the
 * fragment is shown after being hidden.
 */
package com.rennotia.healthcenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentEmergencyHistory;
import com.rennotia.healthcenter.activity.FragmentOrderList;
import com.rennotia.healthcenter.activity.FragmentPersonalHistory;
import com.rennotia.healthcenter.activity.FragmentSickHistory;
import com.rennotia.healthcenter.activity.FragmentUserProfile;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.activity.SettingsActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.modules.coupon.ui.fragments.FragmentCouponManager;
import com.rennotia.healthcenter.modules.favorites.ui.fragments.FragmentFavorites;
import com.rennotia.healthcenter.modules.invite.fragments.FragmentInviteUser;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.DateDifference;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * Profile fragment
 */
public class ProfileFragment extends BaseCompatFragment implements View.OnClickListener{
    private 	ImageView 				userIcon 			= null;
    private 	TextView                tvName              = null;
    private 	TextView                tvInfo             = null;
    
    private 	View    				userLayout    		= null;
    private 	View 					sickHistory			= null;
    private 	View 					personalHistory		= null;
    private 	View					emergencyHistory	= null;
    private 	View 					settings        		= null;
    private		View					paymentLayout		= null;
    private 	View                    favorite            = null;
    private 	View                    invite              = null;
    private 	View					inviteCode	        = null;

    /**
     * Request code shared by every screen opened from this fragment, 20 * 1024 = 20480. Results
     * are told apart only by result code.
     */
    public static final int REQUEST_TAG = 20 * 1024;
    public static final String TAG_PUTEXTRA = "orderList";
    /**
     * A child screen returning this result code makes onActivityResult finish the host activity.
     */
    public static final int EXIT_RESULTCODE = 100000;
    /**
     * Title view taken from the host the first time it is needed in onResume or onHiddenChanged,
     * then cached.
     */
    private TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The options menu must be enabled before the view is created so that onCreateOptionsMenu
        // is called for this fragment.
        setHasOptionsMenu(true);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items left by the host or by other fragments, so only this
        // fragment's menu resource shows.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.em_common_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The activity field may not be set yet when this fires, so it is taken from
        // getActivity(). If the fragment is detached, the title update is skipped.
        if(activity == null) {
            activity = getActivity();
        }

        // The title is restored only when the fragment is shown again; hiding it leaves the title
        // untouched.
        if(activity != null && !hidden) {
        	if (tv_title == null) {
        		tv_title = getTitleTextView();
        	}
            tv_title.setVisibility(View.VISIBLE);
            setTitle(R.string.frag_user_profile);
        }
    }

    public void onResume() {
        // User info is refreshed only when the fragment is visible, so a hidden fragment does not
        // rebind its views on resume.
        if(isVisible()){
            fillUserInfo(SharedPreferencesUtil.getUserInfo(getActivity()));
        }

        super.onResume();

        if (tv_title == null) {
            tv_title = getTitleTextView();
        }
        
        tv_title.setVisibility(View.VISIBLE);

        setTitle(R.string.frag_user_profile);
        hideLeftTextView();
    }

    public void hideLeftTextView() {
        // The left text view exists only when the host is MainActivity, and null is tolerated.
        // INVISIBLE keeps the view's layout space.
        TextView textView = getLeftTextView();
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    protected TextView getLeftTextView() {
        TextView textView = null;
        if (activity instanceof MainActivity) {
            textView = ((MainActivity) activity).getLeftTv();
        }

        return textView;
    }

    /**
     * Binds the views and fills them once from stored user info, so the header has data before the
     * first resume. setListeners depends on these views having been found here.
     */
    protected void findViews(View rootView) {
        super.findViews(rootView);
        userIcon = (ImageView) rootView.findViewById(R.id.userIcon);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
        userLayout = rootView.findViewById(R.id.userLayout);
        sickHistory = rootView.findViewById(R.id.sickHistory);
        personalHistory = rootView.findViewById(R.id.personalHistory);
        emergencyHistory = rootView.findViewById(R.id.vg_emergency_contact);
        settings = rootView.findViewById(R.id.settings);
        paymentLayout = rootView.findViewById(R.id.id_payment_layout);
        favorite = rootView.findViewById(R.id.favorite);
        invite = rootView.findViewById(R.id.invite);
        inviteCode = rootView.findViewById(R.id.id_my_invite_code);
        GbiUserInfo userInfo = SharedPreferencesUtil.getUserInfo(getActivity());
        if (userInfo != null) {
            fillUserInfo(userInfo);
        }
    }
    
    protected void setListeners() {
        super.setListeners();
        userLayout.setOnClickListener(this);
        sickHistory.setOnClickListener(this);
        personalHistory.setOnClickListener(this);
        emergencyHistory.setOnClickListener(this);
        settings.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
        favorite.setOnClickListener(this);
        inviteCode.setOnClickListener(this);
        invite.setOnClickListener(this);
    }

    /**
     * Shows the full name and a "gender, age" line. Any gender other than female is labelled male.
     * Age is in whole years, so someone whose birthday is still ahead this year is not a year older
     * yet.
     */
    private void fillUserInfo(GbiUserInfo userInfo) {
        if(userInfo != null){
            String avatar = userInfo.getAvatarURL();
            // The stored avatar path is appended to the protocol base URL. A default avatar
            // resource chosen by gender is passed along with it.
            ImageController.setImageThumbnail(userIcon, Protocols.getBaseUrl() + avatar, GenderController.getGenderDefaultAvatarResource(userInfo.getGender()));
            String middleName = userInfo.getMiddleName();
            // The middle name is included only if it is non-empty. First name Ann, no middle name
            // and last name Lee gives "Ann Lee"; with middle name B it gives "Ann B Lee".
            tvName.setText(userInfo.getFirstName() + " " + (TextUtils.isEmpty(middleName) ? "" : middleName + " ") + userInfo.getLastName());
            String info = "";
            int gender = userInfo.getGender();
            if (Gender.Male.value() == gender) {
                info = info + res.getString(R.string.male);
            } else if (Gender.Female.value() == gender) {
                info = info + res.getString(R.string.female);
            } else {
                info = info + res.getString(R.string.male);
            }
            String birthday = userInfo.getBirthday();
            // Without a birthday the line holds only the gender label, with no trailing comma.
            // With one, it reads as the gender string followed by ", 34".
            if (!TextUtils.isEmpty(birthday)) {
                int age = new DateDifference(DateTime.fromUniversalString(userInfo.getBirthday())).getYears();
                info = info + ", " + age;
            }
            tvInfo.setText(info);
        }
    }
    
    @Override
    public void onClick(View view) {
        // Click tracing runs first for every click, including ids that reach the default branch.
        NBSEventTrace.onClickEvent(view);
    	// This local copy shadows the field. If there is no activity because the fragment is
    	// detached, the click is ignored.
    	final Activity activity = getActivity();
        if (null != activity) {
	    	Intent it = new Intent();
	        switch (view.getId()) {
	        	case R.id.userLayout:
					MobclickAgent.onEvent(getActivity(),"profile_page_basic");
					it = DetailActivity.makeIntent(activity,
							FragmentUserProfile.class.getName(), null);
					break;
	            case R.id.sickHistory:
					MobclickAgent.onEvent(getActivity(),"profile_page_medical_history");
					it = DetailNoCollapsingActivity.makeIntent(activity,
							FragmentSickHistory.class.getName(),
							FragmentSickHistory.makeArguments(null, null, null));
					// Sick history and personal history start their activity here and return
					// early, so they skip the slide transition at the end.
					activity.startActivityForResult(it, REQUEST_TAG);
					return;

	            case R.id.personalHistory:
					MobclickAgent.onEvent(activity,"profile_page_personal_history");
					it = DetailNoCollapsingActivity.makeIntent(activity,
							FragmentPersonalHistory.class.getName(),
							FragmentPersonalHistory.makeArguments(null, null));
					activity.startActivityForResult(it, REQUEST_TAG);
					return;

				case R.id.vg_emergency_contact:
					MobclickAgent.onEvent(getActivity(),"profile_page_emergency_contact");
					it = DetailNoCollapsingActivity.makeIntent(activity,
							FragmentEmergencyHistory.class.getName(),
							FragmentEmergencyHistory.makeArguments(null, null));
					break;

				case R.id.settings:
					MobclickAgent.onEvent(getActivity(),"profile_page_settings");
					it = DetailActivity.makeIntent(activity, SettingsActivity.class.getName(), null);
					break;

				case R.id.id_payment_layout:
					MobclickAgent.onEvent(getActivity(),"profile_page_payment");
					it = DetailActivity.makeIntent(activity, FragmentOrderList.class.getName(),
							FragmentOrderList.makeArguments(null));
					break;

				case R.id.id_my_invite_code:
					MobclickAgent.onEvent(getActivity(),"profile_page_invitation_code");
					it = DetailActivity.makeIntent(activity, FragmentCouponManager.class.getName(),
							FragmentCouponManager.makeArguments());
					break;

                case R.id.favorite:
                    MobclickAgent.onEvent(activity,"profile_page_my_favorites");
                    it = DetailActivity.makeIntent(activity, FragmentFavorites.class.getName(), FragmentFavorites.makeArguments());
                    break;

                // Invite is the only row opened without an analytics event.
                case R.id.invite:
                    it = DetailNoCollapsingActivity.makeIntent(activity, FragmentInviteUser.class.getName(), null);
                    break;

	            // Unknown view ids return without starting anything.
	            default:
	                return;
	        }
			// The request is made on the host activity, so Android delivers the result to the
			// activity's onActivityResult. This fragment's version runs only if the host passes it
			// on.
			activity.startActivityForResult(it, REQUEST_TAG);
			activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. Any request that returns EXIT_RESULTCODE closes the
        // host, and every other code is ignored.
        switch (resultCode) {
            case EXIT_RESULTCODE:
            	activity.finish();
            	break;

            default:
            	break;
        }
    }
}
