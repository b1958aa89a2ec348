/*
 * Shows one reminder row per logger icon, built by merging reminder config records from the
 * database into row models. onResume and the broadcast receiver both start the same query.
 * onDbResult stores the records, rebuilds the rows in initData, and starts LogReminderService with
 * a cancelAlarm extra. Tapping a row opens a detail screen chosen by the row's position. The
 * receiver registered in onCreate is released either on back, when opened from user info, or in
 * onDestroy. On first launch, a pre-draw listener measures the first row so a guide overlay can
 * highlight it.
 */
package com.rennotia.healthcenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.controllers.ConstantController;
import com.rennotia.healthcenter.db.dao.LogReminderConfigDao;
import com.rennotia.healthcenter.db.entity.LogReminderConfigEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseLeadingCompatFragment;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanBG;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanBP;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanExercise;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanFever;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanLabtests;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanMeal;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanSurvey;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanSymptoms;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanWeight;
import com.rennotia.healthcenter.net.bean.LogReminderData;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.LeadingMgr;
import com.rennotia.healthcenter.net.bean.health.model.ScheduledTime;
import com.rennotia.healthcenter.service.LogReminderService;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 提醒设置Fragment
 */
public class FragmentReminderEdit extends BaseLeadingCompatFragment {
	
	/**
	 * Key for the boolean argument; makeArguments writes it and onCreate reads it back, defaulting
	 * to false when it is absent.
	 */
	public final static String FromUserInfo = "fromUserInfo";
	
	/**
	 * The length of this icon table sets how many rows initData builds; index i becomes log type i
	 * + 1, and mLabel is read at the same index.
	 */
	public static int[] mLoginIcon = ConstantController.LOGGER_ICONS;
	private String[] mLabel = null;
	private ListView lv_reminder;
	/**
	 * Config records from the latest successful query; it is assigned only in onDbResult, just
	 * before initData iterates it.
	 */
	private ArrayList<BaseEntityObject> mLogRemindList = null;
	/**
	 * When true, back navigation relaunches the main activity instead of returning result code 1
	 * to the caller.
	 */
	private boolean fromUserInfo = false;
	private FromUserInfoDiaryBroadcast receiver = null;

	/**
	 * Area highlighted by the guide; a bottom of 0 means it has not been measured yet, which lets
	 * the pre-draw listener run the guide just once.
	 */
	private Rect mLeadingRect = new Rect(0, 0, 0, 0);

