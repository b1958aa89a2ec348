/*
 * Keeps local database tables and shared preferences in step with the remote health service. A
 * receiver registered in onCreate takes an update action with a list of names, and each name is
 * turned by reflection into a call to a query or sync method on a worker thread. Each local query
 * carries an integer tag, and onDbResult routes its rows by that tag to a method that builds a
 * network request from the stored stamps. onResult routes each successful reply by its tag to an
 * update method, which turns the data into SQL batches or preference writes. The reminder chain
 * passes config rows from one database callback to the next through mLogConfigList, and it ends
 * with a REMINDRECEIVE broadcast.
 */
package com.rennotia.healthcenter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.db.dao.LogReminderConfigDao;
import com.rennotia.healthcenter.db.dao.LogReminderDao;
import com.rennotia.healthcenter.db.entity.LogReminderConfigEntity;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;
import com.rennotia.healthcenter.net.bean.health.model.LogReminder;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.ScheduledTime;
import com.rennotia.healthcenter.net.bean.health.req.GetLogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.req.GetLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.GetReportDoctorRobertTips;
import com.rennotia.healthcenter.net.bean.health.req.GetSurgery;
import com.rennotia.healthcenter.net.bean.health.req.QueryCommonDiseaseName;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserPreferenceEx;
import com.rennotia.healthcenter.net.bean.health.req.UserPreference;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Sync local data(db, sp) with remote server
 */
public class UpdateService extends BaseService {

	/**
	 * Extra key for the string array in an UPDATE_DB intent. A name X in that array is run as the
	 * no-argument method queryXTable, for example "Surgery" runs querySurgeryTable.
	 */
	public static final String TABLE_NAME = "tableName";

	/**
	 * Each request carries one of these tags, and the tag returns with its result to pick a case
	 * in onDbResult (database results) or onResult (network results). The values must therefore
	 * not collide within either switch.
	 */
	private final int MSG_DB_SYNC_ALERT_QUERY = 0;
	private final int MSG_DB_SYNC_ALERT_UPDATE = 1;
	private final int MSG_DB_SYNC_ROBOT_TIPS_QUERY = 2;
	private final int MSG_DB_SYNC_ROBOT_TIPS_UPDATE = 3;
	private final int MSG_DB_SYNC_REMINDER_QUERY = 4;
	private final int MSG_DB_SYNC_REMINDER_UPDATE = 5;
	private final int MSG_DB_SYNC_REMINDER_CONFIG_QUERY = 6;
	private final int MSG_DB_SYNC_DISEASE_QUERY = 8;
	private final int MSG_DB_SYNC_DISEASE_UPDATE = 9;
	private final int MSG_DB_SYNC_SURGERY_QUERY = 0x10;
	private final int MSG_DB_SYNC_SURGERY_UPDATE = 0x11;
	/**
	 * Tag for the config delete queued in queryReminderConfigTable. onDbResult has no case for it,
	 * so its result is dropped.
	 */
	private final int MSG_DB_SYNC_RETURN_VALUE_UNUSE = 2457;
	/**
	 * Tag of the network request for reminder configs, handled in onResult by
	 * doUpdateReminderConfigTables.
	 */
	private final int MSG_NET_SYNC_REMINDER_CONFIG_UPDATE = 7;
	/**
	 * Tag for every reminder write batch. When such a write succeeds, onDbResult sends the
	 * REMINDRECEIVE broadcast.
	 */
	private final int MSG_DB_INTENT_BROADCAST = 2184;

	/**
	 * Tags for the two network requests whose replies are stored in shared preferences, not in the
	 * database.
	 */
	private final int MSG_SP_SYNC_PREFERENCE = 4096;
	private final int MSG_SP_SYNC_USER_HISTORY = 4097;
	/**
	 * Config rows saved when the MSG_DB_SYNC_REMINDER_QUERY result arrives and read by the next
	 * MSG_DB_SYNC_REMINDER_UPDATE result. The value stays until the next config query replaces it.
	 */
	ArrayList<BaseEntityObject> mLogConfigList = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// The receiver is registered with a permission, so only senders holding that permission
		// can deliver these two actions. onReceive also checks for the category itself.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rennotia.healthcenter.UPDATE_DB");
		filter.addAction("com.rennotia.healthcenter.UPDATE_SP");
		filter.addCategory("com.rennotia.healthcenter");
		mReceiver = new UpdateServiceReceiver();
		this.registerReceiver(mReceiver, filter, "com.rennotia.healthcenter.permission.UPDATE", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so if the system kills the service it restarts it, and onCreate registers the
		// receiver again.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. All work arrives through the registered broadcasts.
		return null;
	}

