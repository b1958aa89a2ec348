/*
 * Runs the profile-completion screen that follows a cellphone login: it fetches the patient
 * profile, then shows the doctor card, surgery choices, drug plans and name, province, city and
 * surgery-date inputs. Network replies come back through onResult and local geography queries
 * through onDbResult, and each is routed by its integer tag. One overlay holds either the
 * year/month/day wheels or the province/city wheels, and each choice is kept as a tag on the
 * TextView it fills. Submitting runs a chain of requests: profile update (tag 2), then a reminder
 * config (tag 3) when drug reminders exist, then login (tag 4). After that it queues drug
 * reminders and dose logs on the bound SyncLogService and opens MainActivity.
 */
package com.rennotia.healthcenter.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.DrugPlanListViewAdapter;
import com.rennotia.healthcenter.adapter.SurgeryListViewAdapter;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.db.dao.Geography_zh_cnDao;
import com.rennotia.healthcenter.db.entity.Geography_zh_cnEntity;
import com.rennotia.healthcenter.db.entity.SurgeryEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.DrugRemind;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.PatientLocation;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.ScheduledTime;
import com.rennotia.healthcenter.net.bean.health.model.Surgery;
import com.rennotia.healthcenter.net.bean.health.model.SurgeryHistory;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLogReminderConfigAndUserPreferenceEx;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.LoginByCellphoneEx;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateLogReminderConfigAndUserPreferenceExResponse;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByCellphoneExResponse;
import com.rennotia.healthcenter.net.bean.health.resp.UpdatePatientProfileResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.service.LogReminderService;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.ui.ListViewForScrollView;
import com.rennotia.healthcenter.ui.wheel.OnWheelChangedListener;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the click listener for the province, city, surgery-date and done views, and as the
 * touch listener for the overlay mask.
 */
