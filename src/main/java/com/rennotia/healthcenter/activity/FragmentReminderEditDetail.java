/*
 * Edits the reminder times for one log type: one list of daily times, a separate list for each
 * weekday, and a notify switch, then sends them to the server. onCreate reads the LogReminderData
 * from the arguments and queries stored reminder configs. onDbResult copies the matching config's
 * daily and weekly ScheduledTime entries and only then calls init, which turns their stamps into
 * hour-and-minute text lists and builds the views. The time picker adds to those text lists,
 * chosen by the from and index fields, and triggerSchedule redraws the rows. Saving turns the
 * lists back into stamps and posts one request; a successful response restarts the reminder
 * service and broadcasts a database update.
 */
package com.rennotia.healthcenter.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.LogReminderConfigDao;
import com.rennotia.healthcenter.db.entity.LogReminderConfigEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseLeadingCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.LogReminderData;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthcenter.net.bean.health.model.LeadingMgr;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.model.ScheduledTime;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateLogReminderConfigResponse;
import com.rennotia.healthcenter.service.LogReminderService;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.NumericWheelAdapter;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Common;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FragmentReminderEditDetail extends BaseLeadingCompatFragment implements View.OnClickListener {

	/**
	 * Bundle key under which makeArguments stores the LogReminderData that onCreate reads back.
	 */
	private static final String LOG_REMINDER_DATA = "LogReminderData";

	private CompoundButton switchernot;
	private ScrollView mScrollView;

	private TextView tv_dailyrepeat;
	private TextView tv_scheduledrepeat;

	private LinearLayout ll_daily;
	private LinearLayout ll_scheduled;

	private TextView tv_freqtimes;
	private LinearLayout scheduleLayout;
	private View iv_addtimeicon;

	/**
	 * Weekday lists keyed "0" (Sunday) to "6" (Saturday). The values are the same list objects as
	 * mScheduleSun to mScheduleSat, so removing through the map also changes those fields. A day
	 * has no key until it gets a stored or picked time.
	 */
	HashMap<String, ArrayList<String>> hashMap = new HashMap<String, ArrayList<String>>();

	private RelativeLayout mPickerLayout;
	private WheelView firstWheel;
	private WheelView secondWheel;
	private TextView calCancel;
	private TextView calDone;
	/**
	 * Weekday the picker adds to, 0 to 6. A weekday row's add button sets it before the picker
	 * opens, so the value initSchedule leaves here is never used for adding.
	 */
	private int index;
	/**
	 * Filled in onDbResult from the stored config of this log type; read only once, by
	 * initSchedule.
	 */
	ArrayList<ScheduledTime> dailytimes = new ArrayList<ScheduledTime>();
	ArrayList<ScheduledTime> scheduletimes = new ArrayList<ScheduledTime>();
	/**
	 * Replaced by the argument in onCreate when one is given; its key is updated after a
	 * successful save.
	 */
	LogReminderData log = new LogReminderData();
	/**
	 * One request object kept for the fragment's life; each save overwrites all of the fields it
	 * sends.
	 */
	CreateOrUpdateLogReminderConfig reminder = new CreateOrUpdateLogReminderConfig();
	/**
	 * 1 means the daily panel is chosen, 0 the weekly one. It starts from the argument and is
	 * changed by the two repeat buttons.
	 */
	private int IsDaily;

	private RelativeLayout rl_top = null;
	private Rect mLeadingRect = new Rect(0, 0, 0, 0);

	/**
	 * Wraps the reminder as a Serializable so that onCreate can restore it from getArguments.
	 */
	public static Bundle makeArguments(LogReminderData log) {
		Bundle args = new Bundle();
		args.putSerializable(LOG_REMINDER_DATA, log);
		return args;
	}

	public FragmentReminderEditDetail makeFragment(LogReminderData log) {
		FragmentReminderEditDetail fragment = new FragmentReminderEditDetail();
		fragment.setArguments(makeArguments(log));
		return fragment;
	}

	/**
	 * Times held as text. The picker adds zero-padded "HH:mm" values and sorts the list, and for
	 * that format text order is time order, e.g. "09:05" sorts before "14:30".
	 */
	private ArrayList<String> mScheduleDaily = new ArrayList<String>();
	private ArrayList<String> mScheduleSun = new ArrayList<String>();
	private ArrayList<String> mScheduleMon = new ArrayList<String>();
	private ArrayList<String> mScheduleTue = new ArrayList<String>();
	private ArrayList<String> mScheduleWen = new ArrayList<String>();
	private ArrayList<String> mScheduleThu = new ArrayList<String>();
	private ArrayList<String> mScheduleFri = new ArrayList<String>();
	private ArrayList<String> mScheduleSat = new ArrayList<String>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.reminder_edit_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without arguments, log stays the empty default object and IsDaily stays 0.
		Bundle args = getArguments();
		if (args != null) {
			log = (LogReminderData) args.getSerializable(LOG_REMINDER_DATA);
			IsDaily = log.getIsDaily();
		}
		super.onCreate(savedInstanceState);
		LogReminderConfigDao dao = new LogReminderConfigDao();
		// Tag 0 marks this query; onDbResult handles that tag by loading the schedule and building
		// the screen, so no view is set up until the query returns.
		dbRequest(0, LogReminderConfigDao.class, DBOpType.QUERY, dao.query());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves the save item as the only entry this fragment adds.
		if (menu != null) {
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_save, menu);
		menu_save = menu != null ? menu.findItem(R.id.save) : null;
		if (menu_save != null) {
			menu_save.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	private MenuItem menu_save;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		final int id = item.getItemId();
		switch (id) {
		// The save item builds and posts the request; every other item goes to the base class.
		case R.id.save:
			saveDrugReminder();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		rl_top = (RelativeLayout)rootView.findViewById(R.id.rl_top);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Title is the log's title followed by the reminder label, set again each time the
		// fragment resumes.
		setTitle(log.getTitle() + " " + res.getString(R.string.care_plan_reminder_log));
	}

	/**
	 * 初始化资源
	 */
	private void init() {
		// initResources must come first because initDataScheduled loops over mWeekday.
		// initSchedule must run before initView because initView's triggerSchedule calls draw the
		// lists it fills.
		initResources();
		initSchedule();
		initView();
		int idx = 2;
		// Runs once per stored flag 2: the first time, it adds a pre-draw listener that measures
		// rl_top unconstrained before each draw and then sets the flag.
		if(!LeadingMgr.getLeadingInfo(activity, idx)) {
			rl_top.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			    @Override
			    public boolean onPreDraw() {
			        rl_top.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
			                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			        return true;
			    }
			});
			LeadingMgr.setLeadingInfo(activity, idx);
		}
	}

	private String[] mWeekday = null;

	private void initResources() {
		mWeekday = res.getStringArray(R.array.weekday);
	}

	private void initSchedule() {
		// Each stored daily stamp is parsed and rendered as hour-and-minute text. These entries
		// are appended unsorted; only later picker additions sort the list.
		for (int i = 0; i < dailytimes.size(); i++) {
			if (dailytimes.get(i).getStamp() != null && dailytimes.get(i).getStamp().size() > 0) {
				ArrayList<String> s = dailytimes.get(i).getStamp();
				for (int j = 0; j < s.size(); j++) {
					Calendar calnow = Calendar.getInstance();
					calnow.setTime(DateTime.fromUniversalString(dailytimes.get(i).getStamp().get(j)));
					String nows = DateTime.toUniversalString(calnow.getTime());
					String nowmin = DateTime.getHourAndMinuteFormat(nows);
					mScheduleDaily.add(nowmin);
				}
			}
		}

		// Each weekly entry goes to the list for its recurrence type, and that list is registered
		// under its day key. Several entries of one type append to the same list; any other type
		// is ignored.
		for (int i = 0; i < scheduletimes.size(); i++) {
			if (scheduletimes.get(i).getRecurrenceType() == RecurrenceType.EverySunday.value()) {
				if (scheduletimes.get(i).getStamp() != null && scheduletimes.get(i).getStamp().size() > 0) {
					for (int j = 0; j < scheduletimes.get(i).getStamp().size(); j++) {
						Calendar calnow = Calendar.getInstance();
						calnow.setTime(DateTime.fromUniversalString(scheduletimes.get(i).getStamp().get(j)));
						String nows = DateTime.toUniversalString(calnow.getTime());
						String nowmin = DateTime.getHourAndMinuteFormat(nows);
						mScheduleSun.add(nowmin);
					}
				}
				Collections.sort(mScheduleSun);
				index = 0;
				hashMap.put("0", mScheduleSun);
			} else if (scheduletimes.get(i).getRecurrenceType() == RecurrenceType.EveryMonday.value()) {
				if (scheduletimes.get(i).getStamp() != null && scheduletimes.get(i).getStamp().size() > 0) {
					for (int j = 0; j < scheduletimes.get(i).getStamp().size(); j++) {
						Calendar calnow = Calendar.getInstance();
						calnow.setTime(DateTime.fromUniversalString(scheduletimes.get(i).getStamp().get(j)));
						String nows = DateTime.toUniversalString(calnow.getTime());
						String nowmin = DateTime.getHourAndMinuteFormat(nows);
						mScheduleMon.add(nowmin);
					}
				}
				Collections.sort(mScheduleMon);
				index = 1;
				hashMap.put("1", mScheduleMon);
			} else if (scheduletimes.get(i).getRecurrenceType() == RecurrenceType.EveryTuesday.value()) {
				if (scheduletimes.get(i).getStamp() != null && scheduletimes.get(i).getStamp().size() > 0) {
					for (int j = 0; j < scheduletimes.get(i).getStamp().size(); j++) {
						Calendar calnow = Calendar.getInstance();
						calnow.setTime(DateTime.fromUniversalString(scheduletimes.get(i).getStamp().get(j)));
						String nows = DateTime.toUniversalString(calnow.getTime());
						String nowmin = DateTime.getHourAndMinuteFormat(nows);
						mScheduleTue.add(nowmin);
					}
				}
				Collections.sort(mScheduleTue);
				index = 2;
				hashMap.put("2", mScheduleTue);
			} else if (scheduletimes.get(i).getRecurrenceType() == RecurrenceType.EveryWednesday.value()) {
				if (scheduletimes.get(i).getStamp() != null && scheduletimes.get(i).getStamp().size() > 0) {
					for (int j = 0; j < scheduletimes.get(i).getStamp().size(); j++) {
						Calendar calnow = Calendar.getInstance();
						calnow.setTime(DateTime.fromUniversalString(scheduletimes.get(i).getStamp().get(j)));
						String nows = DateTime.toUniversalString(calnow.getTime());
						String nowmin = DateTime.getHourAndMinuteFormat(nows);
						mScheduleWen.add(nowmin);
					}
				}
				Collections.sort(mScheduleWen);
				index = 3;
				hashMap.put("3", mScheduleWen);
			} else if (scheduletimes.get(i).getRecurrenceType() == RecurrenceType.EveryThursday.value()) {
				if (scheduletimes.get(i).getStamp() != null && scheduletimes.get(i).getStamp().size() > 0) {
					for (int j = 0; j < scheduletimes.get(i).getStamp().size(); j++) {
						Calendar calnow = Calendar.getInstance();
						calnow.setTime(DateTime.fromUniversalString(scheduletimes.get(i).getStamp().get(j)));
						String nows = DateTime.toUniversalString(calnow.getTime());
						String nowmin = DateTime.getHourAndMinuteFormat(nows);
						mScheduleThu.add(nowmin);
					}
				}
				Collections.sort(mScheduleThu);
				index = 4;
				hashMap.put("4", mScheduleThu);
			} else if (scheduletimes.get(i).getRecurrenceType() == RecurrenceType.EveryFriday.value()) {
				if (scheduletimes.get(i).getStamp() != null && scheduletimes.get(i).getStamp().size() > 0) {
					for (int j = 0; j < scheduletimes.get(i).getStamp().size(); j++) {
						Calendar calnow = Calendar.getInstance();
						calnow.setTime(DateTime.fromUniversalString(scheduletimes.get(i).getStamp().get(j)));
						String nows = DateTime.toUniversalString(calnow.getTime());
						String nowmin = DateTime.getHourAndMinuteFormat(nows);
						mScheduleFri.add(nowmin);
					}
				}
				Collections.sort(mScheduleFri);
				index = 5;
				hashMap.put("5", mScheduleFri);
			} else if (scheduletimes.get(i).getRecurrenceType() == RecurrenceType.EverySaturday.value()) {
				if (scheduletimes.get(i).getStamp() != null && scheduletimes.get(i).getStamp().size() > 0) {
					for (int j = 0; j < scheduletimes.get(i).getStamp().size(); j++) {
						Calendar calnow = Calendar.getInstance();
						calnow.setTime(DateTime.fromUniversalString(scheduletimes.get(i).getStamp().get(j)));
						String nows = DateTime.toUniversalString(calnow.getTime());
						String nowmin = DateTime.getHourAndMinuteFormat(nows);
						mScheduleSat.add(nowmin);
					}
				}
				Collections.sort(mScheduleSat);
				index = 6;
				hashMap.put("6", mScheduleSat);
			}
		}

	}

	private void initView() {
		switchernot = (CompoundButton) rootView.findViewById(R.id.switchernot);
		mScrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
		tv_dailyrepeat = (TextView) rootView.findViewById(R.id.tv_dailyrepeat);
		tv_scheduledrepeat = (TextView) rootView.findViewById(R.id.tv_scheduledrepeat);
		ll_daily = (LinearLayout) rootView.findViewById(R.id.ll_daily);
		tv_freqtimes = (TextView) rootView.findViewById(R.id.tv_freqtimes);
		iv_addtimeicon = (View) rootView.findViewById(R.id.iv_addtimeicon);
		ll_scheduled = (LinearLayout) rootView.findViewById(R.id.ll_scheduled);
		scheduleLayout = (LinearLayout) rootView.findViewById(R.id.dailyscheduleLayout);
		mPickerLayout = (RelativeLayout) rootView.findViewById(R.id.r_datePickerLayout);
		mPickerLayout.setVisibility(View.GONE);
		calCancel = (TextView) rootView.findViewById(R.id.r_calCancel);
		calDone = (TextView) rootView.findViewById(R.id.r_calDone);
		firstWheel = (WheelView) rootView.findViewById(R.id.r_firstWheel);
		secondWheel = (WheelView) rootView.findViewById(R.id.r_secondWheel);

		// The switch is set before its listener is attached, so this initial state does not run
		// the listener. Values other than 0 or 1 leave the layout's default.
		if (log.getIsNotify() == 1) {
			switchernot.setChecked(true);
		} else if (log.getIsNotify() == 0) {
			switchernot.setChecked(false);
		}
		switchernot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				if (ischecked == true) {
					isNotify = 1;
				} else {
					isNotify = 0;
				}
			}
		});

		// Syncs isNotify with whatever state the switch ended in, including the layout default.
		if (switchernot.isChecked()) {
			isNotify = 1;
		} else {
			isNotify = 0;
		}

		// Shows only the panel for the stored repeat mode; an IsDaily other than 0 or 1 leaves
		// both panels as the layout has them.
		if (log.getIsDaily() == 0) {
			tv_dailyrepeat.setBackgroundResource(R.drawable.repeat_left);
			tv_scheduledrepeat.setBackgroundResource(R.drawable.repeat_right_hilite);
			ll_daily.setVisibility(View.GONE);
			ll_scheduled.setVisibility(View.VISIBLE);
		} else if (log.getIsDaily() == 1) {
			tv_dailyrepeat.setBackgroundResource(R.drawable.repeat_left_hilite);
			tv_scheduledrepeat.setBackgroundResource(R.drawable.repeat_right);
			ll_daily.setVisibility(View.VISIBLE);
			ll_scheduled.setVisibility(View.GONE);
		}
		// The weekday rows must exist before the loop below, because triggerSchedule(2, i) looks
		// up child i of ll_scheduled.
		initDataScheduled();

		triggerSchedule(1, 0);
		for (int i = 0; i < 7; i++) {
			triggerSchedule(2, i);
		}
		tv_dailyrepeat.setOnClickListener(this);
		tv_scheduledrepeat.setOnClickListener(this);
		iv_addtimeicon.setOnClickListener(this);
		calCancel.setOnClickListener(this);
		calDone.setOnClickListener(this);
	}

	private void initDataScheduled() {
		// Row i stands for day i (0 Sunday to 6 Saturday), so the weekday array has to list days
		// in that order.
		for (int i = 0; i < mWeekday.length; i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.reminder_edit_detail_weekslist_item, null);
			TextView tv_dayname = (TextView) layout.findViewById(R.id.tv_dayname);
			final ImageView iv_add = (ImageView) layout.findViewById(R.id.iv_addimg);
			tv_dayname.setText(mWeekday[i]);
			iv_add.setTag(i);
			layout.setTag(i);
			// Adding at position i keeps child index equal to day index, which triggerSchedule
			// relies on.
			ll_scheduled.addView(layout, i);
			iv_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					// The row's tag selects which weekday list the picker result goes into.
					index = (Integer) iv_add.getTag();
					from = 2;
					setWheelForTime();
					openPicker();
				}
			});
		}
	}

	@Override
	public boolean onBackPressed() {
		// Result code 100 is set on every back press, before the base class handles it.
		activity.setResult(100);
		return super.onBackPressed();
	}

	/**
	 * Fills the shared request from log, IsDaily, isNotify and the text lists, converting each
	 * list through getSchedule, then shows a progress dialog and posts it with tag 1.
	 */
	@SuppressWarnings( { "unchecked", "rawtypes" })
	protected void saveDrugReminder() {

		reminder.setLogType(log.getLogType());// 点击的对象的LogType;
		reminder.setKey(log.getKey());// 之前获取bean的key;
		reminder.setUserKey(HCApplication.getInstance().getUserKey());// 用户的key
		reminder.setIsDaily(IsDaily);// 每天重复设置
		reminder.setIsShow(log.getIsShow());// 是否显示
		reminder.setIsNotify(isNotify);// 提醒

		// The daily entry is sent only when it has at least one time; otherwise the daily list is
		// empty.
		ArrayList<ScheduledTime> dailys = new ArrayList<ScheduledTime>();
		ScheduledTime daily = new ScheduledTime();
		daily.setStamp(getSchedule(mScheduleDaily));
		daily.setRecurrenceType(RecurrenceType.Everyday.value());
		if (!CollectionUtils.isEmpty(daily.getStamp()))
			dailys.add(daily);
		reminder.setDaily(dailys);
		ArrayList<ScheduledTime> scheduleds = new ArrayList<ScheduledTime>();
		ScheduledTime schedule0 = new ScheduledTime();
		schedule0.setStamp(getSchedule(mScheduleSun));
		schedule0.setRecurrenceType(RecurrenceType.EverySunday.value());

		ScheduledTime schedule1 = new ScheduledTime();
		schedule1.setStamp(getSchedule(mScheduleMon));
		schedule1.setRecurrenceType(RecurrenceType.EveryMonday.value());

		ScheduledTime schedule2 = new ScheduledTime();
		schedule2.setStamp(getSchedule(mScheduleTue));
		schedule2.setRecurrenceType(RecurrenceType.EveryTuesday.value());

		ScheduledTime schedule3 = new ScheduledTime();
		schedule3.setStamp(getSchedule(mScheduleWen));
		schedule3.setRecurrenceType(RecurrenceType.EveryWednesday.value());

		ScheduledTime schedule4 = new ScheduledTime();
		schedule4.setStamp(getSchedule(mScheduleThu));
		schedule4.setRecurrenceType(RecurrenceType.EveryThursday.value());

		ScheduledTime schedule5 = new ScheduledTime();
		schedule5.setStamp(getSchedule(mScheduleFri));
		schedule5.setRecurrenceType(RecurrenceType.EveryFriday.value());

		ScheduledTime schedule6 = new ScheduledTime();
		schedule6.setStamp(getSchedule(mScheduleSat));
		schedule6.setRecurrenceType(RecurrenceType.EverySaturday.value());
		// Days with no times are left out; the rest are added from Sunday to Saturday. Both daily
		// and weekly lists are sent whatever IsDaily is.
		if (!CollectionUtils.isEmpty(schedule0.getStamp()))
			scheduleds.add(schedule0);
		if (!CollectionUtils.isEmpty(schedule1.getStamp()))
			scheduleds.add(schedule1);
		if (!CollectionUtils.isEmpty(schedule2.getStamp()))
			scheduleds.add(schedule2);
		if (!CollectionUtils.isEmpty(schedule3.getStamp()))
			scheduleds.add(schedule3);
		if (!CollectionUtils.isEmpty(schedule4.getStamp()))
			scheduleds.add(schedule4);
		if (!CollectionUtils.isEmpty(schedule5.getStamp()))
			scheduleds.add(schedule5);
		if (!CollectionUtils.isEmpty(schedule6.getStamp()))
			scheduleds.add(schedule6);
		reminder.setScheduled(scheduleds);

		// The dialog is dismissed in onResult when the save succeeds.
		showDialog(null);//保存;
		postRequestWithTag("HealthService", reminder, 1);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.tv_dailyrepeat:
			// The repeat buttons only switch panels and the flag; neither list is cleared.
			IsDaily = 1;
			tv_dailyrepeat.setBackgroundResource(R.drawable.repeat_left_hilite);
			tv_scheduledrepeat.setBackgroundResource(R.drawable.repeat_right);
			ll_daily.setVisibility(View.VISIBLE);
			ll_scheduled.setVisibility(View.GONE);

			break;

		case R.id.tv_scheduledrepeat:
			IsDaily = 0;
			tv_dailyrepeat.setBackgroundResource(R.drawable.repeat_left);
			tv_scheduledrepeat.setBackgroundResource(R.drawable.repeat_right_hilite);
			ll_daily.setVisibility(View.GONE);
			ll_scheduled.setVisibility(View.VISIBLE);

			break;

		case R.id.iv_addtimeicon:
			// from 1 sends the picker result to the daily list.
			from = 1;
			setWheelForTime();
			openPicker();
			break;
		case R.id.r_calCancel:
			cancelOrDone(false);
			break;
		case R.id.r_calDone:
			cancelOrDone(true);
			break;
		default:
			break;
		}
	}

	private int from = 0;
	private int isNotify = 0;

	/**
	 * Hides the picker and enables the scroll view again in both cases. On done, adds the wheels'
	 * time to the list chosen by from and index unless it is already there, sorts, and redraws
	 * that list.
	 */
	private void cancelOrDone(boolean isDone) {
		closeCalendar();
		mScrollView.setClickable(true);
		if (isDone) {
			if (from == 1) {
				// Wheel positions equal their values, so hour 7 and minute 5 give "07:05".
				int f = firstWheel.getCurrentItem();
				int s = secondWheel.getCurrentItem();
				String time = String.format(Locale.getDefault(), "%02d:%02d", f, s);
				// A time already in the target list only shows a toast, so every list holds each
				// time at most once.
				if (checkSchedule(time, 1)) {
					showToast(R.string.drug_no_schedule);
				} else {
					mScheduleDaily.add(time);
					Collections.sort(mScheduleDaily);
					triggerSchedule(1, 0);
				}
			} else if (from == 2) {
				int f = firstWheel.getCurrentItem();
				int s = secondWheel.getCurrentItem();
				String time = String.format(Locale.getDefault(), "%02d:%02d", f, s);
				if (checkSchedule(time, 2)) {
					showToast(R.string.drug_no_schedule);
				} else {
					// Putting the list into the map registers a day that had no stored times, so
					// triggerSchedule and checkSchedule can find it.
					if (index == 0) {
						mScheduleSun.add(time);
						Collections.sort(mScheduleSun);
						hashMap.put("" + index, mScheduleSun);
					} else if (index == 1) {
						mScheduleMon.add(time);
						Collections.sort(mScheduleMon);
						hashMap.put("" + index, mScheduleMon);
					} else if (index == 2) {
						mScheduleTue.add(time);
						Collections.sort(mScheduleTue);
						hashMap.put("" + index, mScheduleTue);
					} else if (index == 3) {
						mScheduleWen.add(time);
						Collections.sort(mScheduleWen);
						hashMap.put("" + index, mScheduleWen);
					} else if (index == 4) {
						mScheduleThu.add(time);
						Collections.sort(mScheduleThu);
						hashMap.put("" + index, mScheduleThu);
					} else if (index == 5) {
						mScheduleFri.add(time);
						Collections.sort(mScheduleFri);
						hashMap.put("" + index, mScheduleFri);
					} else if (index == 6) {
						mScheduleSat.add(time);
						Collections.sort(mScheduleSat);
						hashMap.put("" + index, mScheduleSat);
					}
					triggerSchedule(2, index);
				}
			}
		}
	}

	/**
	 * Returns true when the time text is already in the daily list (from 1) or in the list for the
	 * current index (from 2). Any other from returns false.
	 */
	private boolean checkSchedule(String time, int from) {
		if (from == 1) {
			for (int i = 0; i < mScheduleDaily.size(); i++) {
				if (time.equals(mScheduleDaily.get(i))) {
					return true;
				}
			}
		} else if (from == 2) {
			// Uses the index field, not a parameter; a day with no key has no times, so nothing
			// counts as a duplicate.
			ArrayList<String> mKeySchedule = hashMap.get("" + index);
			if (mKeySchedule != null) {
				for (int i = 0; i < mKeySchedule.size(); i++) {
					if (time.equals(mKeySchedule.get(i))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 打开，关闭日历
	private void closeCalendar() {
		mPickerLayout.setVisibility(View.GONE);
		ValueAnimator vy = ObjectAnimator.ofFloat(mPickerLayout, "translationY", 0, Common.height);
		vy.setDuration(DURATION);
		vy.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimatorSet as = new AnimatorSet();
		as.play(vy);
		as.start();
	}

	/**
	 * Rebuilds the rows of one list. from 1 redraws the daily list (index unused); from 2 redraws
	 * the weekday list for index, and does nothing when that day has no key.
	 */
	@SuppressLint("InflateParams")
	private void triggerSchedule(int from, final int index) {

		if (from == 1) {
			// Removing all rows first keeps each call from stacking copies of the list.
			scheduleLayout.removeAllViews();
			for (int i = 0; i < mScheduleDaily.size(); i++) {

				View v = LayoutInflater.from(activity).inflate(R.layout.reminder_edit_detail_timeslist_item, null);
				TextView tvTimeSchedule = (TextView) v.findViewById(R.id.tvTimeSchedule);
				tvTimeSchedule.setText(mScheduleDaily.get(i));
				scheduleLayout.addView(v);
				ImageView ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
				// The tag is the row's position in mScheduleDaily.
				ivDelete.setTag(i);
				ivDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTrace.onClickEvent(view);
						int tag = (Integer) view.getTag();
						// The tag is unboxed to int, so this removes by position. The rebuild is
						// posted so every row's tag is numbered again; until it runs, tags after
						// the removed row point one position too far.
						mScheduleDaily.remove(tag);
						mScrollView.post(new Runnable() {

							@Override
							public void run() {
								triggerSchedule(1, 0);
							}
						});
					}
				});
			}
		} else if (from == 2) {
			// The same list object as the day's field, so the removal below also changes that
			// field.
			ArrayList<String> mKeySchedule = hashMap.get("" + index);
			if (mKeySchedule != null) {
				// Finds day index's row by its position in ll_scheduled, then the container inside
				// it that holds its time rows.
				LinearLayout layout3 = (LinearLayout) ((LinearLayout) ll_scheduled.getChildAt(index))
						.findViewById(R.id.weekscheduleLayout);
				layout3.removeAllViews();
				for (int i = 0; i < mKeySchedule.size(); i++) {
					final LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.reminder_edit_detail_timeslist_item, null);
					TextView tvTimeSchedule = (TextView) layout.findViewById(R.id.tvTimeSchedule);
					ImageView ivDelete = (ImageView) layout.findViewById(R.id.ivDelete);
					tvTimeSchedule.setText(mKeySchedule.get(i));
					final String s = mKeySchedule.get(i);
					ivDelete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							layout3.removeView(layout);
							// Removes by value, the first equal string. checkSchedule keeps times
							// unique, so this is the same time as the row, and only that row is
							// removed, without a full rebuild.
							mKeySchedule.remove(s);
						}
					});
					layout3.addView(layout);
				}
			}
		}
	}

	/**
	 * Hour wheel 0 to 23 and minute wheel 0 to 59 both start at 0, so item position equals value;
	 * both start at the current time.
	 */
	private void setWheelForTime() {
		NumericWheelAdapter firstAdapter = new NumericWheelAdapter(activity, 0, 23, "%02d");
		firstAdapter.setTextSize(20);
		firstWheel.setViewAdapter(firstAdapter);
		NumericWheelAdapter secondAdapter = new NumericWheelAdapter(activity, 0, 59, "%02d");
		secondAdapter.setTextSize(20);
		secondWheel.setViewAdapter(secondAdapter);
		Calendar calendar = Calendar.getInstance();
		firstWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		secondWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	private void openPicker() {
		// The scroll view stays unclickable until cancelOrDone runs.
		mScrollView.setClickable(false);
		openCalendar();
	}

	// 打开，关闭日历
	private void openCalendar() {
		// Made visible first, then slid up from Common.height to 0.
		mPickerLayout.setVisibility(View.VISIBLE);
		ValueAnimator vy = ObjectAnimator.ofFloat(mPickerLayout, "translationY", Common.height, 0);
		vy.setDuration(DURATION);
		vy.setInterpolator(new DecelerateInterpolator());
		AnimatorSet as = new AnimatorSet();
		as.play(vy);
		as.start();
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		DataPacket<?> dp = (DataPacket<?>) result;
		// Tag 1 is the save request posted by saveDrugReminder; other tags are left to the base
		// class.
		switch (dp.getTag()) {
		case 1:
			CreateOrUpdateLogReminderConfigResponse resp = (CreateOrUpdateLogReminderConfigResponse) dp.getResponse();
			// Only a non-null, successful response is handled here.
			if (resp != null && resp.isIsSuccess()) {
				LogReminderConfig config = resp.getData();
				dismissDialog();
				showToast(R.string.savesuccessful);
				if (config != null) {
					// Keeping the returned key lets a later save in this fragment send the
					// server's key.
					log.setKey(config.getKey());
				}
				// Starts LogReminderService with the cancelAlarm extra set to true.
				Intent i=new Intent(activity, LogReminderService.class);
				i.putExtra("cancelAlarm", true);
				activity.startService(i);
				// Broadcast naming the ReminderConfig table, sent with the app's category.
				Intent intent = new Intent("com.rennotia.healthcenter.UPDATE_DB");
				intent.addCategory("com.rennotia.healthcenter");
				intent.putExtra("tableName", new String[]{"ReminderConfig"});
				activity.sendBroadcast(intent);
			}
			break;
		}
	}

	private ArrayList<BaseEntityObject> mLogRemindList = null;

	@SuppressWarnings("unchecked")
	@Override
	public void onDbResult(SqlResult sqlResult) {
		// A failed query does nothing, so init never runs and the views stay unset.
		if (sqlResult.isResult()) {
			final ArrayList<BaseEntityObject> list = sqlResult.getList();
			switch (sqlResult.getTag()) {

			case 0:
				mLogRemindList = list;

				for (int i = 0; i < mLogRemindList.size(); i++) {
					LogReminderConfigEntity entity = (LogReminderConfigEntity) mLogRemindList.get(i);

					// Every stored config with this log type adds its entries; if none match, the
					// lists stay empty and init still runs.
					if (log.getLogType() == entity.getLogType()) {

						Gson gson = new Gson ();
						String daily = entity.getDaily();
						Type type1 = new TypeToken<ArrayList<ScheduledTime>>(){}.getType();
						// The stored daily JSON is parsed into a list of ScheduledTime. A null
						// result is skipped, the same as an empty list.
						ArrayList<ScheduledTime> daily1 = (ArrayList<ScheduledTime>) NBSGsonInstrumentation.fromJson(gson, daily, type1);
						
						if (daily1 != null && daily1.size() > 0) {
							for (int j = 0; j < daily1.size(); j++) {
								ScheduledTime time = daily1.get(j);
								dailytimes.add(time);
							}
						}
						Gson gson1 = new Gson ();
						String scheduled = entity.getScheduled();
						Type type2 = new TypeToken<ArrayList<ScheduledTime>>(){}.getType();
						ArrayList<ScheduledTime> schedule = (ArrayList<ScheduledTime>) NBSGsonInstrumentation.fromJson(gson1, scheduled, type2);
						if (schedule != null && schedule.size() > 0) {
							for (int j = 0; j < schedule.size(); j++) {
								ScheduledTime time = schedule.get(j);
								scheduletimes.add(time);
							}
						}
					}
				}
				// Runs only after the stored times are loaded, since initSchedule reads dailytimes
				// and scheduletimes.
				init();
				break;
			}
		}
	}

	/**
	 * Parses a universal time string and returns its hour of day in the default Calendar's time
	 * zone.
	 */
	public int getHour(String time) {
		Calendar calnow = Calendar.getInstance();
		calnow.setTime(DateTime.fromUniversalString(time));
		int hour = calnow.get(Calendar.HOUR_OF_DAY);
		return hour;
	}

	/**
	 * Same as getHour but returns the minute field.
	 */
	public int getMinute(String time) {
		Calendar calnow = Calendar.getInstance();
		calnow.setTime(DateTime.fromUniversalString(time));
		int minute = calnow.get(Calendar.MINUTE);
		return minute;
	}

	/**
	 * Puts each "HH:mm" text on a fixed date and returns it as a universal string, e.g. "07:30"
	 * becomes "2000/01/01 07:30" before conversion. An empty input gives an empty list, which
	 * saveDrugReminder then leaves out.
	 */
	private ArrayList<String> getSchedule(ArrayList<String> times) {
		ArrayList<String> schedule = new ArrayList<String>();
		for (int i = 0; i < times.size(); i++) {
			Date d = DateTime.fromCalendarString("2000/01/01 " + times.get(i));
			schedule.add(DateTime.toUniversalString(d));
		}
		return schedule;
	}
}