	@SuppressWarnings("unchecked")
	protected void queryReminderConfigTable() {
		if (!isNetCanUse() || HCApplication.mSessionInfo == null) {
			queryLogConfigTable();
			return;
		}
		Class<LogReminderConfigDao> c = LogReminderConfigDao.class;
		IBaseSql sql = ServiceHelper.getDaoInstance("LogReminderConfig");

		dbRequest(MSG_DB_SYNC_RETURN_VALUE_UNUSE, c, DBOpType.NONQUERY, sql.delete(""));
		if (HCApplication.mSessionInfo != null) {
			GetLogReminderConfig reminder = new GetLogReminderConfig();
			reminder.setUserKey(HCApplication.getInstance().getUserKey());
			postRequestWithTag("HealthService", reminder, MSG_NET_SYNC_REMINDER_CONFIG_UPDATE);
		}
	}

	/**
	 * resp is the server's list of LogReminderConfig. Items with a log type of zero or less are
	 * removed in place through the iterator, which avoids a ConcurrentModificationException. The
	 * rest are inserted under MSG_DB_SYNC_REMINDER_CONFIG_QUERY, whose result re-reads the config
	 * table and so continues the chain. A null reply stops the chain here.
	 */
	private void doUpdateReminderConfigTables(Object bean, Object resp) {

		ArrayList<Object> rlList = (ArrayList<Object>) resp;
		if (rlList != null) {

			// drop configs without a valid log type
			Iterator<Object> it = rlList.iterator();
			while (it.hasNext()) {
				LogReminderConfig s = (LogReminderConfig) it.next();
				int logtype = s.getLogType();
				if (logtype <= 0) {
					it.remove();
				}
			}

			Class<LogReminderConfigDao> c = LogReminderConfigDao.class;
			ArrayList<String> sqlList = genInsertSql(rlList);
			addDBRequest(MSG_DB_SYNC_REMINDER_CONFIG_QUERY , c, DBOpType.NONQUERY, sqlList, null);
		}
	}

	/**
	 * Reads the whole config table under MSG_DB_SYNC_REMINDER_QUERY. onDbResult stores the rows in
	 * mLogConfigList and then reads the reminders.
	 */
	@SuppressWarnings("unchecked")
	private void queryLogConfigTable() {
		Class<LogReminderConfigDao> c = LogReminderConfigDao.class;
		IBaseSql sql = ServiceHelper.getDaoInstance("LogReminderConfig");
		dbRequest(MSG_DB_SYNC_REMINDER_QUERY, c, DBOpType.QUERY, sql.query());
	}

	/**
	 * Reads the existing reminders using the DAO's default query. The rows reach updateLogRLTable
	 * together with mLogConfigList.
	 */
	@SuppressWarnings("unchecked")
	private void queryLogRLTable() {
		Class<LogReminderDao> c = LogReminderDao.class;
		LogReminderDao dao = new LogReminderDao();
		dbRequest(MSG_DB_SYNC_REMINDER_UPDATE, c, DBOpType.QUERY, dao.queryDef(getApplicationContext()));
	}