public class FragmentNovartisRegisterProfile extends BaseCompatFragment
		implements View.OnClickListener, View.OnTouchListener {

	private TextView hospitalAddress;

	private ImageView doctorVerifyImg;

	private CircleImageView doctorIcon;

	private EditText firstName;
	private EditText lastName;
	private TextView doctorName;
	private TextView jobTitle;
	private TextView doctorDepart;
	private TextView doctorTips;

	/**
	 * Bundle keys shared by makeArguments and onCreate; both sides must use the same keys for the
	 * arguments to round-trip.
	 */
	private static final String INFO = "info";

	private static final String SURGERY_LIST = "surgeryList";

	private TextView province;
	private TextView city;
	private TextView surgeryDate;

	/**
	 * Surgery options passed in through the arguments, in the same order as the rows of
	 * surgeryListView, so a row position indexes this list directly.
	 */
	private ArrayList<SurgeryEntity> surgeryList;

	/**
	 * Surgery sent in updateUserInfo; it stays null until a row is tapped or initData finds a
	 * default, and checkUserInfo rejects submission while it is null.
	 */
	private Surgery surgery;

	/**
	 * Drug reminders taken from the fetched profile; onActivityResult edits them in place, and
	 * updateUserInfo and addUpdateDrug send them.
	 */
	private ArrayList<DrugRemind> drugReminds;

	private LoginInfoEx info;

	/**
	 * Patient profile from the tag-1 response; init, the drug list click handler and
	 * updateUserInfo all read it, so none of them may run before that response arrives.
	 */
	private PatientProfile profile;

	private ListViewForScrollView surgeryListView;

	private ListViewForScrollView drugListView;

	private TextView doneBtn;

	private SurgeryListViewAdapter surgeryAdapter;

	private DrugPlanListViewAdapter drugAdapter;

	private final int mMonthCount = 12;

	/**
	 * Earliest year the surgery-date year wheel offers; wheel index 0 maps to this year.
	 */
	private final int YEAR_START = 1900;

	/**
	 * Selectors passed to openTimePicker to choose which wheels the overlay shows.
	 */
	private final int SURGERY_WHEEL = 1;

	private final int PROVINCE_WHEEL = 2;

	private final int CITY_WHEEL = 3;

	/**
	 * Set when the bound service connects and cleared when it disconnects; addUpdateDrug and
	 * addDoseByDrug call it directly, so they rely on the connection having been made.
	 */
	private SyncLogService mService = null;
	/**
	 * Guards against binding twice across repeated onResume calls, and tells onDestroy whether an
	 * unbind is owed.
	 */
	private boolean mBound = false;
	private LinearLayout mBirthLayout;
	private LinearLayout areaLayout;

	/**
	 * Unwraps the service's binder to reach the SyncLogService instance that the drug and dose
	 * tasks are queued on.
	 */
	public ServiceConnection mServiceConn = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = ((SyncLogService.AsyncServiceBinder) service)
					.getServiceBinder();
			Log.d("onServiceConnected: mService = " + mService);
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};
	/**
	 * Number of years the year wheel shows, from YEAR_START through the current year inclusive;
	 * for 2024 this is 2024 - 1900 + 1 = 125.
	 */
	private int mYearCount;
	private RelativeLayout maskLayout = null;
	private RelativeLayout datePickerLayout = null;
	private TextView calCancel = null;
	private TextView calDone = null;
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dayWheel = null;
	private WheelView provinceWheel;
	private WheelView cityWheel;

	// 用户选择的Month
	private int mMonthCalendar;
	// 用户在Month里面选择的天数
	private int mDayCalendar;
	// 用户在Year里面选择的数量
	private int mYearCalendar;
	// 每月天数
	private int mDayCount = 31;
	/**
	 * Base calendar for the year and month adapters; initCalendar moves its year to the middle of
	 * the wheel range so the year adapter can roll relative to it.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	/**
	 * Years from the current year down to YEAR_START, newest first; filled by initRes.
	 */
	private int[] mYear = null;

	/**
	 * Province names for the province wheel, in the same order as provinceList, so one index
	 * serves both.
	 */
	private String[] mProvinceResId = null;

	/**
	 * City names for the city wheel for the currently selected province, in the same order as
	 * cityList.
	 */
	private String[] mCityResId = null;

	/**
	 * Builds the argument bundle this fragment reads in onCreate; both values must be
	 * Serializable.
	 */
	public static Bundle makeArguments(LoginInfoEx info,
			ArrayList<SurgeryEntity> surgeryList) {
		Bundle args = new Bundle();
		args.putSerializable(INFO, info);
		args.putSerializable(SURGERY_LIST, surgeryList);
		return args;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_novartis_profile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are optional here, but initData dereferences info later, so callers are
		// expected to supply them through makeArguments.
		Bundle args = getArguments();
		if (args != null) {
			info = (LoginInfoEx) args.getSerializable(INFO);
			surgeryList = (ArrayList<SurgeryEntity>) args
					.getSerializable(SURGERY_LIST);
		}
		super.onCreate(savedInstanceState);

		// Tag 1 marks the profile fetch; the whole UI is built in onResult only after this request
		// succeeds.
		GetPatientProfile patientProfile = new GetPatientProfile();
		patientProfile.setUserKey(HCApplication.getInstance().getUserKey());
		postRequestWithTag("HealthService", patientProfile, 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.novartis_welcome_title);
		actionBar.setDisplayHomeAsUpEnabled(false);

		// Starts the sync service so it can outlive the binding, then binds once so mService
		// becomes available for the final task queueing.
		Intent it = new Intent(activity, SyncLogService.class);
		activity.startService(it);
		if (!mBound) {
			mBound = activity.bindService(it, mServiceConn,
					Context.BIND_AUTO_CREATE);
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onResume; the startService call is not undone, so the
		// service can keep running.
		if (mBound)
			activity.unbindService(mServiceConn);
	}

	/**
	 * Called only from the successful tag-1 reply, because initData reads profile. initLayout must
	 * precede initData, since initData fills the views that initLayout looks up.
	 */
	private void init() {
		initRes();
		initCalendar();
		initLayout();
		initData();
	}

	private void initRes() {
		// Starts the province query as tag 1; its result fills mProvinceResId and the province
		// wheel in onDbResult.
		dbRequest(1, Geography_zh_cnDao.class, DBOpType.QUERY,
				new Geography_zh_cnDao().getProvince());

		// For a current year of 2024 this builds 125 entries: 2024, 2023, and so on down to 1900.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		mYear = new int[year - YEAR_START + 1];
		for (int i = 0; i < mYear.length; i++) {
			mYear[i] = year - i;
		}

	}

	private void initCalendar() {
		// Year-wheel index i stands for YEAR_START + i, so the current year sits at index
		// mYearCount - 1.
		mYearCount = mCalendar.get(Calendar.YEAR) - YEAR_START + 1;
		// Sets the base year to YEAR_START + mYearCount / 2. For 2024: 2024 + 1 - 125 + 62 = 1962,
		// and the year adapter later rolls back by 62 so that index 0 shows 1900.
		mCalendar.set(Calendar.YEAR,
				mCalendar.get(Calendar.YEAR) + 1 - mYearCount + mYearCount / 2);
		maskLayout = (RelativeLayout) rootView.findViewById(R.id.maskLayout);
		// onTouch returns false, so touches on the mask go on to the default handling.
		maskLayout.setOnTouchListener(this);
		datePickerLayout = (RelativeLayout) rootView
				.findViewById(R.id.datePickerLayout);
		calCancel = (TextView) rootView.findViewById(R.id.calCancel);
		calCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelOrDone(false);
			}
		});
		calDone = (TextView) rootView.findViewById(R.id.calDone);
		calDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Day 1 is set before the month changes so that setting a shorter month cannot
				// spill into the next one.
				Calendar calendar = (Calendar) Calendar.getInstance().clone();
				calendar.set(Calendar.DAY_OF_MONTH, 1);

				// Converts the wheel index into an offset from the current year: with mYearCount
				// 125, index 124 gives 0 (this year) and index 0 gives -124 (1900).
				mYearCalendar = -mYearCount + 1 + yearWheel.getCurrentItem();
				mMonthCalendar = monthWheel.getCurrentItem();
				mDayCalendar = dayWheel.getCurrentItem();

				calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
						+ mYearCalendar);
				calendar.set(Calendar.MONTH, mMonthCalendar);
				calendar.set(Calendar.DAY_OF_MONTH, mDayCalendar + 1);

				// Formatting and re-parsing both dates as yyyy-MM-dd drops the time of day, so a
				// choice of today compares equal rather than later.
				Calendar dc = Calendar.getInstance(Locale.getDefault());
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = null;
				Date d2 = null;
				try {
					d1 = sd.parse(sd.format(dc.getTime()));
					d2 = sd.parse(sd.format(calendar.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Date.compareTo returns 1 only when the chosen day is after today; a future
				// surgery date is refused with a toast while the date wheels are shown. Area
				// choices skip this check.
				int flag = d2.compareTo(d1);
				if (flag == 1 && mBirthLayout.getVisibility() == View.VISIBLE) {
					showToast(R.string.reminder);
				} else {
					cancelOrDone(true);
				}

			}
		});
		// The birth wheels need mYearCount, and they also need mCalendar already shifted by the
		// lines above.
		initBirthWheel();
		initAreaWheel();
	}

	private void initLayout() {
		doctorIcon = (CircleImageView) rootView.findViewById(R.id.doctor_icon);
		doctorName = (TextView) rootView.findViewById(R.id.doctorName);
		jobTitle = (TextView) rootView.findViewById(R.id.doctorTittle);
		doctorDepart = (TextView) rootView.findViewById(R.id.doctor_depart);
		hospitalAddress = (TextView) rootView.findViewById(R.id.doctor_hospital);
		doctorTips = (TextView) rootView.findViewById(R.id.tvWords);
		doctorVerifyImg = (ImageView) rootView
				.findViewById(R.id.doctorVerifyImg);
		province = (TextView) rootView.findViewById(R.id.user_province_text);
		city = (TextView) rootView.findViewById(R.id.user_city_text);
		surgeryDate = (TextView) rootView
				.findViewById(R.id.surgery_history_img3);
		surgeryListView = (ListViewForScrollView) rootView
				.findViewById(R.id.surgery_history_list);
		drugListView = (ListViewForScrollView) rootView
				.findViewById(R.id.drug_plan_list);
		doneBtn = (TextView) rootView.findViewById(R.id.novartis_profile_done);
		firstName = (EditText) rootView.findViewById(R.id.user_firstname_text);
		lastName = (EditText) rootView.findViewById(R.id.user_lastname_text);
		// Click listeners are attached here, after every view lookup, so that no listener refers
		// to a view that has not been found yet.
		setViewClick();
	}

	private void setViewClick() {
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		surgeryDate.setOnClickListener(this);
		doneBtn.setOnClickListener(this);

		// Shows the check mark on the tapped row and records that row's surgery as the one to
		// submit.
		surgeryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						view.findViewById(R.id.surgery_history_img)
								.setVisibility(View.VISIBLE);
						// Only positions 0 and 1 hide the other row's mark, so this toggle is
						// written for a two-row list. getChildAt assumes both rows are laid out.
						if (position == 0) {
							ImageView imageView = (ImageView) surgeryListView
									.getChildAt(1).findViewById(
											R.id.surgery_history_img);
							imageView.setVisibility(View.GONE);
						} else if (position == 1) {
							ImageView imageView = (ImageView) surgeryListView
									.getChildAt(0).findViewById(
											R.id.surgery_history_img);
							imageView.setVisibility(View.GONE);
						}
						// Copies key and names into a new Surgery because the request model
						// differs from the database entity.
						SurgeryEntity entity = surgeryList.get(position);
						surgery = new Surgery();
						surgery.setKey(entity.getKey());
						surgery.setNameCN(entity.getNameCN());
						surgery.setNameEN(entity.getNameEN());
					}
				});

		drugListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the same list object that initData stored in drugReminds, so the
						// edits made in onActivityResult and the adapter stay in step.
						DrugRemind drugRemind = profile.getDrugRemind().get(
								position);
						gotoDrugDetailActivity(0, new String[] {
								drugRemind.getDrugName(),
								drugRemind.getDrugName() }, drugRemind);
					}
				});
	}

	/**
	 * Opens the drug detail screen for a result; onActivityResult handles the reply with result
	 * code 1000.
	 */
	private void gotoDrugDetailActivity(int drugId, String[] drug,
			DrugRemind drugRemind) {
		Intent it = DetailNoCollapsingActivity.makeIntent(
				activity,
				FragmentDrugDetail.class.getName(),
				FragmentDrugDetail.makeArguments(2, null, drugRemind, drugId,
						drug, null));
		startActivityForResult(it, 0);
	}

	private void initData() {
		// Relies on info having come through the arguments; the doctor card is filled from its
		// doctor profile.
		DoctorProfile doctorProfile = info.getDoctorProfile();
		initDoctorInfo(doctorProfile);

		if (surgeryList != null && surgeryList.size() > 0) {
			surgeryAdapter = new SurgeryListViewAdapter(activity, surgeryList);
			surgeryListView.setAdapter(surgeryAdapter);
			for (int i = 0; i < surgeryList.size(); i++) {
				SurgeryEntity entity = surgeryList.get(i);
				// Preselects any entry whose English name matches, ignoring case; if several
				// match, the last one wins. With no match, surgery stays null until the user taps
				// a row.
				if ("Kidney Transplant".equalsIgnoreCase(entity.getNameEN())) {
					surgery = new Surgery();
					surgery.setKey(entity.getKey());
					surgery.setNameCN(entity.getNameCN());
					surgery.setNameEN(entity.getNameEN());
				}
			}
		}

		// The drug adapter is created only for a non-empty list, so with no reminders drugAdapter
		// stays null.
		drugReminds = profile.getDrugRemind();
		if (drugReminds != null && drugReminds.size() > 0) {
			drugAdapter = new DrugPlanListViewAdapter(activity, drugReminds);
			drugListView.setAdapter(drugAdapter);
		}
	}

	private void initDoctorInfo(DoctorProfile doctorProfile) {
		// With no doctor profile the card keeps its layout defaults.
		if (null != doctorProfile) {
			String suffixAvatarUrl = doctorProfile.getAvatarURL();
			if (!TextUtils.isEmpty(suffixAvatarUrl)) {
				GbiUserInfo userInfo = SharedPreferencesUtil
						.getUserInfo(activity);
				// The avatar loads only when the doctor has an avatar URL and saved user info
				// exists; the fallback image follows the saved user's gender, not the doctor's.
				if (userInfo != null) {
					ImageController.setImageThumbnail(doctorIcon,
							Protocols.BaseUrl + doctorProfile.getAvatarURL(),
							GenderController.getGenderDefaultAvatarResource(userInfo
									.getGender()));
				}
			}
			// Joins first, middle and last names, adding a space only before the last name; first
			// "A", no middle, last "B" gives "A B".
			String name = "";
			name = name
					+ (doctorProfile.getFirstName() == null ? "" : doctorProfile
							.getFirstName());
			name = name
					+ (doctorProfile.getMiddleName() == null ? ""
							: doctorProfile.getMiddleName());
			name = name
					+ (doctorProfile.getLastName() == null ? ""
							: " " + doctorProfile.getLastName());
			doctorName.setText(name);
			String departmentName = "";
			// Department and hospital are maps; only the "DisplayName" and "Address" entries are
			// shown, and each falls back to an empty string when its map is missing.
			if (doctorProfile.getDepartment() != null) {
				departmentName = (String) doctorProfile.getDepartment().get(
						"DisplayName");
			}

			// An empty job title hides the view; the text is still set, so the view holds whatever
			// value came back.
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

			// The verification badge appears only when the doctor belongs to at least one program.
			if (null != doctorProfile.getProgramList()
					&& doctorProfile.getProgramList().size() > 0) {
				doctorVerifyImg.setVisibility(View.VISIBLE);
			}

		}
	}

	private void initBirthWheel() {
		mBirthLayout = (LinearLayout) rootView.findViewById(R.id.birthPicker);
		yearWheel = (WheelView) rootView.findViewById(R.id.yearWheel);
		monthWheel = (WheelView) rootView.findViewById(R.id.monthWheel);
		dayWheel = (WheelView) rootView.findViewById(R.id.dayWheel);

		// Language index 0 reorders the wheels to month, day, year; every other language keeps the
		// layout's order.
		if (Utils.getLocalLanguageIndex() == 0) {
			mBirthLayout.removeAllViews();
			mBirthLayout.addView(monthWheel);
			mBirthLayout.addView(dayWheel);
			mBirthLayout.addView(yearWheel);
		}

		// The month wheel starts at index 0 (January); the year wheel starts at the current year.
		DateAdapter mMonthAdapter = new DateAdapter(mCalendar, 1);
		monthWheel.setViewAdapter(mMonthAdapter);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addChangingListener(listener);
		monthWheel.setCurrentItem(0);

		DateAdapter mYearAdapter = new DateAdapter(mCalendar, 0);
		yearWheel.setViewAdapter(mYearAdapter);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		yearWheel.addChangingListener(listener);
		yearWheel.setCurrentItem(mYearCount - 1);

		// Sizes the day wheel for the initial year and month; after this the shared listener keeps
		// it in step.
		updateDays(yearWheel, monthWheel, dayWheel);
	}

	private void initAreaWheel() {
		areaLayout = (LinearLayout) rootView.findViewById(R.id.areaPicker);
		provinceWheel = (WheelView) rootView.findViewById(R.id.provinceWheel);
		cityWheel = (WheelView) rootView.findViewById(R.id.cityWheel);
		provinceWheel.setCurrentItem(0);
		cityWheel.setCurrentItem(0);

		// Installs the province adapter only if the province names are already loaded; otherwise
		// onDbResult does it when the tag-1 query returns.
		if (mProvinceResId != null && mProvinceResId.length > 0) {
			DateAdapter timeAdapter = new DateAdapter(mProvinceResId, false);
			provinceWheel.setViewAdapter(timeAdapter);
			provinceWheel.setCyclic(false);
		}
	}

	/**
	 * Applies the overlay's current wheels to the matching text field when isDone is true, then
	 * always closes the overlay, so cancel just closes it.
	 */
	private void cancelOrDone(boolean isDone) {
		// Rebuilds the chosen date the same way the done handler did, because that handler passes
		// only a flag.
		if (isDone && mBirthLayout.getVisibility() == View.VISIBLE) {
			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			calendar.set(Calendar.DAY_OF_MONTH, 1);

			mYearCalendar = -mYearCount + 1 + yearWheel.getCurrentItem();
			mMonthCalendar = monthWheel.getCurrentItem();
			mDayCalendar = dayWheel.getCurrentItem();

			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
					+ mYearCalendar);
			calendar.set(Calendar.MONTH, mMonthCalendar);
			calendar.set(Calendar.DAY_OF_MONTH, mDayCalendar + 1);

			// updateUserInfo later splits this text on "-", so the format must stay year-month-day
			// joined by dashes.
			surgeryDate.setText(DateTime.getDayOfYearCnFormatWithUniversal(
					calendar));
			// Saves the raw wheel indexes on the view so that reopening the picker restores the
			// previous choice.
			int surgeryIndex[] = { yearWheel.getCurrentItem(),
					monthWheel.getCurrentItem(), dayWheel.getCurrentItem() };
			surgeryDate.setTag(surgeryIndex);
		}

		if (isDone && areaLayout.getVisibility() == View.VISIBLE) {

			if (provinceWheel.getVisibility() == View.VISIBLE) {
				// A province index that differs from the saved one (or a null tag) clears the
				// city, because the old city belongs to another province.
				if (!Integer.valueOf(provinceWheel.getCurrentItem()).equals(
						province.getTag())) {
					city.setText("");
					city.setTag(null);
					cityWheel.setCurrentItem(0);
				}
				// The tag holds an index into both mProvinceResId and provinceList; the city click
				// handler and updateUserInfo read it.
				province.setText(mProvinceResId[provinceWheel.getCurrentItem()]);
				province.setTag(provinceWheel.getCurrentItem());
			} else if (cityWheel.getVisibility() == View.VISIBLE) {
				city.setText(mCityResId[cityWheel.getCurrentItem()]);
				city.setTag(cityWheel.getCurrentItem());
			}
		}
		// Runs for every branch, so the overlay always closes.
		closeDatePicker();
	}

	/**
	 * Shows the overlay and the wheel group for flag; only one group is visible at a time, and
	 * cancelOrDone depends on this to know what to apply.
	 */
	private void openTimePicker(int flag) {
		datePickerLayout.setVisibility(View.VISIBLE);
		maskLayout.setVisibility(View.VISIBLE);

		switch (flag) {
		case SURGERY_WHEEL:
			// Restores the wheels from the saved year, month and day indexes when a date has been
			// chosen before.
			if (surgeryDate.getTag() != null) {
				int[] index = (int[]) surgeryDate.getTag();
				yearWheel.setCurrentItem(index[0]);
				monthWheel.setCurrentItem(index[1]);
				dayWheel.setCurrentItem(index[2]);
			}
			mBirthLayout.setVisibility(View.VISIBLE);
			break;
		case PROVINCE_WHEEL:
			// Province and city share areaLayout, so each case hides the other wheel.
			if (province.getTag() != null) {
				provinceWheel.setCurrentItem((Integer) province.getTag());
			}
			cityWheel.setVisibility(View.GONE);
			provinceWheel.setVisibility(View.VISIBLE);
			areaLayout.setVisibility(View.VISIBLE);
			break;
		case CITY_WHEEL:
			if (city.getTag() != null) {
				cityWheel.setCurrentItem((Integer) city.getTag());
			}
			cityWheel.setVisibility(View.VISIBLE);
			provinceWheel.setVisibility(View.GONE);
			areaLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides both the overlay and the two wheel groups, so the next openTimePicker starts from a
	 * clean state.
	 */
	private void closeDatePicker() {
		datePickerLayout.setVisibility(View.GONE);
		maskLayout.setVisibility(View.GONE);

		mBirthLayout.setVisibility(View.GONE);
		areaLayout.setVisibility(View.GONE);
	}

	/**
	 * Year and month changes can change the month's length, so either change rebuilds the day
	 * wheel.
	 */
	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(View wheel, int oldValue, int newValue) {
			updateDays(yearWheel, monthWheel, dayWheel);
		}
	};

	/**
	 * 根据所选年月计算当月天数并刷新日期滚轮
	 *
	 * @param year
	 * @param month
	 * @param day
	 */
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		// A fresh calendar anchored on today, so the year is worked out as an offset, just as in
		// the done handler.
		Calendar calendar = Calendar.getInstance();
		// Day 1 stops month overflow: on January 31, choosing February would otherwise roll into
		// March and report 31 days.
		calendar.set(Calendar.DATE, 1);
		int y = -mYearCount + 1 + year.getCurrentItem();
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + y);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		// mDayCount has to be set before the DateAdapter below is built, because the day
		// constructor reads it; February 2023 gives 28.
		mDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The calendar passed in is on day 1, so day-wheel index i shows day i + 1.
		dayWheel.setViewAdapter(new DateAdapter(calendar, 2));
	}

	/**
	 * Wheel adapter with two modes: type 0 draws years, months or days from a base calendar, and
	 * type 1 draws entries from an array, as resource ids when flag is true and as plain strings
	 * when it is false.
	 */
	public class DateAdapter extends AbstractWheelAdapter {
		private final int IDX_YEAR = 0;
		private final int IDX_MONTH = 1;
		private final int IDX_DAY = 2;
		public int resArray[] = null;
		public int type = 0;
		private Calendar calendar = null;
		private int count = 0;
		private int resId = 0;
		private int idx = 0;
		private String[] resStrArray = null;
		private boolean flag;

		/**
		 * idx selects year, month or day. The count is read from mYearCount or mDayCount at
		 * construction, so a later change to those needs a new adapter.
		 */
		public DateAdapter(Calendar calendar, int idx) {
			type = 0;
			this.calendar = calendar;
			this.idx = idx;
			switch (idx) {
			case IDX_YEAR:
				count = mYearCount;
				resId = R.string.year;
				break;
			case IDX_MONTH:
				count = 12;
				resId = R.string.month;
				break;
			case IDX_DAY:
				count = mDayCount;
				resId = R.string.day;
				break;
			}
		}

		/**
		 * Array mode backed by string resource ids, which getItem resolves when flag is true.
		 */
		public DateAdapter(int[] res, boolean flag) {
			type = 1;
			resArray = res;
			count = res.length;
			this.flag = flag;
		}

		/**
		 * Array mode backed by ready-made strings, which getItem shows when flag is false.
		 */
		public DateAdapter(String[] res, boolean flag) {
			type = 1;
			resStrArray = res;
			count = res.length;
			this.flag = flag;
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches a holder only for new views; recycled views reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.user_profile_calendar_item, parent, false);
				holder = new ViewHolder();
				holder.tvValue = (TextView) (convertView
						.findViewById(R.id.tvValue));
				// The unit label exists only in calendar mode and is blank for language index 0,
				// where the wheel order already makes each field clear.
				if (type == 0) {
					holder.tvUnit = (TextView) (convertView
							.findViewById(R.id.tvUnit));

					// 语言索引为0时不显示单位
					if (Utils.getLocalLanguageIndex() == 0) {
						holder.tvUnit.setText("");
					} else {
						holder.tvUnit.setText(resId);
					}
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each call works on a clone so that rolling never moves the shared base calendar.
			if (type == 0) {
				Calendar c = (Calendar) calendar.clone();
				switch (idx) {
				case IDX_YEAR:
					// Rolls from the mid-range base year: with base 1962 and mYearCount 125, index
					// 0 gives 1962 - 62 = 1900.
					int year = -mYearCount / 2 + index;
					c.roll(Calendar.YEAR, year);
					holder.tvValue.setText(DateTime.getYearFormat(c));
					break;
				case IDX_MONTH:
					// Adds the difference between the target and the current month, which lands on
					// month index within the same year.
					c.add(Calendar.MONTH, index - c.get(Calendar.MONTH));

					if (Utils.getLocalLanguageIndex() == 0 && DateTime.getMonthFormat(c) != null) {
						holder.tvValue.setText(Utils.getMonthEnByNum(DateTime.getMonthFormat(c)));
					} else {
						holder.tvValue.setText(DateTime.getMonthFormat(c));
					}
					break;
				case IDX_DAY:
					// The base calendar comes in on day 1, so rolling by index gives day index +
					// 1.
					c.roll(Calendar.DATE, index);
					holder.tvValue.setText(DateTime.getDayFormat(c));
					break;
				}
			} else if (type == 1) {
				// flag chooses between resolving resource ids and showing strings as they are.
				if (flag) {
					holder.tvValue.setText(getResources().getString(
							resArray[index]));
				} else {
					holder.tvValue.setText("" + resStrArray[index]);
				}

			}
			return convertView;
		}
	}

	/**
	 * Returning false lets touches on the mask continue to the default handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Caches the value and unit TextViews of one wheel row.
	 */
	public class ViewHolder {
		public TextView tvValue;
		public TextView tvUnit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_province_text:
			closeDatePicker();
			openTimePicker(PROVINCE_WHEEL);
			break;
		case R.id.user_city_text:
			// City choices depend on the province key, so the city picker cannot open until a
			// province has been picked.
			if (province.getTag() == null) {
				Toast.makeText(activity, R.string.select_province_first,
						Toast.LENGTH_SHORT).show();
				break;
			}
			closeDatePicker();
			// Queries the selected province's cities as tag 2; the city picker opens from
			// onDbResult, and only if the result is non-empty.
			dbRequest(2,
					Geography_zh_cnDao.class,
					DBOpType.QUERY,
					new Geography_zh_cnDao().getCity(((Geography_zh_cnEntity) provinceList.get(
							(Integer) province.getTag())).getKey()));
			break;
		case R.id.surgery_history_img3:
			closeDatePicker();
			openTimePicker(SURGERY_WHEEL);
			break;
		// Logs an analytics event, then submits only when every required field and the surgery are
		// filled.
		case R.id.novartis_profile_done:
			MobclickAgent.onEvent(activity, "100009"); //完成按钮
			if (!checkUserInfo()) {
				Toast.makeText(activity, R.string.novartis_welcome_title,
						Toast.LENGTH_SHORT).show();
				break;
			}
			updateUserInfo();
			break;
		}
	}

	/**
	 * Raw rows from the geography queries, in the same order as the name arrays, so their keys can
	 * be found by wheel index.
	 */
	private ArrayList<BaseEntityObject> provinceList;
	private ArrayList<BaseEntityObject> cityList;

	/**
	 * Returns null rather than an empty array for a null or empty list, so callers check for null
	 * before installing an adapter.
	 */
	private String[] getProvinceOrCity(ArrayList<BaseEntityObject> list) {
		String[] strArray = null;
		if (list != null && !list.isEmpty()) {
			strArray = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Geography_zh_cnEntity entity = (Geography_zh_cnEntity) list
						.get(i);
				strArray[i] = entity.getName();
			}
		}
		return strArray;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1000 from the drug detail screen carries edited dose data.
		if (resultCode != 0) {
			if (resultCode == 1000) {
				Intent i = data;
				String doseName = i.getStringExtra("doseName");
				String strength = i.getStringExtra("strength");
				ArrayList<String> schedule = i.getStringArrayListExtra("schedule");
				// Matches reminders by drug name; every reminder with that name gets the new
				// strength and schedule.
				for (DrugRemind drugRemind : drugReminds) {
					if (drugRemind.getDrugName().equals(doseName)) {
						drugRemind.setDoseStrengthWithUnit(strength);
						// The schedule strings are times of day, which getSchedule turns into
						// universal stamps anchored on 2000-01-01.
						drugRemind.setUnit(";" + strength);
						drugRemind.getDoseTimePin().setReferenceStamps(
								getSchedule(schedule));
					}
				}
				// Assumes drugAdapter exists, which initData guarantees only when there was at
				// least one reminder.
				drugAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (null != result) {
			DataPacket<?> dp = (DataPacket<?>) result;
			// Tag 1 is the profile fetch started in onCreate; success stores the profile and
			// builds the UI.
			if (dp.getTag() == 1) {
				GetPatientProfileResponse resp = (GetPatientProfileResponse) dp
						.getResponse();
				if (null != resp) {
					if (resp.isIsSuccess()) {

						profile = resp.getData();
						init();
					}
				}
			} else if (dp.getTag() == 2) {
				UpdatePatientProfileResponse resp = (UpdatePatientProfileResponse) dp
						.getResponse();
				if (null != resp) {
					if (resp.isIsSuccess()) {
						PatientProfile profileNew = resp.getData();
						// Reminders in the updated profile lead to a reminder config save (tag 3)
						// and then login; with none it logs in directly.
						ArrayList<DrugRemind> list = profileNew.getDrugRemind();
						if (list != null && list.size() > 0) {
							initDrugRemindData(list);
						} else {
							login();
						}

						// Saves the updated profile as JSON whichever branch runs.
						SharedPreferencesUtil.setUserHistory(activity,
								profileNew.toJson());
					}
				}
			} else if (dp.getTag() == 3) {
				// Type check before the cast, because this reply is handled only when it is the
				// expected response type.
				if (dp.getResponse() instanceof CreateOrUpdateLogReminderConfigAndUserPreferenceExResponse) {
					CreateOrUpdateLogReminderConfigAndUserPreferenceExResponse resp = (CreateOrUpdateLogReminderConfigAndUserPreferenceExResponse) dp
							.getResponse();
					if (resp.isIsSuccess()) {
						LogReminderConfig data = resp.getData();
						Intent i = new Intent(activity,
								LogReminderService.class);
						// Asks the reminder service to cancel its alarms; the broadcasts that
						// follow tell listeners to reload the reminder table and user preferences.
						i.putExtra("cancelAlarm", true);
						activity.startService(i);

						Intent in = new Intent("com.rennotia.healthcenter.UPDATE_DB");
						in.addCategory("com.rennotia.healthcenter");
						in.putExtra("tableName",
								new String[] { "ReminderConfig" });
						activity.sendBroadcast(in);

						Intent in1 = new Intent("com.rennotia.healthcenter.UPDATE_SP");
						in1.addCategory("com.rennotia.healthcenter");
						in1.putExtra("spName",
								new String[] { "UserPreference" });
						activity.sendBroadcast(in1);

						// The application-wide flag is set before login so that later code can see
						// the reminder config was just saved.
						HCApplication.fromLogReminder = true;
						login();

					}
				}
			} else if (dp.getTag() == 4) {
				LoginByCellphoneExResponse resp = (LoginByCellphoneExResponse) dp
						.getResponse();
				if (resp != null) {
					if (resp.isIsSuccess()) {

						// On success saves the session and user info, plus the credentials and
						// country key taken from the original request.
						LoginInfoEx info = resp.getData();
						SharedPreferencesUtil.setSessionInfo(activity,
								info.getSession());
						SharedPreferencesUtil.setUserInfo(activity,
								info.getUserInfo());

						LoginByCellphoneEx loginEntry = (LoginByCellphoneEx) dp
								.getRequest();
						SharedPreferencesUtil.saveState(activity,
								loginEntry.getLoginIdentity(),
								loginEntry.getPassword());
						SharedPreferencesUtil.saveCountryKey(activity,
								loginEntry.getCountryKey());
						HCApplication.mSessionInfo = new SessionInfo(
								SharedPreferencesUtil.getSessionInfo(activity));
					}
				}
				// Runs whether or not login succeeded: queues the drug reminders and dose logs,
				// then replaces this screen with MainActivity.
				if (drugReminds != null) {
					addUpdateDrug();
				}
				SharedPreferencesUtil.clearUnreadUrls(activity);
				Intent intent = MainActivity.makeIntent(activity);
				startActivity(intent);
				activity.finish();
			}
		}

	}

	/**
	 * Time stamps gathered per recurrence group across every reminder; they are not cleared here,
	 * so each call adds to what earlier calls collected.
	 */
	private ArrayList<String> mScheduleDaily = new ArrayList<>();
	private ArrayList<String> mScheduleSun = new ArrayList<>();
	private ArrayList<String> mScheduleMon = new ArrayList<>();
	private ArrayList<String> mScheduleTue = new ArrayList<>();
	private ArrayList<String> mScheduleWen = new ArrayList<>();
	private ArrayList<String> mScheduleThu = new ArrayList<>();
	private ArrayList<String> mScheduleFri = new ArrayList<>();
	private ArrayList<String> mScheduleSat = new ArrayList<>();

	/**
	 * Splits each reminder's reference stamps into a daily group or per-weekday groups without
	 * duplicates, then sends them as one reminder config.
	 */
	private void initDrugRemindData(ArrayList<DrugRemind> mDrugRemindList) {
		for (int i = 0; i < mDrugRemindList.size(); i++) {
			DrugRemind entity = mDrugRemindList.get(i);
			DoseTimePin pin = entity.getDoseTimePin();
			if (pin.getReferenceStamps() != null
					&& pin.getReferenceStamps().size() > 0) {
				// Reminders with no reference stamps are skipped entirely.
				if (pin.getRecurrence() == RecurrenceType.Everyday.value()) {
					for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
						if (mScheduleDaily == null
								|| mScheduleDaily.size() <= 0
								|| !mScheduleDaily.contains(pin
										.getReferenceStamps().get(j))) {
							System.out.println("stamps----- "
									+ pin.getReferenceStamps().get(j));
							mScheduleDaily.add(pin.getReferenceStamps().get(j));
						}
					}

				} else {
					int option = pin.getRecurrence();
					// After the shift, bits 0 to 6 stand for Sunday to Saturday; recurrence 48 (16
					// + 32) becomes 3, which selects Sunday and Monday.
					option >>= 4;
					boolean[] optSelect = new boolean[7];
					for (int j = 0; j < optSelect.length; j++) {
						optSelect[j] = (option % 2) == 1;
						option /= 2;
					}
					if (optSelect[0]) {
						for (int i0 = 0; i0 < pin.getReferenceStamps().size(); i0++) {
							if (mScheduleSun == null
									|| mScheduleSun.size() <= 0
									|| !mScheduleSun.contains(pin
											.getReferenceStamps().get(i0))) {
								mScheduleSun
										.add(pin.getReferenceStamps().get(i0));
							}
						}
					}
					if (optSelect[1]) {
						for (int i1 = 0; i1 < pin.getReferenceStamps().size(); i1++) {
							if (mScheduleMon == null
									|| mScheduleMon.size() <= 0
									|| !mScheduleMon.contains(pin
											.getReferenceStamps().get(i1))) {
								mScheduleMon
										.add(pin.getReferenceStamps().get(i1));
							}
						}
					}
					if (optSelect[2]) {
						for (int i2 = 0; i2 < pin.getReferenceStamps().size(); i2++) {
							if (mScheduleTue == null
									|| mScheduleTue.size() <= 0
									|| !mScheduleTue.contains(pin
											.getReferenceStamps().get(i2))) {
								mScheduleTue
										.add(pin.getReferenceStamps().get(i2));
							}
						}
					}
					if (optSelect[3]) {
						for (int i3 = 0; i3 < pin.getReferenceStamps().size(); i3++) {
							if (mScheduleWen == null
									|| mScheduleWen.size() <= 0
									|| !mScheduleWen.contains(pin
											.getReferenceStamps().get(i3))) {
								mScheduleWen
										.add(pin.getReferenceStamps().get(i3));
							}
						}
					}
					if (optSelect[4]) {
						for (int i4 = 0; i4 < pin.getReferenceStamps().size(); i4++) {
							if (mScheduleThu == null
									|| mScheduleThu.size() <= 0
									|| !mScheduleThu.contains(pin
											.getReferenceStamps().get(i4))) {
								mScheduleThu
										.add(pin.getReferenceStamps().get(i4));
							}
						}
					}
					if (optSelect[5]) {
						for (int i5 = 0; i5 < pin.getReferenceStamps().size(); i5++) {
							if (mScheduleFri == null
									|| mScheduleFri.size() <= 0
									|| !mScheduleFri.contains(pin
											.getReferenceStamps().get(i5))) {
								mScheduleFri
										.add(pin.getReferenceStamps().get(i5));
							}
						}
					}
					if (optSelect[6]) {
						for (int i6 = 0; i6 < pin.getReferenceStamps().size(); i6++) {
							if (mScheduleSat == null
									|| mScheduleSat.size() <= 0
									|| !mScheduleSat.contains(pin
											.getReferenceStamps().get(i6))) {
								mScheduleSat
										.add(pin.getReferenceStamps().get(i6));
							}
						}
					}
				}
			}

		}
		// Sent once after all reminders have been merged, so a single request carries every group.
		saveReminderEditDetail();
	}

	/**
	 * Builds the dose reminder config for the current user with display and notification switched
	 * on, and posts it as tag 3.
	 */
	private void saveReminderEditDetail() {
		CreateOrUpdateLogReminderConfigAndUserPreferenceEx reminder = new CreateOrUpdateLogReminderConfigAndUserPreferenceEx();
		reminder.setLogType(LogTypes.Dose.value());
		reminder.setUserKey(HCApplication.getInstance().getUserKey());
		reminder.setIsShow(1);
		reminder.setIsNotify(1);

		ArrayList<ScheduledTime> dailys = new ArrayList<ScheduledTime>();
		ScheduledTime daily = new ScheduledTime();
		daily.setStamp(mScheduleDaily);
		// Daily stamps go under recurrence type 3; the weekday groups below use 16, 32 and so on
		// up to 1024 for Sunday through Saturday, the same bits decoded in initDrugRemindData.
		daily.setRecurrenceType(3);
		if (daily.getStamp() != null && daily.getStamp().size() > 0) {
			dailys.add(daily);
		}
		reminder.setDaily(dailys);

		ArrayList<ScheduledTime> scheduleds = new ArrayList<ScheduledTime>();

		ScheduledTime schedule0 = new ScheduledTime();
		schedule0.setStamp(mScheduleSun);
		schedule0.setRecurrenceType(16);

		ScheduledTime schedule1 = new ScheduledTime();
		schedule1.setStamp(mScheduleMon);
		schedule1.setRecurrenceType(32);

		ScheduledTime schedule2 = new ScheduledTime();
		schedule2.setStamp(mScheduleTue);
		schedule2.setRecurrenceType(64);

		ScheduledTime schedule3 = new ScheduledTime();
		schedule3.setStamp(mScheduleWen);
		schedule3.setRecurrenceType(128);

		ScheduledTime schedule4 = new ScheduledTime();
		schedule4.setStamp(mScheduleThu);
		schedule4.setRecurrenceType(256);

		ScheduledTime schedule5 = new ScheduledTime();
		schedule5.setStamp(mScheduleFri);
		schedule5.setRecurrenceType(512);

		ScheduledTime schedule6 = new ScheduledTime();
		schedule6.setStamp(mScheduleSat);
		schedule6.setRecurrenceType(1024);

		// Empty weekday groups are left out, and the remaining groups stay in Sunday-to-Saturday
		// order.
		if (schedule0.getStamp() != null && schedule0.getStamp().size() > 0) {
			scheduleds.add(schedule0);
		}
		if (schedule1.getStamp() != null && schedule1.getStamp().size() > 0) {
			scheduleds.add(schedule1);
		}
		if (schedule2.getStamp() != null && schedule2.getStamp().size() > 0) {
			scheduleds.add(schedule2);
		}
		if (schedule3.getStamp() != null && schedule3.getStamp().size() > 0) {
			scheduleds.add(schedule3);
		}
		if (schedule4.getStamp() != null && schedule4.getStamp().size() > 0) {
			scheduleds.add(schedule4);
		}
		if (schedule5.getStamp() != null && schedule5.getStamp().size() > 0) {
			scheduleds.add(schedule5);
		}
		if (schedule6.getStamp() != null && schedule6.getStamp().size() > 0) {
			scheduleds.add(schedule6);
		}
		reminder.setScheduled(scheduleds);
		postRequestWithTag("HealthService", reminder, 3);
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		// Failed queries are ignored, which leaves the wheels as they were.
		if (sqlResult.isResult()) {
			if (sqlResult.getTag() == 1) {
				// Stores the rows so updateUserInfo and the city query can look up keys by the
				// province index.
				provinceList = sqlResult.getList();
				mProvinceResId = getProvinceOrCity(provinceList);
				if (mProvinceResId != null && mProvinceResId.length > 0) {
					DateAdapter timeAdapter = new DateAdapter(mProvinceResId,
							false);
					provinceWheel.setViewAdapter(timeAdapter);
					provinceWheel.setCyclic(false);
				}
			} else if (sqlResult.getTag() == 2) {
				cityList = sqlResult.getList();
				mCityResId = getProvinceOrCity(cityList);
				if (mCityResId != null && mCityResId.length > 0) {
					DateAdapter timeAdapter = new DateAdapter(mCityResId, false);
					cityWheel.setViewAdapter(timeAdapter);
					cityWheel.setCyclic(false);
					// Opening here, rather than in onClick, means the city wheel appears only once
					// its adapter holds the new province's cities.
					openTimePicker(CITY_WHEEL);
				}
			}
		}
	}

	/**
	 * Turns time-of-day strings into universal stamps by parsing each one on the fixed date
	 * 2000/01/01, the same anchor date addDoseByDrug uses.
	 */
	private ArrayList<String> getSchedule(ArrayList<String> mSchedule) {
		ArrayList<String> schedule = new ArrayList<String>();
		for (int i = 0; i < mSchedule.size(); i++) {
			Date d = DateTime.fromCalendarString("2000/01/01 "
					+ mSchedule.get(i));
			schedule.add(DateTime.toUniversalString(d));
		}
		return schedule;
	}

	/**
	 * Sends every reminder as one create-or-update batch on the sync service, then queues dose
	 * logs for each one.
	 */
	private void addUpdateDrug() {
		ArrayList<CreateOrUpdateDrugRemind> list = new ArrayList<CreateOrUpdateDrugRemind>();
		for (DrugRemind drugRemind : drugReminds) {
			CreateOrUpdateDrugRemind dr = new CreateOrUpdateDrugRemind();
			dr.setKey(drugRemind.getKey());
			dr.setTargetUserKey(HCApplication.getInstance().getUserKey());
			dr.setCreatedBy(drugRemind.getCreatedBy());
			dr.setDrugName(drugRemind.getDrugName());
			dr.setUnit(drugRemind.getUnit());
			dr.setDoseTimePin(drugRemind.getDoseTimePin());

			list.add(dr);
		}
		// Needs mService to be connected by this point, since it is called without a null check.
		mService.addTaskInQueue(list);

		for (CreateOrUpdateDrugRemind create : list) {
			addDoseByDrug(create);
		}

	}

	/**
	 * Queues dose logs for one reminder: a single unscheduled log when it does not recur,
	 * otherwise one scheduled log per remaining time today.
	 */
	private void addDoseByDrug(CreateOrUpdateDrugRemind dr) {

		ArrayList<CreateOrUpdateDoseLogs> list = new ArrayList<CreateOrUpdateDoseLogs>();
		DoseTimePin pin = dr.getDoseTimePin();
		if (pin.getRecurrence() == RecurrenceType.None.value()) {
			CreateOrUpdateDoseLogs dl = addDose(dr, 0, "");
			list.add(dl);
		} else {
			Calendar now = Calendar.getInstance();
			Calendar remind = Calendar.getInstance();
			ArrayList<String> stamp = pin.getReferenceStamps();
			for (int i = 0; i < stamp.size(); i++) {
				remind.setTime(DateTime.fromUniversalString(stamp.get(i)));
				// Moves each stamp's time of day onto today's date so it can be compared with now.
				remind.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH));

				// Times already past are skipped: at 14:00, stamps for 08:00 and 20:00 produce a
				// log only for 20:00.
				if (remind.getTimeInMillis() - now.getTimeInMillis() >= 0) {// 不早于当前时间即可
					// 只保留时分秒
					remind.set(2000, 0, 1, remind.get(Calendar.HOUR_OF_DAY),
							remind.get(Calendar.MINUTE),
							remind.get(Calendar.SECOND));
					CreateOrUpdateDoseLogs dl = addDose(dr, 1,
							DateTime.toUniversalString(remind.getTime()));
					list.add(dl);
				}
			}

		}

		// Nothing is queued when every time today has already passed.
		if (list.size() > 0) {
			mService.addTaskInQueue(list);
		}
	}

	/**
	 * Builds one dose log with a new GUID key, linked to the reminder by its key; schedule 1 marks
	 * a scheduled dose that carries stamp.
	 */
	private CreateOrUpdateDoseLogs addDose(CreateOrUpdateDrugRemind dr,
			int schedule, String stamp) {
		CreateOrUpdateDoseLogs dl = new CreateOrUpdateDoseLogs();
		dl.setKey(Utils.getGUID());
		dl.setDrugRemindKey(dr.getKey());
		// Both device-local stamps copy the created stamp of the newly built log.
		dl.setDeviceLocalCreatedStamp(dl.getCreatedStamp());
		dl.setDeviceLocalLastUpdatedStamp(dl.getCreatedStamp());
		dl.setCreatedBy(dr.getCreatedBy());
		dl.setAmount(dr.getAmount());
		dl.setIsScheduled(schedule);
		if (schedule == 1) {
			dl.setRemindStamp(stamp);
		}
		return dl;
	}

	/**
	 * Every text field must be non-empty and a surgery chosen; the city can only be set once a
	 * province is, so a city implies a province.
	 */
	private boolean checkUserInfo() {

		return (!firstName.getText().toString().isEmpty()
				&& !lastName.getText().toString().isEmpty()
				&& !province.getText().toString().isEmpty()
				&& !city.getText().toString().isEmpty()
				&& !surgeryDate.getText().toString().isEmpty() && surgery != null);
	}

	/**
	 * Builds the profile update from the form and posts it as tag 2. It reads the province and
	 * city tags as indexes, which checkUserInfo's non-empty checks imply are set.
	 */
	private void updateUserInfo() {
		UpdatePatientProfile patientProfile = new UpdatePatientProfile();
		patientProfile.setUserKey(HCApplication.getInstance().getUserKey());
		patientProfile.setProgramKeyList(profile.getProgramKeyList());
		patientProfile.setFirstName(firstName.getText().toString());
		patientProfile.setLastName(lastName.getText().toString());
		// Gender is always sent as 1, not read from any control.
		patientProfile.setGender(1);
		PatientLocation location = new PatientLocation();
		location.setProvince(mProvinceResId[(Integer) province.getTag()]);
		location.setCity(mCityResId[(Integer) city.getTag()]);
		// The same indexes pick the database rows that hold the geography keys sent with the
		// names.
		BaseEntityObject entity = provinceList.get((Integer) province.getTag());
		BaseEntityObject object = cityList.get((Integer) city.getTag());
		location.setGeographyTierKey_Province(((Geography_zh_cnEntity) entity)
				.getKey());
		location.setGeographyTierKey_City(((Geography_zh_cnEntity) object)
				.getKey());
		location.setUserKey(HCApplication.getInstance().getUserKey());
		patientProfile.setPatientLocation(location);

		SurgeryHistory surgeryHistory = new SurgeryHistory();
		surgeryHistory.setSurgery(surgery);

		Calendar cal = Calendar.getInstance();
		String[] ymd = surgeryDate.getText().toString().split("-");
		// Splits "2020-03-15" into 2020, 2, 15 because Calendar months start at 0; the time of day
		// stays at the current time.
		cal.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1,
				Integer.parseInt(ymd[2]));
		Date date = cal.getTime();
		surgeryHistory.setSurgeryDate(DateTime.toUniversalString(date));
		ArrayList<SurgeryHistory> surgeryHistories = new ArrayList<SurgeryHistory>();
		surgeryHistories.add(surgeryHistory);
		patientProfile.setSurgeryHistory(surgeryHistories);
		// Sends the reminders with any edits made through the drug detail screen.
		patientProfile.setDrugRemind(drugReminds);
		postRequestWithTag("HealthService", patientProfile, 2);

	}

	/**
	 * Logs in again with the saved identity and password and posts the request as tag 4; getState
	 * must have returned at least two entries.
	 */
	private void login() {
		// 用户登陆
		String[] state = SharedPreferencesUtil.getState(activity);
		LoginByCellphoneEx login = new LoginByCellphoneEx();
		// The device id sent is the platform's ANDROID_ID value.
		login.setDeviceId(Settings.System.getString(
				activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		login.setClientVersion("3.8.3");
		login.setLoginIdentity(state[0]);
		login.setPassword(state[1]);
		login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		login.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
		login.setCultureCode(Utils.getLocalLanguage());
		// The functional role is sent as the fixed value 18.
		login.setFunctionalRole(18);
		postRequestWithTag("HealthService", login, 4);
	}
}
