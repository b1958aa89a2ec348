/*
 * Background service that uploads reminder rows dated before today and schedules today's log
 * reminder alarms from local data. Each start reads two flags from the intent and issues two
 * database queries, whose results come back through onDbResult by tag. Config rows (5) chain into
 * a query for reminders from today onward (1); those reminders are filtered against the configs,
 * given titles, saved in shared preferences and turned into AlarmManager broadcasts for
 * LogReminderReceiver. Older rows (0) are posted to the server and deleted locally once onResult
 * sees a successful reply. The fields carry results between these callbacks, so each step relies
 * on the one before it having stored its list.
 */
package com.rennotia.healthcenter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.LogReminderConfigDao;
import com.rennotia.healthcenter.db.dao.LogReminderDao;
import com.rennotia.healthcenter.db.entity.LogReminderConfigEntity;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.LogReminderData;
import com.rennotia.healthcenter.net.bean.health.req.CreateLogReminder;
import com.rennotia.healthcenter.net.bean.health.resp.CreateLogReminderResponse;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LogReminderService extends BaseService {
    /**
     * Rows returned by the before-today query (tag 0). They are kept so that, once the server
     * accepts the upload, onResult can delete each of them by key.
     */
    ArrayList<BaseEntityObject> historylist;
	/**
	 * Reminder configurations from the tag 5 query. This is set before queryLogReminder is issued,
	 * so initdate in the tag 1 branch sees it filled.
	 */
	ArrayList<BaseEntityObject> logConfigList;

	/**
	 * Read from each start intent. cancelAlarm makes getLogreminder cancel the earlier broadcast
	 * at each request code first; tomorrow lets an empty tag 1 result start the config copy under
	 * tag 2.
	 */
	private boolean cancelAlarm, tomorrow;

	/** list去重 */
	public static void removeDuplicateWithOrder(List list) {
		// Keeps the first occurrence of each element by equals/hashCode and rewrites the list in
		// place. For example, [3, 1, 3, 2, 1] becomes [3, 1, 2], and an empty list stays empty.
		Set set= new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}

		list.clear();
		list.addAll(newList);

	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent. Then nothing is queried and both flags keep
		// their previous values.
		if (intent != null) {
			cancelAlarm = intent.getBooleanExtra("cancelAlarm", false);
			tomorrow = intent.getBooleanExtra("tomorrow", false);
			// Both queries are issued together. The config result (tag 5) chains to the reminder
			// query, while the history result (tag 0) runs the upload on its own.
			queryLogConfigList(); //本地策略查询
			queryBeforeTodayData();
		}

		return Service.START_STICKY;
	}

	/** 查询上传今天之前的所有record */
	private void queryBeforeTodayData() {

		LogReminderDao dao = new LogReminderDao();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date as yyyy-MM-dd in the default time zone; the DAO builds the before-today
		// query from it.
		String newtime = sdf.format(new Date());

		if (TextUtils.isEmpty(newtime))
			return;

		dbRequest(0, LogReminderDao.class, DBOpType.QUERY, dao.querytodaybefore(newtime, getApplicationContext()));

	}

	/** 查询今天及之后的reminder */
	private void queryLogReminder() {

		LogReminderDao dao = new LogReminderDao();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = format.format(new Date());

		// Answered in onDbResult under tag 1, after logConfigList has been set by tag 5.
		dbRequest(1, LogReminderDao.class, DBOpType.QUERY, dao.queryLogReminder(currentTime, getApplicationContext()));
	}

	private void queryLogConfigList() {
		LogReminderConfigDao configDao = new LogReminderConfigDao();
		dbRequest(5,LogReminderConfigDao.class,DBOpType.QUERY,configDao.query());
	}

	/**
	 * Schedules one wake-up alarm per distinct time of day among the reminders stored in shared
	 * preferences, all placed on today's date.
	 */
	public void getLogreminder(Context context) {
		ArrayList<LogReminderData> reminderDatas = SharedPreferencesUtil.getLogReminder(context);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, LogReminderReceiver.class);
		ArrayList<Long> times = new ArrayList<Long>();
		HashMap<Long, String> hashMap = new HashMap<Long, String>();
		if (reminderDatas != null && reminderDatas.size() > 0) {
			for (int i = 0; i < reminderDatas.size(); i++) {
				LogReminderData data = reminderDatas.get(i);
				Calendar cal = Calendar.getInstance(Locale.getDefault());
				int defyear = cal.get(Calendar.YEAR);
				int defmonth = cal.get(Calendar.MONTH);
				int defday = cal.get(Calendar.DAY_OF_MONTH);
				// 取出hh： mm
				Calendar calnow = Calendar.getInstance();

				calnow.setTime(DateTime.fromUniversalString(data.getReminderStamp()));
				int nowhour = calnow.get(Calendar.HOUR_OF_DAY);
				int nowminute = calnow.get(Calendar.MINUTE);

				// Only the hour and minute are kept from the stored stamp. They are placed on
				// today's date with seconds zeroed, so a reminder stamped on an earlier day fires
				// at that clock time today.
				calnow.set(defyear, defmonth, defday, nowhour, nowminute, 0);

				times.add(calnow.getTimeInMillis());

				// Reminders that land on the same time share one alarm, with their titles joined
				// by commas. For example, A at 08:00 and B at 08:00 give the entry "A,B".
				if (hashMap.containsKey(calnow.getTimeInMillis())) {
					String tmp = hashMap.get(calnow.getTimeInMillis());
					StringBuffer sb = new StringBuffer();
					sb = sb.append(tmp).append(",").append(reminderDatas.get(i).getTitle());
					hashMap.put(calnow.getTimeInMillis(), sb.toString());
				} else {
					hashMap.put(calnow.getTimeInMillis(), reminderDatas.get(i).getTitle());
				}
			}

			// In that example, times holds 08:00 twice; deduplication leaves one entry, so each
			// index j, and request code 1000+j, stands for one distinct time.
			removeDuplicateWithOrder(times);
			for (int j = 0; j < times.size(); j++) {
				// Times already past today are skipped, and their index is left unused as a
				// request code.
				if (times.get(j) > System.currentTimeMillis()) {
					// With cancelAlarm set, the broadcast registered under the same request code
					// and action is cancelled before the new one is set.
					if (cancelAlarm) {
						Intent i = new Intent(context, LogReminderReceiver.class);
						i.setAction("com.rennotia.healthcenter.LOGDAILYREMINDERNEW");
						PendingIntent pi = PendingIntent.getBroadcast(context, 1000+j, i, 0);
						am.cancel(pi);
					}
					intent.setAction("com.rennotia.healthcenter.LOGDAILYREMINDERNEW");
					intent.putExtra("info", hashMap.get(times.get(j)));
					intent.putExtra("pos", j);
					intent.putExtra("time", times.get(j));
					// FLAG_CANCEL_CURRENT replaces any pending broadcast with code 1000+j, so the
					// new extras are the ones delivered.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000+j, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					am.set(AlarmManager.RTC_WAKEUP, times.get(j), pendingIntent);
				}
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			DataPacket<?> dp = (DataPacket<?>) result;
 			// Tag 0 is the upload posted by uploadHistoryRLData; other tags fall through
 			// unhandled.
 			switch (dp.getTag()) {
			case 0:
			    if (dp.getResponse() instanceof CreateLogReminderResponse) {					
					CreateLogReminderResponse resp = (CreateLogReminderResponse) dp.getResponse();
					if (resp != null) {
						// Only a successful CreateLogReminderResponse deletes the uploaded rows,
						// so after a failed upload they stay and are queried again on the next
						// start.
						if (resp.isIsSuccess()) {						
							LogReminderDao dao = new LogReminderDao();
							ArrayList<String> sqlist = new ArrayList<String>();
							if(historylist!=null && historylist.size()>0) {
								for (int i = 0; i < historylist.size(); i++) {
									LogReminderEntity entity=(LogReminderEntity) historylist.get(i);
									sqlist.add(dao.deleteKey(entity.getKey(), getApplicationContext()));
								}				
							   // All deletes go out as one non-query batch under tag 3, and no
							   // case in onDbResult reacts to that tag.
							   dbRequest(3,LogReminderDao.class,DBOpType.NONQUERY,sqlist);
							}						
						}						
					}
				}
				break;
			}
		}
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		// A failed database operation is ignored whatever its tag.
		if (sqlResult.isResult()) {
			ArrayList<BaseEntityObject> list = sqlResult.getList();

			switch (sqlResult.getTag()) {
			case 0:   //上传历史数据
				// Stored even when empty, so a later onResult deletes only what this query
				// returned.
				historylist = list;
				if (list != null && list.size() > 0) {  //将所有数据一次上传
					uploadHistoryRLData(list);
				}
				break;
			case 1: // 查询得到今天及以后的本地所有Log reminder数据
				if (list != null && !list.isEmpty()) {
					// initdate writes the filtered, titled reminders to shared preferences;
					// getLogreminder then reads the stored list back to set the alarms.
					initdate(list, logConfigList);
					getLogreminder(getApplicationContext());
				} else {
					// When nothing is found for today onward and the tomorrow flag is set, the
					// configurations are queried again so that reminder rows can be generated from
					// them.
					if (tomorrow) {

						IBaseSql sql = ServiceHelper.getDaoInstance("LogReminderConfig");
						dbRequest(2, LogReminderConfigDao.class, DBOpType.QUERY, sql.query());
					}

				}
				break;
			case 2: // 查询得到logtype对应的（今天以及未来的所有）reminder notification status、 stamp数据
				ArrayList<String> newLocalSql = new ArrayList<String>();
				for (BaseEntityObject obj : list) {
					LogReminderConfigEntity entity = (LogReminderConfigEntity) obj;
					// The same Utils.isSmaller test as in initdate. Only entities for which it
					// returns 0 get a fresh GUID key, the current created stamp and an insert
					// statement.
					int flag = Utils.isSmaller(true, entity.getCreatedStamp());
					if (flag == 0) {
						entity.setKey(Utils.getGUID());
						entity.setCreatedStamp(DateTime.toUniversalString(new Date()));
						newLocalSql.add(this.genInsertSql(entity));
					}
				}
				// No case handles tag 4, and the batch is sent even when no insert was generated.
				dbRequest(4, LogReminderDao.class, DBOpType.NONQUERY, newLocalSql);
				break;
			case 5: // 查询策略配置策略
				if (list != null && !list.isEmpty()) {
					// An empty config result leaves logConfigList unchanged and skips the reminder
					// query, so no alarms are scheduled on this start.
					logConfigList = list;
					queryLogReminder();
				}
				break;
			}
		}

	}

	/**
	 * Turns each history row into a CreateLogReminder and posts the whole list as one
	 * HealthService request tagged 0; the reply arrives in onResult.
	 */
	private void uploadHistoryRLData(ArrayList<BaseEntityObject> list) {
		ArrayList<CreateLogReminder> arrayList=new ArrayList<CreateLogReminder>();
		if(list!=null && list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				LogReminderEntity configEntity=(LogReminderEntity) list.get(i);
				CreateLogReminder reminder=new CreateLogReminder();
				reminder.setLogType(configEntity.getLogType());
				reminder.setReminderStamp(configEntity.getReminderStamp());
				reminder.setReminderStatus(configEntity.getReminderStatus());
				reminder.setUserKey(configEntity.getUserKey());
				reminder.setCreatedStamp(configEntity.getCreatedStamp());
				reminder.setLastUpdatedStamp(configEntity.getLastUpdatedStamp());
				arrayList.add(reminder);
			}
			postRequestWithTag("HealthService",arrayList, 0);
		}
	}

	/**
	 * Pairs each reminder with every configuration of the same log type that has isNotify set to
	 * 1, subject to the isSmaller check on the reminder's created stamp. A reminder that matches
	 * two such configurations is added twice.
	 */
	private void initdate(ArrayList<BaseEntityObject> list, ArrayList<BaseEntityObject> logConfigList) {
		ArrayList<LogReminderData> arrayList=new ArrayList<LogReminderData>();
		for (BaseEntityObject objEntity : list) {
			LogReminderEntity entity=(LogReminderEntity) objEntity;
			for (BaseEntityObject obj : logConfigList) {
				LogReminderConfigEntity configEntity=(LogReminderConfigEntity) obj;
				if(configEntity.getLogType()==entity.getLogType() && configEntity.getIsNotify()==1
						&& Utils.isSmaller(true, entity.getCreatedStamp()) == 0) {
					LogReminderData configData=new LogReminderData();
					configData.setLogType(entity.getLogType());
					configData.setReminderStamp(DateTime.getTimeFormat(entity.getReminderStamp()));
					configData.setKey(entity.getKey());
					configData.setReminderStatus(entity.getReminderStatus());
					arrayList.add(configData);
				}
			}
		}
		saveintoSp(arrayList);
	}

	/**
	 * Attaches a display title for each log type and stores the list as JSON through
	 * SharedPreferencesUtil.saveLogReminder. Types outside 1–17 get an empty title.
	 */
	private void saveintoSp(ArrayList<LogReminderData> arrayList) {
		ArrayList<LogReminderData> logDatas=new ArrayList<LogReminderData>();
		for (int i = 0; i < arrayList.size(); i++) {
			int hour = DateTime.getHour(arrayList.get(i).getReminderStamp());
			String info="";
			if(arrayList.get(i).getLogType()==1){
				info=getString(R.string.measure_fasting_blucose);
			}else if(arrayList.get(i).getLogType()==2){
				info=getString(R.string.measure_blood_pressure);
			}else if(arrayList.get(i).getLogType()==3){
				info=getString(R.string.take_dose);
			}else if(arrayList.get(i).getLogType()==4){
				// Log type 4 picks the meal by the reminder's hour: 4–9 is breakfast, 10–16 is
				// lunch, and 17–23 or 0–3 is dinner. For example, hour 10 gives lunch and hour 2
				// gives dinner.
				if (hour > 3 && hour < 10)
					info=getString(R.string.take_breakfast);
				else if (hour >= 10 && hour < 17)
					info=getString(R.string.take_lunch);
				else if (hour >= 17 && hour < 24 || hour <= 3)
					info=getString(R.string.take_dinner);
			}else if(arrayList.get(i).getLogType()==5){
				info=getString(R.string.do_exercise);
			}else if(arrayList.get(i).getLogType()==6){
				info=getString(R.string.measure_weight);
			}else if(arrayList.get(i).getLogType()==7){
				info=getString(R.string.record_symptoms);
			} else if (arrayList.get(i).getLogType() == 8) {
				info = getString(R.string.uploadlabtestresult);
			} else if (arrayList.get(i).getLogType() == 9) {
				info = getString(R.string.take_questionnaire);
			} else if (arrayList.get(i).getLogType() == 10) {
				info = getString(R.string.measure_temperature);
			} else if (arrayList.get(i).getLogType() == 11) {
				info = getString(R.string.measure_urine_volume);
			} else if (arrayList.get(i).getLogType() == 12) {
				info = getString(R.string.measure_breath_rate);
			} else if (arrayList.get(i).getLogType() == 13) {
				info = getString(R.string.measure_heart_rate);
			} else if (arrayList.get(i).getLogType() == 14) {
				info = getString(R.string.measure_stool_status);
			} else if (arrayList.get(i).getLogType() == 15) {
			    info = getString(R.string.measure_urine_status);
			} else if (arrayList.get(i).getLogType() == 16) {
				info = getString(R.string.measure_skin_rash_status);
			} else if (arrayList.get(i).getLogType() == 17) {
				info = getString(R.string.measure_cough_duration);
			}
			LogReminderData data=new LogReminderData();
			data.setLogType(arrayList.get(i).getLogType());
			data.setReminderStamp(arrayList.get(i).getReminderStamp());
			data.setTitle(info);
			logDatas.add(data);
		}
		SharedPreferencesUtil.saveLogReminder(getApplicationContext(), NBSGsonInstrumentation.toJson(new Gson(), logDatas));
		
	}



}