	/**
	 * Builds one LogReminder per time stamp of each config. The daily and scheduled JSON are
	 * parsed into ScheduledTime lists, and a null string parses to null, which the size checks
	 * skip. Scheduled entries count only when their recurrence type equals
	 * Utils.getCurrentRecurrenceType(). Dose configs use both lists, and stamps are deduplicated
	 * across all Dose configs through drugtemp. For example, daily stamps A and B plus a scheduled
	 * A give two reminders. Other types use the daily list when isDaily is 1 and the scheduled
	 * list otherwise, with no deduplication. Reaching a config with log type zero or less ends the
	 * method and writes nothing.
	 */
	private void updateLogRLTable(ArrayList<BaseEntityObject> list,ArrayList<BaseEntityObject> rllist) {
		if (list != null) {

			ArrayList<Object> temp = new ArrayList<Object>();
			ArrayList<String> drugtemp = new ArrayList<String>();
			for (BaseEntityObject obj : list) {
				LogReminderConfigEntity entity = (LogReminderConfigEntity) obj;
				if (entity.getLogType() > 0) {
					Gson gson = new Gson();

					 String daily = entity.getDaily(); 
					 Type type1 = new TypeToken<ArrayList<ScheduledTime>>(){}.getType();
					 ArrayList<ScheduledTime> listDaily =(ArrayList<ScheduledTime>) gson.fromJson(daily,type1);
					 
					 Gson gson1 = new Gson();
					 String scheduled = entity.getScheduled();
					 Type type2 = new TypeToken<ArrayList<ScheduledTime>>(){}.getType();
					 ArrayList<ScheduledTime> listSchedule =(ArrayList<ScheduledTime>) gson1.fromJson(scheduled,type2);
					
					if (entity.getLogType() == LogTypes.Dose.value()) {
						if (listDaily != null && listDaily.size() > 0) {
							for (int j = 0; j < listDaily.size(); j++) {
								ScheduledTime timeDaily = listDaily.get(j);
								if (timeDaily.getStamp() != null
										&& timeDaily.getStamp().size() > 0) {
									for (int k = 0; k < timeDaily.getStamp()
											.size(); k++) {
										if (!drugtemp.contains(timeDaily
												.getStamp().get(k))) {
											drugtemp.add(timeDaily.getStamp()
													.get(k));
											LogReminder reminder = setLogRL(entity);
											reminder.setReminderStamp(DateTime.getMSFormat(timeDaily.getStamp().get(k)));
											temp.add(reminder);
										}
									}
								}
							}
						}
						if (listSchedule != null && listSchedule.size() > 0) {
							for (int j = 0; j < listSchedule.size(); j++) {
								ScheduledTime timeSchedule = listSchedule
										.get(j);
								if (timeSchedule.getRecurrenceType() == Utils
										.getCurrentRecurrenceType()) {
									if (timeSchedule.getStamp() != null
											&& timeSchedule.getStamp().size() > 0) {
										for (int k = 0; k < timeSchedule
												.getStamp().size(); k++) {
											if (!drugtemp.contains(timeSchedule
													.getStamp().get(k))) {
												drugtemp.add(timeSchedule
														.getStamp().get(k));
												LogReminder reminder = setLogRL(entity);
												reminder.setReminderStamp(DateTime.getMSFormat(timeSchedule.getStamp().get(k)));
												
												temp.add(reminder);
											}
										}
									}
								}
							}
						}
					} else {
						if (entity.getIsDaily() == 1) {
							if (listDaily != null && listDaily.size() > 0) {
								for (int j = 0; j < listDaily.size(); j++) {
									ScheduledTime timeDaily = listDaily.get(j);
									if (timeDaily.getStamp() != null
											&& timeDaily.getStamp().size() > 0) {
										for (int k = 0; k < timeDaily
												.getStamp().size(); k++) {
											LogReminder reminder = setLogRL(entity);
											reminder.setReminderStamp(DateTime.getMSFormat(timeDaily.getStamp().get(k)));
											temp.add(reminder);
										}
									}
								}
							}
						} else {
							if (listSchedule != null
									&& listSchedule.size() > 0) {
								for (int j = 0; j < listSchedule.size(); j++) {
									ScheduledTime timeSchedule = listSchedule
											.get(j);
									if (timeSchedule.getRecurrenceType() == Utils
											.getCurrentRecurrenceType()) {
										if (timeSchedule.getStamp() != null
												&& timeSchedule.getStamp().size() > 0) {
											for (int k = 0; k < timeSchedule
													.getStamp().size(); k++) {
												LogReminder reminder = setLogRL(entity);
												reminder.setReminderStamp(DateTime.getMSFormat(timeSchedule.getStamp().get(k)));
												
												temp.add(reminder);
											}
										}
									}
								}
							}
						}
					}
				} else {
					return;
				}
			}
			// With no stored reminders, everything built is inserted. Otherwise comparebleRL
			// decides what to delete and insert. Both paths write under MSG_DB_INTENT_BROADCAST.
			if (rllist == null || rllist.isEmpty()) {
				Class<LogReminderDao> c = LogReminderDao.class;
				ArrayList<String> sqlList = genInsertSql(temp);
				addDBRequest(MSG_DB_INTENT_BROADCAST, c, DBOpType.NONQUERY, sqlList, null);
			} else {
				comparebleRL(temp, rllist);
			}
		}
	}

	/**
	 * Creates a reminder with a new GUID and with created and updated stamps set to now. Log type
	 * and user key are copied from the config, and the caller sets the reminder stamp.
	 */
	private LogReminder setLogRL(LogReminderConfigEntity entity) {
		LogReminder reminder = new LogReminder();
		reminder.setKey(Utils.getGUID());
		reminder.setCreatedStamp(DateTime.toUniversalString(new Date()));
		reminder.setLastUpdatedStamp(DateTime.toUniversalString(new Date()));
		reminder.setLogType(entity.getLogType());
		reminder.setUserKey(entity.getUserKey());
		return reminder;
	}

