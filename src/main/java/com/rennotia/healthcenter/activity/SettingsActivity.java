/*
 * Settings screen fragment with a searchable switch, a passcode switch, and rows for units, two
 * disclaimer texts and logout. On every resume it posts a QueryUserAcceptSearch with tag 1, and
 * onResult sets the searchable switch from the reply. Toggling that switch posts a
 * CreateOrUpdateUserAcceptSearch with the same tag, so onResult tells the two replies apart by
 * response type. The passcode switch opens the passcode setup screen, and onActivityResult
 * unchecks it when that screen returns result code 0. Logout, after confirmation, clears the
 * session and stored data, opens the login screen and finishes the host activity.
 */
package com.rennotia.healthcenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easemob.chatui.HXChatApplication;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.TBUtils;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentAnimLogin;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.UserAcceptSearch;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateUserAcceptSearch;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserAcceptSearch;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateUserAcceptSearchResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUserAcceptSearchResponse;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SettingsActivity extends BaseCompatFragment implements View.OnClickListener {

	/**
	 * Whether the user may be found in search. isAccept mirrors its checked state.
	 */
	private CompoundButton sw_unsearchable;
	/**
	 * Passcode lock switch. Its initial state comes from whether a passcode is stored.
	 */
	private CompoundButton switcher = null;
	private View alertLayout = null;
	private View exitLayout = null;
	private View unitsLayout = null;
	private View youxunLayout = null;
	private TextView tv_version = null;
	/**
	 * Last known search-acceptance value, updated by the switch listener and by query replies.
	 */
	private boolean isAccept = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_settings;
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		sw_unsearchable = (CompoundButton) rootView.findViewById(R.id.sw_unsearchable);
		switcher = (CompoundButton) rootView.findViewById(R.id.switcher);
		alertLayout = rootView.findViewById(R.id.alertLayout);
		youxunLayout = rootView.findViewById(R.id.youxun_Layout);
		exitLayout = rootView.findViewById(R.id.exitLayout);
		unitsLayout = rootView.findViewById(R.id.unitsLayout);
		tv_version = (TextView) rootView.findViewById(R.id.tv_version);
		// Shows element 1 of the array from getVerCodeAndName as the version text.
		tv_version.setText(getString(R.string.setting_version, HCApplication.getInstance().getVerCodeAndName(activity)[1]));
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		sw_unsearchable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isAccept = isChecked;
				MobclickAgent.onEvent(activity, "settings_allow_search_select");
				createOrUpdateUserAcceptSearch(isAccept);
			}
		});

		// A null or empty stored passcode counts as off. This runs before the listener below is
		// attached, so setting the initial state does not open the setup screen.
		if (SharedPreferencesUtil.getPasscode(activity) == null || SharedPreferencesUtil.getPasscode(activity).equals(""))
			switcher.setChecked(false);
		else {
			switcher.setChecked(true);
		}
		switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Request code 0. The outcome is handled in onActivityResult.
					startActivityForResult(DetailNoCollapsingActivity.makeIntent(activity, FragmentPasscodeSetup.class
							.getName(), null), 0);
				} else {
					Log.d("check false");
					// Stores an empty passcode, which the check in setListeners reads as off.
					SharedPreferencesUtil.setPasscode(activity, "");
				}
			}
		});

		alertLayout.setOnClickListener(this);
		youxunLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		unitsLayout.setOnClickListener(this);
	}

	public void onClick(View view) {
		// Reports the click to the tracking agent before dispatching on the view id.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.unitsLayout:
			MobclickAgent.onEvent(activity, "settings_units_click");
			startActivity(DetailActivity.makeIntent(activity, FragmentUnits.class.getName(), null));
			break;
		case R.id.alertLayout:
			MobclickAgent.onEvent(activity, "settings_disclaimer");
			startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentDisclaimer.class.getName(),
					FragmentDisclaimer.makeArguments("Disclaimer")));
			break;
		// Opens the same disclaimer fragment as alertLayout with the "YouXun" argument, and logs
		// the same event name.
		case R.id.youxun_Layout:
			MobclickAgent.onEvent(activity, "settings_disclaimer");
			startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentDisclaimer.class.getName(),
					FragmentDisclaimer.makeArguments("YouXun")));
			break;
		case R.id.exitLayout:
			MobclickAgent.onEvent(activity, "settings_logout_select");
			// Logout happens only if the user confirms in this dialog.
			dialog();
			break;
		default:
			break;
		}
	}

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getResources().getString(R.string.logoutTitle));
		builder.setTitle(null);
		builder.setCancelable(true);

		builder.setPositiveButton(getResources().getString(R.string.logoutSure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(activity, "100139");
				// Clears the in-memory session first, then the persisted session, doctor list,
				// reminders, state and logger count.
				HCApplication.mSessionInfo = null;
				SharedPreferencesUtil.setDoctorList(activity, "");
				SharedPreferencesUtil.saveLogReminder(activity, null);
				SharedPreferencesUtil.setSessionInfo(activity, null);
				SharedPreferencesUtil.saveState(activity, "", "");
				SharedPreferencesUtil.setLoggerRecordTimes(activity, 0);
				clearTables();
				Intent intent = DetailNoToolbarActivity.makeIntent(activity, FragmentAnimLogin.class.getName(),
						FragmentAnimLogin.makeArguments());
				// The login screen is started before MainActivity is removed from the stack and
				// the host activity finishes.
				startActivity(intent);
				HCApplication.getInstance().removeActivityToStackByName("MainActivity");
				TBUtils.setAlias(activity, "");
				HXChatApplication.getInstance().logout(null);
				dialog.dismiss();
				// The result code is set before finish so the calling screen receives it.
				activity.setResult(100000);
				activity.finish();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(activity, "100140");
			}
		});
		builder.create().show();
	}

	private void clearTables() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks only resultCode. Unchecking fires the switch listener, which also stores an empty
		// passcode.
		if (resultCode == 0)
			switcher.setChecked(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.frag_setting);
		// Re-reads the search preference from the server on every resume.
		queryUserAcceptSearch();
	}

	/**
	 * query UserAcceptSearch
	 */
	public void queryUserAcceptSearch() {
		QueryUserAcceptSearch req = new QueryUserAcceptSearch();
		req.setUserKey(HCApplication.getInstance().getUserKey());
		req.setFunctionalRole(FunctionalRole.Patient.value());
		// Tag 1 is shared with createOrUpdateUserAcceptSearch. onResult separates the two by
		// response class.
		postRequestWithTag("HealthService", req, 1);
	}

	/**
	 * create Or Update User Accept Search
	 */
	private void createOrUpdateUserAcceptSearch(boolean isCheck) {
		MobclickAgent.onEvent(activity, "100135");
		CreateOrUpdateUserAcceptSearch req = new CreateOrUpdateUserAcceptSearch();
		req.setAccept(isCheck);
		req.setUserKey(HCApplication.getInstance().getUserKey());
		req.setFunctionalRole(FunctionalRole.Patient.value());
		postRequestWithTag("HealthService", req, 1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result instanceof DataPacket<?>) {
			DataPacket<?> dp = (DataPacket<?>) result;
			// Packets with any other tag are passed only to the superclass.
			if (dp.getTag() == 1) {
				BaseResp<?> resp = (BaseResp<?>) dp.getResponse();
				if (resp instanceof QueryUserAcceptSearchResponse) {
					if (resp.isIsSuccess()) {
						ArrayList<UserAcceptSearch> userAcceptSearches = (ArrayList<UserAcceptSearch>) resp.getData();
						// With no stored preference, the user defaults to searchable. A failed
						// query leaves the switch as it is.
						if (userAcceptSearches != null && userAcceptSearches.size() > 0) {
							isAccept = userAcceptSearches.get(0).isAccept();
							// setChecked fires the listener from setListeners when the state
							// changes. A stored value that differs from the switch therefore also
							// posts a CreateOrUpdate request and logs the event.
							sw_unsearchable.setChecked(isAccept);
						} else {
							isAccept = true;
							sw_unsearchable.setChecked(true);
						}
					} else {
						// On a failed query, isAccept is resynced from whatever the switch
						// currently shows.
						isAccept = sw_unsearchable.isChecked();
					}
				} else if (resp instanceof CreateOrUpdateUserAcceptSearchResponse) {
					if (resp.isIsSuccess()) {
						String data = (String) resp.getData();
					} else {
						// A failed update only shows a toast. The switch keeps the user's choice.
						showToast(R.string.toast_setUserAcceptSearch_faild);
					}
				}
			}
		}
	}
}
