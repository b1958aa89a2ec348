/*
 * Shows a patient registration profile screen. It fetches the patient profile from the network and
 * builds the view only after a successful response, filling a doctor card plus surgery history and
 * drug plan lists from intent extras and that profile. One bottom sheet hosts either a
 * year/month/day wheel picker or a province/city wheel picker. Click handlers open the sheet, and
 * the done button writes the chosen value into a text field and keeps the wheel indices in that
 * field's tag so reopening restores them. Province and city names come from database queries whose
 * results arrive in onDbResult: tag 1 for provinces and tag 2 for the chosen province's cities.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.DrugPlanListViewAdapter;
import com.rennotia.healthcenter.adapter.SurgeryListViewAdapter;
import com.rennotia.healthcenter.db.dao.Geography_zh_cnDao;
import com.rennotia.healthcenter.db.entity.Geography_zh_cnEntity;
import com.rennotia.healthcenter.db.entity.SurgeryEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.ui.CircleImageView;
import com.rennotia.healthcenter.ui.ListViewForScrollView;
import com.rennotia.healthcenter.ui.wheel.OnWheelChangedListener;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the province, city and date fields, and as the touch listener
 * of the mask behind the picker.
 */
public class NovartisRegisterProfileActivity extends BaseCommonActivity implements View.OnClickListener, View.OnTouchListener {

	private CircleImageView doctorIcon;
	private TextView doctorName;
	private TextView jobTitle;
	private TextView doctorDepart;
	private TextView hospitalAddress;
	private TextView doctorTips;
	private ImageView doctorVerifyImg;
	private TextView province;
	private TextView city;
	private TextView surgeryDate;
	private ListViewForScrollView surgeryListView;
	private ListViewForScrollView drugListView;

	// calendar
	private RelativeLayout maskLayout = null;
	private RelativeLayout datePickerLayout = null;
	private TextView calCancel = null;
	private TextView calDone = null;

	// time input
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dayWheel = null;
	private Calendar mCalendar = Calendar.getInstance();
	private final int mMonthCount = 12;
	/**
	 * updateDays overwrites this with the real length of the selected month before it builds each
	 * day adapter.
	 */
	private int mDayCount = 31;
	/**
	 * Number of selectable years, 1900 through the current year inclusive; set in initCalendar and
	 * used by every year index conversion.
	 */
	private int mYearCount;
	/**
	 * Year offset from the current year for the last confirmed date: wheel item mYearCount - 1
	 * gives 0, and item 0 gives 1900 minus the current year.
	 */
	private int mYearCalendar = 0;
	private int mMonthCalendar = 0;
	private int mDayCalendar = 0;
	/**
	 * Filled in initRes in descending order, from the current year down to 1900.
	 */
	private int[] mYear = null;
	private final int YEAR_START = 1900;
	/**
	 * Province names in the same order as provinceList, so a province wheel index also indexes
	 * provinceList to find the province key.
	 */
	private String[] mProvinceResId = null;
	private String[] mCityResId = null;
	private LinearLayout mBirthLayout;
	private LinearLayout areaLayout;
	private WheelView provinceWheel;
	private WheelView cityWheel;

	private LoginInfoEx info;
	private ArrayList<SurgeryEntity> surgeryList;
	private DrugPlanListViewAdapter drugAdapter;
	private SurgeryListViewAdapter surgeryAdapter;
	private PatientProfile profile;

	/**
	 * Values passed to openTimePicker to choose which wheel the shared picker shows.
	 */
	private final int SURGERY_WHEEL = 1;
	private final int PROVINCE_WHEEL = 2;
	private final int CITY_WHEEL = 3;
	