	/**
	 * Merges new reminders into stored ones. The created stamp of the first stored row, in the
	 * order returned by the DAO's default query, is the reference. nearLocalRLlist holds the
	 * stored rows created on that same calendar day. The value of Utils.isSmaller(true, reference)
	 * picks one of three branches, and each branch sends a single SQL batch tagged for the
	 * REMINDRECEIVE broadcast.
	 */
	private void comparebleRL(ArrayList<Object> newlist,
			ArrayList<BaseEntityObject> locallist) {
		LogReminderDao dao = new LogReminderDao();
		
		ArrayList<String> newLocalSql = new ArrayList<String>();
		String localTime = ((LogReminderEntity) locallist.get(0))
			.getCreatedStamp();
		ArrayList<LogReminderEntity> nearLocalRLlist = getNearLocalRLlist(locallist,
				localTime);
		int flag = Utils.isSmaller(true, localTime);
		// Branch -1 inserts every new reminder with a fresh key and fresh stamps. No stored row is
		// deleted.
		if (flag == -1) {
			if (!newLocalSql.isEmpty()) {
				newLocalSql.clear();
			}
			
			for (Object obj : newlist) {
				LogReminder newRL = (LogReminder) obj;
				newRL.setKey(Utils.getGUID());
				newRL.setCreatedStamp(DateTime
						.toUniversalString(new Date()));
				newRL.setLastUpdatedStamp(DateTime
						.toUniversalString(new Date()));
				String sql = genInsertSql(newRL);
				newLocalSql.add(sql);
				
			}
			addDBRequest(MSG_DB_INTENT_BROADCAST, LogReminderDao.class , DBOpType.NONQUERY, newLocalSql, null);
		} else if (flag == 0) {
			if (!newLocalSql.isEmpty()) {
				newLocalSql.clear();
			}

			for (LogReminderEntity rlEntity : nearLocalRLlist) {
				String s = null;
				if (Utils.isSmaller(false, rlEntity.getReminderStamp()) == 1) {
					s = dao.deleteoldLogtypeStamp(rlEntity.getLogType(),
							rlEntity.getReminderStamp(), getApplicationContext());
					newLocalSql.add(s);
					
				}
			}
			for (Object obj : newlist) {
				LogReminder newRL = (LogReminder) obj;
					if (Utils.isSmaller(false, newRL.getReminderStamp()) == 1) {
						newRL.setKey(Utils.getGUID());
						for (LogReminderEntity rlEntity : nearLocalRLlist) {
							// A reference-day row with status 1 and the same reminder stamp is
							// deleted, and its status 1 is carried onto the new reminder, so the
							// status survives the rebuild.
							if (rlEntity.getReminderStatus() == 1
									&& newRL.getReminderStamp().equals(
											rlEntity.getReminderStamp())) {
								String s = dao.deleteRemdStatu(
										rlEntity.getLogType(),
										rlEntity.getReminderStamp(),
										getApplicationContext());
								newLocalSql.add(s);
								newRL.setReminderStatus(1);
							}
						}
						String sql = genInsertSql(newRL);
						newLocalSql.add(sql);
					}
			}
			addDBRequest(MSG_DB_INTENT_BROADCAST, LogReminderDao.class , DBOpType.NONQUERY, newLocalSql, null);
		} else {
			// The other branch takes the day of the month of tomorrow. Reference-day rows whose
			// created day of the month equals it are deleted by created stamp. Only the day number
			// is compared, not the month or year.
			Calendar c = Calendar.getInstance(Locale.getDefault());
			c.add(Calendar.DAY_OF_MONTH, 1);
			int defDay = c.get(Calendar.DAY_OF_MONTH);

			if (!newLocalSql.isEmpty()) {
				newLocalSql.clear();
			}

			for (LogReminderEntity rlEntity : nearLocalRLlist) {
				c.setTime(DateTime
						.fromUniversalString(rlEntity.getCreatedStamp()));
				int localDay = c.get(Calendar.DAY_OF_MONTH);
				if (localDay == defDay) {
					String sql = dao.deleteLocalRLcreateStampequalTow(
							rlEntity.getCreatedStamp(), getApplicationContext());
					newLocalSql.add(sql);
				}
			}
			// Stored rows whose created stamp contains today's yyyy-MM-dd, in the default time
			// zone, are deleted by log type and stamp when isSmaller(false, stamp) returns 1.
			for (BaseEntityObject obj : locallist) {
				LogReminderEntity rlEntity = (LogReminderEntity) obj;
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				String cutymd = sdf.format(new Date());
				if (rlEntity.getCreatedStamp().contains(cutymd)) {
					String s = null;
					if (Utils.isSmaller(false, rlEntity.getReminderStamp()) == 1) {
						s = dao.deleteoldLogtypeStamp(rlEntity.getLogType(),
								rlEntity.getReminderStamp(), getApplicationContext());
						newLocalSql.add(s);
					}
				}
			}

			// As in branch 0, this inserts only new reminders that pass the stamp test and carries
			// status 1 over from matching reference-day rows. Here the created and updated stamps
			// are also reset to now.
			for (Object obj : newlist) {
				LogReminder newRL = (LogReminder) obj;
					if (Utils.isSmaller(false, newRL.getReminderStamp()) == 1) {
						newRL.setKey(Utils.getGUID());
						newRL.setCreatedStamp(DateTime
								.toUniversalString(new Date()));
						newRL.setLastUpdatedStamp(DateTime
								.toUniversalString(new Date()));
						for (LogReminderEntity rlEntity : nearLocalRLlist) {
							if (rlEntity.getReminderStatus() == 1
									&& newRL.getReminderStamp().equals(
											rlEntity.getReminderStamp())) {
								String s = dao.deleteRemdStatu(
										rlEntity.getLogType(),
										rlEntity.getReminderStamp(),
										getApplicationContext());
								newLocalSql.add(s);
								newRL.setReminderStatus(1);
							}
						}
						String sql = genInsertSql(newRL);
						newLocalSql.add(sql);
					}
			}
			addDBRequest(MSG_DB_INTENT_BROADCAST, LogReminderDao.class , DBOpType.NONQUERY,newLocalSql , null);
		}
	}