	/**
	 * Get fragment arguments wrap in Bundle
	 */
	public static Bundle makeArguments(boolean aFromUserInfo) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(FromUserInfo, aFromUserInfo);
		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reminderedit;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			fromUserInfo = bundle.getBoolean(FromUserInfo, false);
		}
		super.onCreate(savedInstanceState);

		// Any broadcast with this action re-runs the reminder query. Both onBackPressed and
		// onDestroy unregister the receiver and null it, so it is never unregistered twice.
		receiver = new FromUserInfoDiaryBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rennotia.healthcenter.REMINDRECEIVE");
		activity.registerReceiver(receiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		actionBar.setTitle(R.string.care_plan_edit_title);
		// The query is re-run on every resume, so changes saved in the detail screens appear on
		// return; the rows arrive through onDbResult under this tag.
		dbRequest(DB_FETCH_REMINDERLIST, LogReminderConfigDao.class, DBOpType.QUERY,
				new LogReminderConfigDao().query());
	}
	
	/**
	 * 由于listview内部item高度不是死定的，需要将getView之后才能获取到item撑开的高度
	 * 继而展示引导动画
	 */
	private void getItemHeight() {
		lv_reminder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		    
		    @Override
		    public boolean onPreDraw() {
		    	// Pre-draw fires before every frame, and returning true lets drawing continue.
		    	// Until the first query sets an adapter with rows, there is nothing to measure.
		    	if(lv_reminder.getAdapter() == null || lv_reminder.getAdapter().getCount() == 0){
					return true;
				}
				// A separate, unattached view for row 0 is built and measured with UNSPECIFIED
				// specs, so its height is the natural content height rather than a list-imposed
				// one.
				View listItem = lv_reminder.getAdapter().getView(0, null, lv_reminder);
				if(listItem!=null){
					listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
			                 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					// The listener stays registered and fires every frame, so this check keeps the
					// guide from repeating. For example, a measured height of 120 gives a rect of
					// (0, 0, Common.width, 120), and the tip dialog is placed at 120.
					if(mLeadingRect.bottom == 0){
						mLeadingRect.top = 0;
						mLeadingRect.right = Common.width;
						mLeadingRect.bottom = mLeadingRect.top + listItem.getMeasuredHeight();
						doLeadingForSpecificView(mLeadingRect);
						initDialog(mLeadingRect.bottom, false, R.string.tips_reminder_edit_rowitem);
						animate();
					}
				}
		        return true;
		    }
		});
	}

	@Override
	protected void findViews(View rootview) {
		super.findViews(rootview);
		lv_reminder = (ListView) rootview.findViewById(R.id.lv_reminder);
		// Guide flag 1 is set right after the listener is added, so the guide is attempted only on
		// the first launch, even if the list never draws a row.
		if (!LeadingMgr.getLeadingInfo(activity, 1)) {
			getItemHeight();
			LeadingMgr.setLeadingInfo(activity, 1);
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		lv_reminder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes arrayList directly; since rows are built in icon order,
				// position p holds log type p + 1.
				LogReminderData data = arrayList.get(position);
				// Only position 2 uses startActivityForResult (request code 0). onActivityResult
				// is empty, so the refresh on return comes from the onResume query.
				if (position == 2) {
					MobclickAgent.onEvent(activity, "plan_med");
					Intent intent = DetailNoCollapsingActivity.makeIntent(
							activity, FragmentEditDrugList.class.getName(),
							FragmentEditDrugList.makeArguments(null, data));
					startActivityForResult(intent, 0);
				} else {
					Intent intent = null;
					switch (position) {
					case 0:// bg
						MobclickAgent.onEvent(activity, "plan_bg");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanBG.class.getName(),
								FragmentPlanBG.makeArguments(data));
						break;
					case 1:// bp
						MobclickAgent.onEvent(activity, "plan_bp");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanBP.class.getName(),
								FragmentPlanBP.makeArguments(data));
						break;
					case 3:// meal
						MobclickAgent.onEvent(activity, "plan_meal");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanMeal.class.getName(),
								FragmentPlanMeal.makeArguments(data));
						break;
					case 4:// exercise
						MobclickAgent.onEvent(activity, "plan_exercise");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanExercise.class.getName(),
								FragmentPlanExercise.makeArguments(data));
						break;
					case 5:// weight
						MobclickAgent.onEvent(activity, "plan_weight");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanWeight.class.getName(),
								FragmentPlanWeight.makeArguments(data));
						break;
					case 6:// SYMPTOMS
						MobclickAgent.onEvent(activity, "plan_symptoms");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanSymptoms.class.getName(),
								FragmentPlanSymptoms.makeArguments(data));
						break;
					case 7:// LAB TESTS
						MobclickAgent.onEvent(activity, "plan_lab_tests");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanLabtests.class.getName(),
								FragmentPlanLabtests.makeArguments(data));
						break;
					case 8:// SURVEY
						MobclickAgent.onEvent(activity, "plan_survey");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanSurvey.class.getName(),
								FragmentPlanSurvey.makeArguments(data));
						break;
					case 9:// FEVER
						MobclickAgent.onEvent(activity, "plan_fever");
						intent = DetailNoCollapsingActivity.makeIntent(
								activity, FragmentPlanFever.class.getName(),
								FragmentPlanFever.makeArguments(data));
						break;
					// Positions 10 through 16 share the generic detail screen. A position with no
					// case leaves intent null, and nothing is started.
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
						intent = DetailNoCollapsingActivity.makeIntent(
								activity,
								FragmentReminderEditDetail.class.getName(),
								FragmentReminderEditDetail.makeArguments(data));
						break;
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Sets the application flag, clears unread URLs and launches the main activity. The
		// receiver is released here and nulled, so onDestroy skips it.
		if (fromUserInfo) {
			HCApplication.fromLogReminder = true;
			SharedPreferencesUtil.clearUnreadUrls(activity);
			Intent intent = MainActivity.makeIntent(activity);
			startActivity(intent);
			if (receiver != null) {
				activity.unregisterReceiver(receiver);
				receiver = null;
			}
		} else {
			activity.setResult(1);
		}
		// The activity is finished in both branches before deferring to the base class.
		activity.finish();
		return super.onBackPressed();
	}
	
	/**
	 * Row models reused across refreshes. The list is cleared and refilled in place, because the
	 * adapter holds this same reference and only needs notifyDataSetChanged.
	 */
	ArrayList<LogReminderData> arrayList;

	private void initData() {
		if (res != null) {
			mLabel = res.getStringArray(R.array.log_option_label);
		}
		if (arrayList == null) {
			arrayList = new ArrayList<LogReminderData>();
		} else {
			arrayList.clear();
		}
		LogReminderData log = null;
		for (int i = 0; i < mLoginIcon.length; i++) {
			log = new LogReminderData();
			log.setImg(mLoginIcon[i]);
			log.setTitle(mLabel[i]);
			// Log types are numbered from 1, so icon index 0 becomes type 1.
			log.setLogType(i + 1);
			// The counters are declared per row, outside the config loop. If several configs share
			// a log type, their stamp counts add up, and the last match sets IsDaily, key and
			// notify.
			int dailytimes = 0, weektimes = 0;
			for (int j = 0; j < mLogRemindList.size(); j++) {
				LogReminderConfigEntity configEntity = (LogReminderConfigEntity) mLogRemindList
						.get(j);
				if (configEntity.getLogType() == log.getLogType()) {
					log.setIsDaily(configEntity.getIsDaily());
					log.setKey(configEntity.getKey());
					log.setIsNotify(configEntity.getIsNotify());
					// For the Dose type, both the scheduled (weekly) list and the daily list are
					// counted, whatever IsDaily says.
					if (log.getLogType() == LogTypes.Dose.value()) {// 药物
						// Gson parses the JSON array into ScheduledTime entries; a null or empty
						// result adds nothing. The row keeps the recurrence type of the last entry
						// parsed.
						ArrayList<ScheduledTime> schedule = new Gson().fromJson(
								configEntity.getScheduled(),
								new TypeToken<ArrayList<ScheduledTime>>() {
								}.getType());
						if (schedule != null && schedule.size() > 0) {
							for (int k = 0; k < schedule.size(); k++) {
								ScheduledTime st = schedule.get(k);
								log.setRecurrenceType(st.getRecurrenceType());
								if (st.getStamp() != null
										&& st.getStamp().size() > 0) {
									// Each entry adds its stamp count. For example, entries with 3
									// and 2 stamps give weektimes = 5.
									int number = st.getStamp().size();
									weektimes = weektimes + number;
								}
							}
						}
						log.setWeektimes(weektimes);
						ArrayList<ScheduledTime> scheduled = new Gson().fromJson(
								configEntity.getDaily(),
								new TypeToken<ArrayList<ScheduledTime>>() {
								}.getType());
						if (scheduled != null && scheduled.size() > 0) {
							for (int k = 0; k < scheduled.size(); k++) {
								ScheduledTime st = scheduled.get(k);
								log.setRecurrenceType(st.getRecurrenceType());
								if (st.getStamp() != null
										&& st.getStamp().size() > 0) {
									int number = st.getStamp().size();
									dailytimes = dailytimes + number;
								}
							}
						}
						log.setDailytimes(dailytimes);
					} else {
						// Other types count only one list: IsDaily 0 reads the scheduled list into
						// weektimes, and any other value reads the daily list into dailytimes. The
						// unused counter stays 0.
						if (log.getIsDaily() == 0) {// 每周
							ArrayList<ScheduledTime> schedule = new Gson().fromJson(
									configEntity.getScheduled(),
									new TypeToken<ArrayList<ScheduledTime>>() {
									}.getType());
							if (schedule != null && schedule.size() > 0) {
								for (int k = 0; k < schedule.size(); k++) {
									ScheduledTime st = schedule.get(k);
									log.setRecurrenceType(st
											.getRecurrenceType());
									if (st.getStamp() != null
											&& st.getStamp().size() > 0) {
										int number = st.getStamp().size();
										weektimes = weektimes + number;
									}
								}
							}
							log.setWeektimes(weektimes);
						} else {
							ArrayList<ScheduledTime> scheduled = new Gson().fromJson(
									configEntity.getDaily(),
									new TypeToken<ArrayList<ScheduledTime>>() {
									}.getType());
							if (scheduled != null && scheduled.size() > 0) {
								for (int k = 0; k < scheduled.size(); k++) {
									ScheduledTime st = scheduled.get(k);
									log.setRecurrenceType(st
											.getRecurrenceType());
									if (st.getStamp() != null
											&& st.getStamp().size() > 0) {
										int number = st.getStamp().size();
										dailytimes = dailytimes + number;
									}
								}
							}
							log.setDailytimes(dailytimes);
						}
					}
				}
			}
			arrayList.add(log);
		}
		// The first call creates the adapter and attaches it, which is what lets the pre-draw
		// listener find rows. Later calls only notify.
		if(adapter == null) {
			adapter = new ListViewAdapter(activity, arrayList);
			lv_reminder.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	private ListViewAdapter adapter;

	/**
	 * Left empty, so results from the drug list screen are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Tag for the only query issued here; onDbResult handles no other tag.
	 */
	private final static int DB_FETCH_REMINDERLIST = 0;

	@Override
	public void onDbResult(SqlResult sqlResult) {
		// A failed query returns early, so the rows already shown stay as they were.
		if (!sqlResult.isResult()) {
			return;
		}
		ArrayList<BaseEntityObject> list = sqlResult.getList();
		switch (sqlResult.getTag()) {
		case DB_FETCH_REMINDERLIST:
			// The old record list is emptied before the reference is replaced with the new result
			// list.
			if (mLogRemindList != null && !mLogRemindList.isEmpty()) {
				mLogRemindList.clear();
			}
			mLogRemindList = list;
			initData();
			// After every successful refresh, the service is started with cancelAlarm set to true.
			Intent i = new Intent(activity, LogReminderService.class);
			i.putExtra("cancelAlarm", true);
			activity.startService(i);
			break;
		}
	}

	/**
	 * Shares the fragment's arrayList reference, so in-place changes show after
	 * notifyDataSetChanged.
	 */
	class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private ArrayList<LogReminderData> datas;

		private Resources res;

		public ListViewAdapter(Context ctx, ArrayList<LogReminderData> aDatas) {
			this.res = ctx.getResources();
			inflater = LayoutInflater.from(ctx);
			datas = aDatas;
		}

		private void setDataAdapter(ArrayList<LogReminderData> aDatas) {
			datas = aDatas;
		}

		@Override
		public int getCount() {
			// A null list yields no rows.
			return datas != null ? datas.size() : 0;
		}

		@Override
		public LogReminderData getItem(int position) {
			// A null list or an out-of-range position returns null, which updateView shows as the
			// missing-reminder text.
			return datas != null && datas.size() > position ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is offered; its holder is kept in the
			// view's tag and reused afterward.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.reminder_edit_list_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.userIcon = (ImageView) convertView
						.findViewById(R.id.userIcon);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				viewHolder.tvInfo = (TextView) convertView
						.findViewById(R.id.tvInfo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LogReminderData data = getItem(position);
			viewHolder.updateView(data);
			return convertView;
		}

		class ViewHolder {
			public ImageView userIcon;
			public TextView tvName;
			public TextView tvInfo;
			public LogReminderData data;

			public void updateView(LogReminderData data) {
				this.data = data;
				if (data == null) {
					userIcon.setImageBitmap(null);
					tvName.setText(null);
					tvInfo.setText(R.string.care_plan_reminder_missing);
				} else {
					userIcon.setImageResource(data.img);
					tvName.setText(data.title);
					// Log type 3 shows only whether any reminder exists: the missing text when
					// both counts are 0, otherwise the have-reminder text.
					if (data.LogType == 3) {
						if (data.dailytimes == 0 && data.weektimes == 0) {
							tvInfo.setText(R.string.care_plan_reminder_missing);
						} else {
							tvInfo.setText(R.string.care_plan_reminder_have);
						}
					} else {
						// IsDaily 0 shows weektimes followed by the per-week and weekly strings;
						// any other value shows dailytimes with the per-week and daily strings.
						// For example, weektimes 5 gives "5" + per_week + " " + weekly. A count of
						// 0 shows the missing text.
						if (data.IsDaily == 0) {
							if (data.weektimes > 0) {
								tvInfo.setText(data.weektimes
										+ res.getString(R.string.care_plan_per_week)
										+ " "
										+ res.getString(R.string.care_plan_weekly));
							} else {
								tvInfo.setText(R.string.care_plan_reminder_missing);
							}
						} else {
							if (data.dailytimes > 0) {
								tvInfo.setText(data.dailytimes
										+ res.getString(R.string.care_plan_per_week)
										+ " "
										+ res.getString(R.string.care_plan_daily));
							} else {
								tvInfo.setText(R.string.care_plan_reminder_missing);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The back path may already have released the receiver, so this null check prevents a
		// second unregister.
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	class FromUserInfoDiaryBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs the same query as onResume, so a broadcast refreshes the rows through
			// onDbResult.
			dbRequest(DB_FETCH_REMINDERLIST, LogReminderConfigDao.class, DBOpType.QUERY,
					new LogReminderConfigDao().query());
		}
	}

}