	private ArrayList<BaseEntityObject> provinceList;
	private ArrayList<BaseEntityObject> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novartis_profile);
		if (getIntent() != null) {
			info = (LoginInfoEx) getIntent().getSerializableExtra("info");
			surgeryList = (ArrayList<SurgeryEntity>) getIntent().getSerializableExtra("surgeryList"); 
		}
		GetPatientProfile getProfile = new GetPatientProfile();
		getProfile.setUserKey(HCApplication.getInstance().getUserKey());
		postRequestWithTag("HealthService", getProfile, 1);
	}

	/**
	 * init must run only after profile is set, because initData reads it. initLayout must come
	 * before initData, which writes into the views it finds.
	 */
	private void init() {
		initRes();

		initTitleBar();

		initCalendar();

		initLayout();

		initData();
	}

	private void initRes() {
		// Starts the province query tagged 1; onDbResult handles its result later.
		dbRequest(1, Geography_zh_cnDao.class, DBOpType.QUERY, new Geography_zh_cnDao().getProvince());

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// With current year Y, the array holds Y - 1899 entries: index 0 holds Y and the last
		// index holds 1900.
		mYear = new int[year - YEAR_START + 1];

		for (int i = 0; i < mYear.length; i++) {
			mYear[i] = (int) (year - i);
		}
	}

	private void initTitleBar() {
		setTitle(R.string.novartis_welcome_title);
		setLeftMenuButton(R.drawable.textview_back);
		hideRightMenuButton(true);
	}

	private void initCalendar() {
		mYearCount = mCalendar.get(Calendar.YEAR) - YEAR_START + 1;
		// mYearCount is Y - 1899, and the year set here works out to 1900 + mYearCount / 2, the
		// centre of the range. DateAdapter rolls from this centre so that item i shows year 1900 +
		// i; with 125 years the centre is 1900 + 62.
		mCalendar.set(Calendar.YEAR, (mCalendar.get(Calendar.YEAR) + 1) - mYearCount + mYearCount / 2);

		maskLayout = (RelativeLayout) findViewById(R.id.maskLayout);
		// onTouch returns false, so this listener does not consume the mask's touches.
		maskLayout.setOnTouchListener(this);
		datePickerLayout = (RelativeLayout) findViewById(R.id.datePickerLayout);
		calCancel = (TextView) findViewById(R.id.calCancel);
		calCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				cancelOrDone(false);
			}
		});
		calDone = (TextView) findViewById(R.id.calDone);
		calDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Builds the selected date the same way cancelOrDone does. The day is set to 1
				// first so that changing the year and month cannot overflow into the next month,
				// e.g. when today is the 31st and February is chosen.
				Calendar calendar = (Calendar) Calendar.getInstance().clone();
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				mYearCalendar = -mYearCount + 1 + yearWheel.getCurrentItem();
				mMonthCalendar = monthWheel.getCurrentItem();
				mDayCalendar = dayWheel.getCurrentItem();
				calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + mYearCalendar);
				calendar.set(Calendar.MONTH, mMonthCalendar);
				calendar.set(Calendar.DATE, mDayCalendar + 1);

				Calendar dc = Calendar.getInstance(Locale.getDefault());
				// Formatting and reparsing with a date-only pattern drops the time of day, so
				// today and the chosen date compare by calendar day only.
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = null;
				Date d2 = null;
				try {
					d1 = sd.parse(sd.format(dc.getTime()));
					d2 = sd.parse(sd.format(calendar.getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Date.compareTo yields 1 only when the chosen day is after today. A future date
				// in the date picker shows a reminder and leaves the picker open; anything else is
				// confirmed.
				int flag = d2.compareTo(d1);
				if (flag == 1 && mBirthLayout.getVisibility() == View.VISIBLE) {
					showToast(R.string.reminder);
				} else {
					cancelOrDone(true);
				}
			}
		});

		// Both pickers are built once here; closeDatePicker and openTimePicker later only toggle
		// their visibility.
		initBirthWheel();
		initAreaWheel();
	}

	private void initLayout() {
		doctorIcon = (CircleImageView) findViewById(R.id.doctor_icon);
		doctorName = (TextView) findViewById(R.id.doctorName);
		jobTitle = (TextView) findViewById(R.id.doctorTittle);
		doctorDepart = (TextView) findViewById(R.id.doctor_depart);
		hospitalAddress = (TextView) findViewById(R.id.doctor_hospital);
		doctorTips = (TextView) findViewById(R.id.tvWords);
		doctorVerifyImg = (ImageView) findViewById(R.id.doctorVerifyImg);
		
		province = (TextView) findViewById(R.id.user_province_text);
		city = (TextView) findViewById(R.id.user_city_text);
		surgeryDate = (TextView) findViewById(R.id.surgery_history_img3);
		surgeryListView = (ListViewForScrollView) findViewById(R.id.surgery_history_list);
		drugListView = (ListViewForScrollView) findViewById(R.id.drug_plan_list);
		
		setViewClick();
	}
	
	private void setViewClick() {
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		surgeryDate.setOnClickListener(this);
	}

	/**
	 * info comes from the intent extra and profile from onResult. The surgery and drug lists get
	 * adapters only when they have entries; otherwise the list views stay empty.
	 */
	private void initData() {
		DoctorProfile doctorProfile = info.getDoctorProfile();
		initDoctorInfo(doctorProfile);
		if (surgeryList != null && surgeryList.size() > 0) {
			surgeryAdapter = new SurgeryListViewAdapter(NovartisRegisterProfileActivity.this, surgeryList);
			surgeryListView.setAdapter(surgeryAdapter);
		}

		if (profile.getDrugRemind() != null && profile.getDrugRemind().size() > 0) {
			drugAdapter = new DrugPlanListViewAdapter(NovartisRegisterProfileActivity.this, profile.getDrugRemind());
			drugListView.setAdapter(drugAdapter);
		}
	}

	private void initDoctorInfo(DoctorProfile doctorProfile) {
		if (doctorProfile != null) {
			// The placeholder drawable depends on the stored user's gender, where 0 picks the
			// female image; the avatar URL is the base URL plus the doctor's path.
			loadBitmap(doctorIcon, Protocols.BaseUrl + doctorProfile.getAvatarURL(), SharedPreferencesUtil.getUserInfo(NovartisRegisterProfileActivity.this).getGender() == 0 ? R.drawable.female
					: R.drawable.male);
			
			// Null name parts count as empty. First and middle names join with no gap and only the
			// last name gets a leading space, so first A, middle null and last B give "A B".
			String name = "";
			name += doctorProfile.getFirstName() == null ? "" : doctorProfile.getFirstName();
			name += doctorProfile.getMiddleName() == null ? "" : doctorProfile.getMiddleName();
			name += doctorProfile.getLastName() == null ? "" : (" " + doctorProfile.getLastName());
			doctorName.setText(name);

			String departmentName = "";
			if (doctorProfile.getDepartment() != null) {
				// Department and hospital are maps, and the value under the key is cast to String.
				departmentName = (String) doctorProfile.getDepartment().get("DisplayName");
			}
			// An empty title hides the view, but the text is still set afterwards.
			if(TextUtils.isEmpty(doctorProfile.getJobTitle())){
				jobTitle.setVisibility(View.GONE);
			}
			jobTitle.setText(doctorProfile.getJobTitle());
			doctorDepart.setText(departmentName);
			
			String address = "";
			if (doctorProfile.getHospital() != null) {
				address = (String) doctorProfile.getHospital().get("Address");
			}
			hospitalAddress.setText(address);

			// The verify badge appears only when the doctor has at least one program; nothing here
			// hides it again.
			if (doctorProfile.getProgramList() != null && doctorProfile.getProgramList().size() > 0) {
				doctorVerifyImg.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initBirthWheel() {
		mBirthLayout = (LinearLayout) findViewById(R.id.birthPicker);
		yearWheel = (WheelView) findViewById(R.id.yearWheel);
		monthWheel = (WheelView) findViewById(R.id.monthWheel);
		dayWheel = (WheelView) findViewById(R.id.dayWheel);
		// The wheel order depends on the language: index 0 shows month, day, year
		if (Utils.getLocalLanguageIndex() == 0) {
			mBirthLayout.removeAllViews();
			mBirthLayout.addView(monthWheel);
			mBirthLayout.addView(dayWheel);
			mBirthLayout.addView(yearWheel);
		}

		// month
		DateAdapter mMonthAdapter = new DateAdapter(mCalendar, 1);
		monthWheel.setViewAdapter(mMonthAdapter);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addChangingListener(listener);
		// The month wheel starts at its first item and the year wheel at its last item, which is
		// the current year; updateDays then builds the day wheel for that month.
		monthWheel.setCurrentItem(0);

		// year
		DateAdapter mYearAdapter = new DateAdapter(mCalendar, 0);
		yearWheel.setViewAdapter(mYearAdapter);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		yearWheel.addChangingListener(listener);
		yearWheel.setCurrentItem(mYearCount - 1);

		updateDays(yearWheel, monthWheel, dayWheel);
	}

	private void initAreaWheel() {
		areaLayout = (LinearLayout) findViewById(R.id.areaPicker);
		provinceWheel = (WheelView) findViewById(R.id.provinceWheel);
		cityWheel = (WheelView) findViewById(R.id.cityWheel);
		provinceWheel.setCurrentItem(0);
		cityWheel.setCurrentItem(0);
		
		// Sets the province adapter here only if onDbResult has already filled the names;
		// otherwise onDbResult sets it when the query returns.
		if (mProvinceResId != null && mProvinceResId.length > 0) {
			DateAdapter timeAdapter = new DateAdapter(mProvinceResId, false);
			provinceWheel.setViewAdapter(timeAdapter);
			provinceWheel.setCyclic(false);
		}
	}
	
	/**
	 * With isDone false it only closes the picker. With true it writes whichever picker is visible
	 * into its field, and in both cases it closes the picker.
	 */
	private void cancelOrDone(boolean isDone) {
		if (isDone) {
			if (mBirthLayout.getVisibility() == View.VISIBLE) {
				Calendar calendar = (Calendar) Calendar.getInstance().clone();
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				mYearCalendar = -mYearCount + 1 + yearWheel.getCurrentItem();
				mMonthCalendar = monthWheel.getCurrentItem();
				mDayCalendar = dayWheel.getCurrentItem();
				calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + mYearCalendar);
				calendar.set(Calendar.MONTH, mMonthCalendar);
				calendar.set(Calendar.DATE, mDayCalendar + 1);
				
				surgeryDate.setText(DateTime.getDayOfYearCnFormatWithUniversal(calendar));
				// Stores the raw wheel indices (year, month, day) as the field's tag so
				// openTimePicker can restore them.
				int[] surgeryIndex = {yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem()};
				surgeryDate.setTag(surgeryIndex);
			}
			
			if (areaLayout.getVisibility() == View.VISIBLE) {
				if (provinceWheel.getVisibility() == View.VISIBLE) {
					// The tag holds the previous province index, and an Integer tag equals the
					// boxed current item only when the indices match. Picking a different province
					// clears the city, since the city belonged to the old province.
					if (province.getTag() != null && !province.getTag().equals(provinceWheel.getCurrentItem())) {
						city.setText("");
						city.setTag(null);
					}
					// The visible wheel inside the area picker decides whether the province or the
					// city is updated, because openTimePicker shows exactly one of them.
					province.setText(mProvinceResId[provinceWheel.getCurrentItem()]);
					province.setTag(provinceWheel.getCurrentItem());
				} else if (cityWheel.getVisibility() == View.VISIBLE) {
					city.setText(mCityResId[cityWheel.getCurrentItem()]);
					city.setTag(cityWheel.getCurrentItem());
				}
			}
		}
		closeDatePicker();
	}

	/**
	 * Shows the sheet and mask, restores the saved selection from the target field's tag, and
	 * makes only the matching picker visible. Callers close any open picker first, so the birth
	 * and area pickers never show together.
	 */
	private void openTimePicker(int flag) {
		datePickerLayout.setVisibility(View.VISIBLE);
		maskLayout.setVisibility(View.VISIBLE);
		
		switch (flag) {
			case SURGERY_WHEEL:
				if (surgeryDate.getTag() != null) {
					int[] index = (int[])surgeryDate.getTag();
					yearWheel.setCurrentItem(index[0]);
					monthWheel.setCurrentItem(index[1]);
					dayWheel.setCurrentItem(index[2]);
				}
				
				mBirthLayout.setVisibility(View.VISIBLE);
				break;
			case PROVINCE_WHEEL:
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
		}
	}

	/**
	 * Returning false leaves the touch unhandled by this listener, so it still reaches the mask's
	 * own handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private void closeDatePicker() {
		datePickerLayout.setVisibility(View.GONE);
		maskLayout.setVisibility(View.GONE);
		mBirthLayout.setVisibility(View.GONE);
		areaLayout.setVisibility(View.GONE);
	}

	/**
	 * Serves wheel items in two modes. Type 0 builds year, month or day labels from a calendar;
	 * type 1 shows a list, using string resource ids when flag is true and plain strings
	 * otherwise.
	 */
	public class DateAdapter extends AbstractWheelAdapter {
		private Calendar calendar = null;
		private int count = 0;
		public int type = 0;
		private int resId = 0;
		private int idx = 0;
		private final int IDX_YEAR = 0;
		private final int IDX_MONTH = 1;
		private final int IDX_DAY = 2;
		public int[] resArray = null;
		private String[] resStrArray = null;
		
		private boolean flag;

		/**
		 * idx 0, 1 and 2 take their item count from mYearCount, mMonthCount and mDayCount at
		 * construction time, so a day adapter must be built after mDayCount is updated.
		 */
		public DateAdapter(Calendar calendar, int idx) {
			this.type = 0;
			this.calendar = calendar;
			this.idx = idx;
			switch (idx) {
			case IDX_YEAR:
				count = mYearCount;
				resId = R.string.year;
				break;
			case IDX_MONTH:
				count = mMonthCount;
				resId = R.string.month;
				break;
			case IDX_DAY:
				count = mDayCount;
				resId = R.string.day;
				break;
			}
		}
		public DateAdapter(int[] res, boolean flag) {
			this.type = 1;
			this.resArray = res;
			this.count = res.length;
			this.flag = flag;
		}
		
		public DateAdapter(String[] res, boolean flag) {
			this.type = 1;
			this.resStrArray = res;
			this.count = res.length;
			this.flag = flag;
		}
		
		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused through a ViewHolder tag. The unit label is set
			// only at inflation: empty when the language index is 0, otherwise the year, month or
			// day string.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.user_profile_calendar_item, parent, false);

				holder = new ViewHolder();
				holder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
				if (type == 0) {
					holder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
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
			if (type == 0) {
				Calendar c = (Calendar) calendar.clone();
				switch (idx) {
				case IDX_YEAR:
					// Rolling the centred year by index - mYearCount / 2 gives year 1900 + index.
					int year = -mYearCount / 2 + index;
					c.roll(Calendar.YEAR, year);
					holder.tvValue.setText(DateTime.getYearFormat(c));
					break;
				case IDX_MONTH:
					// Adding index minus the current month moves the clone to month index within
					// the same year.
					c.add(Calendar.MONTH, index - c.get(Calendar.MONTH));
					// Under language index 0 the month number is shown through
					// Utils.getMonthEnByNum.
					if (Utils.getLocalLanguageIndex() == 0 && DateTime.getMonthFormat(c) != null) {
						holder.tvValue.setText(Utils.getMonthEnByNum(DateTime.getMonthFormat(c)));
					} else {
						holder.tvValue.setText(DateTime.getMonthFormat(c));
					}
					break;
				case IDX_DAY:
					// The day calendar starts on day 1, so rolling by index shows day index + 1.
					c.roll(Calendar.DAY_OF_MONTH, index);
					holder.tvValue.setText(DateTime.getDayFormat(c));
					break;
				}
			} else if (type == 1) {
				if (flag) {
					holder.tvValue.setText(getResources().getString(resArray[index]));
				} else {
					holder.tvValue.setText(""+resStrArray[index]);
				}
			}
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView tvValue;
		public TextView tvUnit;
	}

	/**
	 * Attached to the year and month wheels, so changing either one rebuilds the day wheel for the
	 * new month length.
	 */
	private OnWheelChangedListener listener = new OnWheelChangedListener() {

		@Override
		public void onChanged(View wheel, int oldValue, int newValue) {
			updateDays(yearWheel, monthWheel, dayWheel);
		}
	};

	// 更新天数
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		// Derives the month length: in a leap year, month item 1 (February) gives 29 days, so the
		// new day adapter gets 29 items. Setting the day to 1 first keeps the month from
		// overflowing when today's date is past that month's end.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int y = -mYearCount + 1 + year.getCurrentItem();
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + y);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		mDayCount = calendar.getActualMaximum(Calendar.DATE);
		dayWheel.setViewAdapter(new DateAdapter(calendar, 2));
	}
	
	/**
	 * Returns null for a null or empty list; otherwise each entry is cast to Geography_zh_cnEntity
	 * and its name is taken in list order.
	 */
	private String[] getProvinceOrCity(ArrayList<BaseEntityObject> list) {
		String[] strArray = null;
		if (list != null && !list.isEmpty()) {
			strArray = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Geography_zh_cnEntity entity = (Geography_zh_cnEntity)list.get(i);
				strArray[i] = entity.getName();
			}
		}
		return strArray;
	}
	
	@Override
	protected void leftMenuClick() {
		finish();
		overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			// Each branch closes any open picker before opening another one.
			case R.id.surgery_history_img3:
				closeDatePicker();
				openTimePicker(SURGERY_WHEEL);
				break;
			case R.id.user_province_text:
				closeDatePicker();
				openTimePicker(PROVINCE_WHEEL);
				break;
			case R.id.user_city_text:
				// A city can be picked only after a province. The province tag indexes
				// provinceList to get the key for the city query tagged 2, and the picker opens
				// when that query returns.
				if (province.getTag() == null) {
					Toast.makeText(NovartisRegisterProfileActivity.this, R.string.select_province_first, Toast.LENGTH_SHORT).show();
					break;
				}
				closeDatePicker();
				Class c = Geography_zh_cnDao.class;
				String provinceKey = ((Geography_zh_cnEntity)provinceList.get((Integer)province.getTag())).getKey();
				dbRequest(2, c, DBOpType.QUERY, new Geography_zh_cnDao().getCity(provinceKey));
				break;

		}
	}
	
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		
		if(result != null) {
			@SuppressWarnings("rawtypes")
			DataPacket dp = (DataPacket) result;

			// Only tag 1, the profile request from onCreate, is handled here. init runs once the
			// response reports success; a failed or missing response leaves the screen unbuilt.
			if (dp.getTag() == 1) {
				GetPatientProfileResponse resp = (GetPatientProfileResponse) dp.getResponse();

				if (resp != null && resp.isIsSuccess()) {
					profile = resp.getData();
					init();
				}
			}
		}
	}
	
	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		
		// Tag 1 carries provinces from initRes, and tag 2 carries cities from the city click.
		if (sqlResult.isResult()) {
			if (sqlResult.getTag() == 1) {
				provinceList = sqlResult.getList();
				mProvinceResId = getProvinceOrCity(provinceList);
				if (mProvinceResId != null && mProvinceResId.length > 0) {
					DateAdapter timeAdapter = new DateAdapter(mProvinceResId, false);
					provinceWheel.setViewAdapter(timeAdapter);
					provinceWheel.setCyclic(false);
				}
			} else if (sqlResult.getTag() == 2) {
				cityList = sqlResult.getList();
				mCityResId = getProvinceOrCity(cityList);
				
				// The city picker opens only when the chosen province has cities; an empty result
				// leaves it closed.
				if (mCityResId != null && mCityResId.length > 0) {
					DateAdapter timeAdapter = new DateAdapter(mCityResId, false);
					cityWheel.setViewAdapter(timeAdapter);
					cityWheel.setCyclic(false);
					openTimePicker(CITY_WHEEL);
				}
			} 
		}
	}
}