	/**
	 * Formats the parsed stamp as yyyy-MM-dd in the default time zone. It keeps the entries whose
	 * created stamp string contains that day text, keeping their original order.
	 */
	private ArrayList<LogReminderEntity> getNearLocalRLlist(
			ArrayList<BaseEntityObject> sourcelist, String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String s = sdf.format(DateTime.fromUniversalString(time));
		ArrayList<LogReminderEntity> entitylist = new ArrayList<LogReminderEntity>();
		for (BaseEntityObject obj : sourcelist) {
			LogReminderEntity temp = (LogReminderEntity) obj;
			if (temp.getCreatedStamp().contains(s)) {
				entitylist.add(temp);
			}
		}
		return entitylist;
	}

	/**
	 * Reads the local robot-tips rows under tag MSG_DB_SYNC_ROBOT_TIPS_QUERY, which leads to
	 * syncRobotTipsTable.
	 */
	@SuppressWarnings("unchecked")
	protected void queryRobotTipsTable() {
		IBaseSql sql = ServiceHelper.getDaoInstance("ReportDoctorRobertTips");
		dbRequest(MSG_DB_SYNC_ROBOT_TIPS_QUERY, sql.getClass(), DBOpType.QUERY,
				sql.query());
	}

	/**
	 * Uses the first row's last-updated stamp as the previous sync time. The alert, disease and
	 * surgery syncs use the last row instead. With no rows, a fixed starting stamp is sent.
	 */
	private void syncRobotTipsTable(ArrayList<BaseEntityObject> list) {
		GetReportDoctorRobertTips tips = new GetReportDoctorRobertTips();
		if (list != null && list.size() > 0) {
			BaseEntity obj = (BaseEntity) list.get(0);
			tips.setPreviousSyncTime(obj.getLastUpdatedStamp());
		} else {
			tips.setPreviousSyncTime("2014-01-01T10:08:00Z");
		}
		tips.setUserKey(HCApplication.getInstance().getUserKey());

		postRequestWithTag("HealthService", tips,
				MSG_DB_SYNC_ROBOT_TIPS_UPDATE);
	}

	/**
	 * Tips go through the shared path: state 1 deletes, any other state is deleted and then
	 * inserted.
	 */
	private void doUpdateRobotTipsTables(Object bean, Object data) {

		doUpdateTableUnified(bean, data, MSG_DB_SYNC_ROBOT_TIPS_UPDATE);
	}

	/**
	 * Reads the local alert rows, which leads to syncAlertTable.
	 */
	@SuppressWarnings("unchecked")
	protected void queryLoggerAlertTable() {
		IBaseSql sql = ServiceHelper.getDaoInstance("LoggerAlert");
		dbRequest(MSG_DB_SYNC_ALERT_QUERY, sql.getClass(), DBOpType.QUERY,
				sql.query());
	}

	/**
	 * Asks for up to 512 alerts after the last row's last-updated stamp, with orderDesc set to
	 * false. With no local rows the stamp is not set at all.
	 */
	private void syncAlertTable(ArrayList<BaseEntityObject> list) {
		GetLoggerAlert alert = new GetLoggerAlert();
		if (list != null && list.size() > 0) {
			BaseEntity obj = (BaseEntity) list.get(list.size() - 1);
			alert.setLastRetrievedStamp(obj.getLastUpdatedStamp());
		}
		alert.setCount(512);
		alert.setOrderDesc(false);
		alert.setUserKey(HCApplication.getInstance().getUserKey());

		postRequestWithTag("HealthService", alert, MSG_DB_SYNC_ALERT_UPDATE);

	}

	private void doUpdateAlertTables(Object bean, Object data) {

		doUpdateTableUnified(bean, data, MSG_DB_SYNC_ALERT_UPDATE);

	}

	/**
	 * Reads the local disease-name rows, which leads to syncCommonDiseaseNameTable.
	 */
	@SuppressWarnings("unchecked")
	protected void queryCommonDiseaseNameTable() {
		IBaseSql sql = ServiceHelper.getDaoInstance("CommonDiseaseName");
		dbRequest(MSG_DB_SYNC_DISEASE_QUERY, sql.getClass(), DBOpType.QUERY,
				sql.query());
	}

	/**
	 * Same incremental request as the alerts: last row's stamp, count 512, orderDesc false. No
	 * user key is set.
	 */
	private void syncCommonDiseaseNameTable(ArrayList<BaseEntityObject> list) {
		QueryCommonDiseaseName diseaseName = new QueryCommonDiseaseName();
		if (list != null && list.size() > 0) {
			BaseEntity obj = (BaseEntity) list.get(list.size() - 1);
			diseaseName.setLastSyncStamp(obj.getLastUpdatedStamp());
		}
		diseaseName.setCount(512);
		diseaseName.setOrderDesc(false);

		postRequestWithTag("HealthService", diseaseName,
				MSG_DB_SYNC_DISEASE_UPDATE);
	}

	/**
	 * Every item whose state is not 1 is set to 1000 before the shared update. State 1 items are
	 * only deleted, and all others are deleted and then inserted again.
	 */
	private void doUpdateCommonDiseaseNameTables(Object bean, Object data) {
		ArrayList<Object> list = (ArrayList<Object>) data;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((BaseObject) list.get(i)).getState() != 1) {
					((BaseObject) list.get(i))
							.setState(1000);
				}
			}
		}
		doUpdateTableUnified(bean, data, MSG_DB_SYNC_DISEASE_UPDATE);
	}

	/**
	 * Reads the local surgery rows, which leads to syncSurgeryTable.
	 */
	@SuppressWarnings("unchecked")
	protected void querySurgeryTable() {
		IBaseSql sql = ServiceHelper.getDaoInstance("Surgery");
		dbRequest(MSG_DB_SYNC_SURGERY_QUERY, sql.getClass(), DBOpType.QUERY,
				sql.query());
	}

	/**
	 * Incremental surgery request built the same way as the alert and disease requests.
	 */
	private void syncSurgeryTable(ArrayList<BaseEntityObject> list) {
		GetSurgery getSurgery = new GetSurgery();
		if (list != null && list.size() > 0) {
			BaseEntity obj = (BaseEntity) list.get(list.size() - 1);
			getSurgery.setLastRetrievedStamp(obj.getLastUpdatedStamp());
		}
		getSurgery.setCount(512);
		getSurgery.setOrderDesc(false);

		postRequestWithTag("HealthService", getSurgery,
				MSG_DB_SYNC_SURGERY_UPDATE);
	}

	/**
	 * Normalizes states just as the disease update does before handing the list to the shared
	 * path.
	 */
	private void doUpdateSurgeryTables(Object bean, Object data) {
		ArrayList<Object> list = (ArrayList<Object>) data;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((BaseObject) list.get(i)).getState() != 1) {
					((BaseObject) list.get(i))
							.setState(1000);
				}
			}
		}
		doUpdateTableUnified(bean, data, MSG_DB_SYNC_SURGERY_UPDATE);
	}

	/**
	 * The DAO is chosen from the first item, so every item is treated as that item's table. Items
	 * with state 1 get only delete SQL. The others get delete SQL followed by insert SQL in one
	 * batch, so an existing row is replaced and not duplicated. The batches reuse the network tag,
	 * which has no case in onDbResult, so nothing follows the write.
	 */
	private void doUpdateTableUnified(Object bean, Object data, int msgId) {

		ArrayList<Object> list = (ArrayList<Object>) data;
		if (list != null && list.size() > 0) {
			IBaseSql sql = ServiceHelper.getDaoInstance(list.get(0));
			ArrayList<Object> delist = new ArrayList<Object>();
			ArrayList<Object> aulist = new ArrayList<Object>();

			for (int i = 0; i < list.size(); i++) {
				BaseObject obj = (BaseObject) list.get(i);
				if (obj.getState() == 1) {
					delist.add(obj);
				} else {
					aulist.add(obj);
				}
			}

			if (aulist.size() > 0) {
				ArrayList<String> lst = new ArrayList<String>();
				ArrayList<String> lst1 = (ArrayList<String>) genDeleteSql(aulist);
				ArrayList<String> lst2 = (ArrayList<String>) genInsertSql(aulist);
				lst.addAll(lst1);
				lst.addAll(lst2);
				dbRequest(msgId, sql.getClass(), DBOpType.NONQUERY, lst);
			}

			if (delist.size() > 0) {
				ArrayList<String> lst = (ArrayList<String>) genDeleteSql(delist);
				dbRequest(msgId, sql.getClass(), DBOpType.NONQUERY, lst);
			}
		}
	}

	/**
	 * Requests the "LoggersConfigurationCode" preference for this user and app package. The reply
	 * is stored by doUpdateUserPreference.
	 */
	protected void syncUserPreferenceEx() {
		QueryUserPreferenceEx preference = new QueryUserPreferenceEx();
		preference.setUserKey(HCApplication.getInstance().getUserKey());
		preference.setApplication(HCApplication.getInstance().getAppPackageName());
		preference.setIdentity("LoggersConfigurationCode");

		postRequestWithTag("HealthService", preference,
				MSG_SP_SYNC_PREFERENCE);
	}

	/**
	 * Makes "UserPreference" a valid spName as well as "UserPreferenceEx", since syncNecessarySp
	 * prefixes "sync".
	 */
	protected void syncUserPreference() {
		syncUserPreferenceEx();
	}

	/**
	 * Stores the first item's value as the log config. An empty list is stored as its own JSON
	 * form. A null reply leaves the stored value unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void doUpdateUserPreference(Object bean, Object data) {
		ArrayList<Object> list = (ArrayList<Object>) data;
		if (list != null) {
			if (list.size() > 0) {
				UserPreference up = (UserPreference) list.get(0);
				SharedPreferencesUtil.setLogConfig(this, up.getValue());
			} else {
				SharedPreferencesUtil.setLogConfig(this,
						JsonSerialization.toJson(list));
			}
		}
	}

	/**
	 * Requests the user's patient profile. spName "UserHistoryPreference" reaches this method.
	 */
	protected void syncUserHistoryPreference() {
		GetPatientProfile myself = new GetPatientProfile();
		myself.setUserKey(HCApplication.getInstance().getUserKey());

		postRequestWithTag("HealthService", myself, MSG_SP_SYNC_USER_HISTORY);
	}

	/**
	 * Stores the whole profile as JSON. A null profile leaves the stored history unchanged.
	 */
	private void doUpdateUserHistoryPreference(Object bean, Object data) {
		PatientProfile profile = (PatientProfile) data;
		if (profile != null) {
			SharedPreferencesUtil.setUserHistory(this, profile.toJson());
		}
	}

	/**
	 * Runs only while a session exists. A new thread calls query<Name>Table for each name in
	 * order, looked up by getDeclaredMethod with no parameters on the runtime class. setAccessible
	 * lets private methods such as queryLogConfigTable be reached. An unknown name or a failing
	 * call prints a stack trace and the loop moves on to the next name.
	 */
	private void syncNecessaryData(final String[] tabelNames) {
		if(HCApplication.mSessionInfo !=null){
			if(tabelNames !=null&& tabelNames.length != 0){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						for (String table : tabelNames) {
							@SuppressWarnings("rawtypes")
							Class clazz = UpdateService.this.getClass();
							// resolves e.g. "Surgery" to querySurgeryTable()
							String methodName = "query" + table + "Table";
							try {
								Method method = clazz.getDeclaredMethod(methodName);
								method.setAccessible(true);
								method.invoke(UpdateService.this);
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				
			}
		}
	}

	/**
	 * Same reflective dispatch, with the prefix "sync" and no session check. For example,
	 * {"UserPreference", "UserHistoryPreference"} calls syncUserPreference and then
	 * syncUserHistoryPreference.
	 */
	private void syncNecessarySp(final String[] spName) {
		if (spName != null && spName.length != 0) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					for (String sp : spName) {
						@SuppressWarnings("rawtypes")
						Class clazz = UpdateService.this.getClass();
						String methodName = "sync" + sp;
						try {
							Method method = clazz.getDeclaredMethod(methodName);
							method.setAccessible(true);
							method.invoke(UpdateService.this);
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Only successful results are routed. Tags with no case here, such as the write tags of
	 * doUpdateTableUnified, end without any follow-up.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDbResult(SqlResult sqlResult) {
		if (sqlResult.isResult()) {
			switch (sqlResult.getTag()) {
			case MSG_DB_SYNC_ALERT_QUERY:
				syncAlertTable((ArrayList<BaseEntityObject>) sqlResult.getList());
				break;
			case MSG_DB_SYNC_ROBOT_TIPS_QUERY:
				syncRobotTipsTable((ArrayList<BaseEntityObject>) sqlResult
						.getList());
				break;
			// This tag marks the end of the config insert, so the fresh configs are read back to
			// continue building reminders.
			case MSG_DB_SYNC_REMINDER_CONFIG_QUERY:
				queryLogConfigTable();
				break;
			case MSG_DB_SYNC_REMINDER_QUERY:
				mLogConfigList = (ArrayList<BaseEntityObject>) sqlResult
						.getList();
				queryLogRLTable();
				break;
			case MSG_DB_SYNC_REMINDER_UPDATE:
				updateLogRLTable(mLogConfigList,(ArrayList<BaseEntityObject>) sqlResult.getList());
				break;
			case MSG_DB_SYNC_DISEASE_QUERY:
				syncCommonDiseaseNameTable((ArrayList<BaseEntityObject>) sqlResult
						.getList());
				break;
			case MSG_DB_SYNC_SURGERY_QUERY:
				syncSurgeryTable((ArrayList<BaseEntityObject>) sqlResult
						.getList());
				break;
			// A reminder batch was written, so listeners for REMINDRECEIVE are told to reload.
			case MSG_DB_INTENT_BROADCAST:
				final Intent i = new Intent("com.rennotia.healthcenter.REMINDRECEIVE");
				sendBroadcast(i);
				break;
			}
		}
	}

	/**
	 * The base class sees every result first. Only replies whose BaseResp reports success are
	 * routed by tag, and others are ignored.
	 */
	@SuppressWarnings({ "unchecked", })
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			DataPacket<?> dp = (DataPacket<?>) result;
			BaseResp<?> resp = (BaseResp<?>) dp.getResponse();
			if (resp != null && resp.isIsSuccess()) {
				switch (dp.getTag()) {
				case MSG_DB_SYNC_ALERT_UPDATE:
					doUpdateAlertTables(dp.getRequest(), resp.getData());
					break;
				case MSG_DB_SYNC_ROBOT_TIPS_UPDATE:
					doUpdateRobotTipsTables(dp.getRequest(), resp.getData());
					break;
				case MSG_NET_SYNC_REMINDER_CONFIG_UPDATE:
					doUpdateReminderConfigTables(dp.getRequest(), resp.getData());
					break;
				case MSG_SP_SYNC_PREFERENCE:
					doUpdateUserPreference(dp.getRequest(), resp.getData());
					break;
				case MSG_DB_SYNC_DISEASE_UPDATE:
					doUpdateCommonDiseaseNameTables(dp.getRequest(),
							resp.getData());
					break;
				case MSG_DB_SYNC_SURGERY_UPDATE:
					doUpdateSurgeryTables(dp.getRequest(), resp.getData());
					break;
				case MSG_SP_SYNC_USER_HISTORY:
					doUpdateUserHistoryPreference(dp.getRequest(),
							resp.getData());
					break;
				}
			}
		}
	}
	/**
	 * Set in onCreate when the receiver is registered.
	 */
	private UpdateServiceReceiver mReceiver = null;
	/**
	 * Accepts only intents that carry the app category. UPDATE_DB syncs the tables named in the
	 * "tableName" extra, and UPDATE_SP syncs the preferences named in the "spName" extra.
	 */
	public class UpdateServiceReceiver extends BroadcastReceiver {

		/**
		 * Set to true when the app category is found among the intent's categories, and set to
		 * false when an intent arrives with no categories.
		 */
		private boolean validIntent = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			Set<String> category = intent.getCategories();
			if (category != null && !category.isEmpty()) {
				for (String e : category) {
					if (e.equals("com.rennotia.healthcenter")) {
						validIntent = true;
						break;
					}
				}
				if (validIntent) {
					String action = intent.getAction();
					if (action.equals("com.rennotia.healthcenter.UPDATE_DB")) {
						syncNecessaryData(intent
								.getStringArrayExtra(TABLE_NAME));
					} else if (action.equals("com.rennotia.healthcenter.UPDATE_SP")) {
						syncNecessarySp(intent
								.getStringArrayExtra("spName"));
					}
				}
			} else {
				validIntent = false;
			}
		}

	}

}
