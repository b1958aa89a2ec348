/*
 * Keeps health log records in step between the local database and a server. A SYNC_LOG broadcast
 * calls triggerDataSync, which re-reads drug reminders to create any missing dose logs and loads
 * the stored sync times. runDataSync then queues one paged server query and one local
 * unsynced-rows query per name in ServiceHelper.Sync. Database replies come back through
 * onDbResult, matched by tag, and server replies through onResult, matched by request class name.
 * Two background threads drain shared queues: one writes local changes before passing them on for
 * upload, the other posts requests to the server.
 */
package com.rennotia.healthcenter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.db.dao.DataSyncTimeDao;
import com.rennotia.healthcenter.db.dao.DoseLogsDao;
import com.rennotia.healthcenter.db.dao.DrugRemindDao;
import com.rennotia.healthcenter.db.entity.DataSyncTimeEntity;
import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.entity.SyncTimeItem;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.IBaseType;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;
import com.rennotia.healthcenter.net.bean.health.model.BloodSugarLogEx;
import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.QueryBloodSugarLogEx;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.rennotia.healthcenter.util.ref.CReflection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

public class SyncLogService extends BaseService
{
	/**
	 * Action broadcast after every successful server response, so screens can reload their data.
	 */
	public static final String MSG_LOGGERS_UPDATED_TO_SERVER = "LoggersUpdatedToServer";
	/**
	 * Tags passed to dbRequest and matched again in onDbResult to decide what the reply means.
	 */
	private static final int MSG_ID_DB_NONQUERY = 0;
	private static final int MSG_ID_DB_SYNC_QUERY = 1;
	private static final int MSG_ID_DB_CREATE_UPDATE = 2;
	private static final int MSG_ID_DB_DELETE = 3;
	private static final int MSG_ID_DB_LOCAL_QUERY = 4;
	private static final int MSG_ID_DB_OPERATION = 5;
	
	private static final int MSG_DB_DRUG_REMIND_REQ = 0x1000;
	/**
	 * Each drug's dose query is tagged with this value plus the drug's list index, so drug 3 gets
	 * 0x1004; the default branch of onDbResult subtracts the base to recover the index.
	 */
	private static final int MSG_DB_DRUG_DOSE_REQ = MSG_DB_DRUG_REMIND_REQ + 1;
	
	/**
	 * Page size for server queries; a reply holding exactly this many rows is taken to mean more
	 * pages remain.
	 */
	private static final int MAX_COUNT = 512;
	/**
	 * Milliseconds in one day (86,400,000), used to turn a time difference into whole days.
	 */
	private static final int DAY_PER_MIS = 1000 * 60 * 60 * 24;
	
	private AsyncServiceBinder mBinder = null;
	private LogServiceReceiver mReceiver = null;
	
	private DataSyncTimeEntity mDSTEntity = null;
	private ArrayList<SyncTimeItem> mItemList = null;
	/**
	 * Number of sync items whose final page has arrived; triggerDataSync resets it, and reaching
	 * ServiceHelper.Sync.length ends the round.
	 */
	private int mBitSync = 0;
	
	private ArrayList<BaseEntityObject> mDrugRemindList = null;
	/**
	 * Maps each drug's index in mDrugRemindList to the dose rows its query returned; every slot is
	 * preset to null before the queries go out.
	 */
	private HashMap<Integer, ArrayList<BaseEntityObject>> mDoseMap = null;
	
	/**
	 * True while the network worker is draining mNetQueue; it is only set after the first item has
	 * been taken.
	 */
	private boolean bNetRunning = false;
	private LinkedList<Object> mNetQueue = null;
	
	private LinkedList<Object> mDBQueue = null;
	/**
	 * Items whose local write has been requested but not yet confirmed; onDbResult removes them
	 * oldest first, so confirmations must arrive in request order.
	 */
	private LinkedList<Object> mDBSaveQueue = null;
	private boolean bDBRunning = false;
		
	public SyncLogService()
	{
		super();
	}
	
	public static Intent makeIntent(Context context)
	{		
		return new Intent(context, SyncLogService.class);				
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		mBinder = new AsyncServiceBinder();
		
		// The receiver repeats the category check itself, because a filter with a category still
		// matches an intent that carries no category.
		IntentFilter filter = new IntentFilter("com.rennotia.healthcenter.SYNC_LOG");
		filter.addCategory("com.rennotia.healthcenter");
		
		mReceiver = new LogServiceReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		mBinder = null;
		
		// Worker loops test their queue for null, so clearing and dropping the queues here stops
		// them after their current item.
		if(mDBQueue != null)
		{
			mDBQueue.clear();
		}
		mDBQueue = null;
		
		if(mDBSaveQueue != null)
		{
			mDBSaveQueue.clear();
		}
		mDBSaveQueue = null;
		
		if(mNetQueue != null)
		{
			mNetQueue.clear();
		}
		mNetQueue = null;
	}
		
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{		
		// Asks the system to recreate the service if it is killed; the intent itself is not read.
		return START_STICKY;
	}

	public class AsyncServiceBinder extends Binder
	{
		public SyncLogService getServiceBinder()
		{
			return SyncLogService.this;
		}
	};
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		// onBind builds a new binder when this one has been dropped.
		if (mBinder != null)
        	mBinder = null;		
		
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		if (mBinder == null)
        	mBinder = new AsyncServiceBinder();        
        
		return mBinder;
	}	
	
	private void getDrugList()
	{
		// The reply, tagged MSG_DB_DRUG_REMIND_REQ, stores the reminders and starts the per-drug
		// dose queries.
		IBaseSql sql = new DrugRemindDao();
		dbRequest(MSG_DB_DRUG_REMIND_REQ, sql.getClass(), DBOpType.QUERY, sql.query());
	}
	
	private void getDoseList()
	{
		// With no reminders, no dose queries are sent, so checkOrGenDose never runs.
		if (mDrugRemindList != null && mDrugRemindList.size() > 0)
		{
			mDoseMap = new HashMap<Integer, ArrayList<BaseEntityObject>>();
			
			DoseLogsDao sql = new DoseLogsDao();
			for(int i = 0; i < mDrugRemindList.size(); ++i)
			{
				DrugRemindEntity drugEntity = (DrugRemindEntity)mDrugRemindList.get(i);
				mDoseMap.put(i, null);
				dbRequest(MSG_DB_DRUG_DOSE_REQ + i, sql.getClass(), DBOpType.QUERY, sql.getSpecificDoseLog(drugEntity.getKey(), "", "", false));
			}
		}
	}
	
	/**
	 * Returns whole days from the first dose row's device-local created stamp up to calendarNow;
	 * if the drug has no dose rows, the drug's own created stamp is used instead.
	 */
	private int checkDrugDose(int index, Calendar calendarNow, String drugCreatedStamp)
	{
		String doseCreatedStamp = null;
		ArrayList<BaseEntityObject> doseList = mDoseMap.get(index);
		if (doseList != null && doseList.size() > 0)
		{
			DoseLogsEntity doseEntity = (DoseLogsEntity)doseList.get(0);
			doseCreatedStamp = doseEntity.getDeviceLocalCreatedStamp();
		}
		if (doseCreatedStamp == null)
		{
			doseCreatedStamp = drugCreatedStamp;
		}
		return calculateDaysDiff(calendarNow, doseCreatedStamp);		
	}
	
	/**
	 * Truncates toward zero: a stamp at 08:00 two days ago, measured to 23:59:59 today, gives 2
	 * days 15:59:59, which becomes 2. A stamp later than calendarNow gives zero or a negative
	 * result.
	 */
	public static int calculateDaysDiff(Calendar calendarNow, String doseCreatedStamp)
	{
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(DateTime.fromUniversalStringNoGMT(doseCreatedStamp));		
		int days = (int)((calendarNow.getTime().getTime() - calendar.getTime().getTime())/DAY_PER_MIS);
		
		return days;
	}
	
	/**
	 * For a non-recurring pin, one unscheduled dose is created at today's midnight with an empty
	 * remind stamp. Otherwise, for each of the last days days (today included) and each reference
	 * stamp, a scheduled dose is created. For example, days = 3 with two stamps gives six doses.
	 */
	private void generateDose(Calendar calendar, int days, DrugRemindEntity drugEntity, ArrayList<CreateOrUpdateDoseLogs> list)
	{
		Gson gson = new Gson();			
		String doseTimePin = drugEntity.getDoseTimePin();
		DoseTimePin pin = null;
		pin = (DoseTimePin)NBSGsonInstrumentation.fromJson(gson, doseTimePin, DoseTimePin.class);
		if (pin.getRecurrence() == RecurrenceType.None.value())
		{
			Calendar instance = Calendar.getInstance(Locale.getDefault());
			instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 0,0,0);
			CreateOrUpdateDoseLogs dl = addDose(drugEntity, 0, "", DateTime.toUniversalStringNoGMT(instance.getTime()));
			list.add(dl);
		}
		else
		{
			Calendar remind = Calendar.getInstance();
			ArrayList<String> stamp = pin.getReferenceStamps();
			
			for (int j = 0; j < days; j++)
			{
				Calendar instance = Calendar.getInstance(Locale.getDefault());
				instance.add(Calendar.DATE, -j);
				instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH), 0,0,0);
				for(int k = 0; k < stamp.size(); ++k)
				{
					remind.setTime(DateTime.fromUniversalString(stamp.get(k)));
					// Only the time of day of the reference stamp is kept; the date is fixed at
					// 2000-01-01.
					remind.set(2000, 0, 1, remind.get(Calendar.HOUR_OF_DAY), remind.get(Calendar.MINUTE), remind.get(Calendar.SECOND));
					String remindTime = DateTime.toUniversalString(remind.getTime());
					
					String calendarTime = DateTime.toUniversalStringNoGMT(instance.getTime());
					Log.d("DoseCreation", "RemindTime: " + remindTime + ", CalendarTime: " + calendarTime);
					CreateOrUpdateDoseLogs dl = addDose(drugEntity, 1, remindTime, calendarTime);
					list.add(dl);
				}
				
			}
		}
	}
	
	/**
	 * schedule becomes the scheduled flag (0 or 1). A fresh GUID key is used, and all four
	 * created/updated stamps get the same day value.
	 */
	private CreateOrUpdateDoseLogs addDose(DrugRemindEntity dr, int schedule, String stamp, String stateTimeStamp)
	{
		CreateOrUpdateDoseLogs dl = new CreateOrUpdateDoseLogs();
		dl.setKey(Utils.getGUID());
		dl.setDrugRemindKey(dr.getKey());					
		dl.setCreatedStamp(stateTimeStamp);
		dl.setLastUpdatedStamp(stateTimeStamp);
		dl.setDeviceLocalCreatedStamp(stateTimeStamp);
		dl.setDeviceLocalLastUpdatedStamp(stateTimeStamp);
		dl.setCreatedBy(dr.getCreatedBy());
		dl.setAmount(dr.getAmount());
		dl.setIsScheduled(schedule);							
		dl.setRemindStamp(stamp);
		
		return dl;
	}
	
	private void checkOrGenDose()
	{
		// Runs off the calling thread. All generated doses go to the database queue as one list,
		// so they are written as one batch and then uploaded as one request.
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Calendar calendarNow = Calendar.getInstance(Locale.getDefault());					
				// Now is pinned to 23:59:59 today, so any stamp from an earlier day counts as at
				// least one full day.
				calendarNow.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
				ArrayList<CreateOrUpdateDoseLogs> list = new ArrayList<CreateOrUpdateDoseLogs>();					
				for (int i = 0; i < mDrugRemindList.size(); i++)
				{				
					DrugRemindEntity drugEntity = (DrugRemindEntity)mDrugRemindList.get(i);				
					String drugCreatedStamp = drugEntity.getCreatedStamp();
					int days = checkDrugDose(i, calendarNow, drugCreatedStamp);
					// A drug with a zero day difference gets no new doses on this run.
					if (!(days == 0))
					{
						generateDose(calendarNow, days, drugEntity, list);		
					}
				}
				if (list.size() > 0)
				{
					addTaskInQueue(list);
				}
			}
		});
		thread.start();		
	}
	
	/**
	 * Handles one page from the server. Rows with state 0 are marked 1000 and stored by deleting
	 * and then inserting them; rows with any other state are deleted locally. The DAO is chosen
	 * from the first row and used for both lists. A null list does nothing and stops paging for
	 * that item.
	 */
	private void doQueryResult(Object bean, Object data)
	{	
		ArrayList<Object> list = (ArrayList<Object>)data;
		ArrayList<Object> cuList = new ArrayList<Object>();		// update/insert list.
		ArrayList<Object> dList = new ArrayList<Object>();		// delete list.
		
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				BaseObject obj = (BaseObject)list.get(i);
				if (obj.getState() == 0)
				{
					obj.setState(1000);
					cuList.add(obj);
				}
				else
				{
					dList.add(obj);
				}
			}
			
			if (list.size() > 0)
			{				
				IBaseSql sql = ServiceHelper.getDaoInstance(list.get(0));

				if (cuList.size() > 0)
				{
					ArrayList<String> lst = new ArrayList<String>();				
					ArrayList<String> lst1 = genDeleteSql(cuList);
					ArrayList<String> lst2 = genInsertSql(cuList);
					lst.addAll(lst1);
					lst.addAll(lst2);
					dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, lst);
				}
				
				if (dList.size() > 0)
				{				
					ArrayList<String> lst = genDeleteSql(dList);
					dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, lst);
				}
			}
		
			//check whether need continue sync, if need, continue.
			checkNeedContinueSync(bean, list);
		}
	}
	
	/**
	 * Runs after the server accepts a create or update. The local row or rows are rewritten with
	 * state 1000, which the state 0 and 1 branches in doLocalQuery* do not pick up again; data is
	 * not read.
	 */
	private void doCreateOrUpdate(Object bean, Object data)
	{
		IBaseSql sql;
		if (bean instanceof ArrayList<?>)
		{
			ArrayList<Object> list = (ArrayList<Object>)bean;
			sql = ServiceHelper.getDaoInstance(list.get(0));
			for (int i = 0; i < list.size(); i++)
			{
				BaseObject req = (BaseObject)list.get(i);
				req.setState(1000);
			}					
			ArrayList<String> lst = new ArrayList<String>();
			ArrayList<String> lst1 = genDeleteSql(list);
			ArrayList<String> lst2 = genInsertSql(list);
			lst.addAll(lst1);
			lst.addAll(lst2);
			dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, lst);
		}
		else
		{					
			BaseObject req = (BaseObject)bean;
			req.setState(1000);
			sql = ServiceHelper.getDaoInstance(req);
			String strSql = genReplaceSql(req);
			dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, strSql);
		}
	}
	
	/**
	 * Removes local rows once the server confirms a delete. The request may be a list of beans,
	 * one request whose key holds a list of keys (as built by doLocalQueryDoseAndDrug), or a
	 * single record.
	 */
	private void doDeleteResult(Object bean, Object data)
	{
		IBaseSql sql;
		if (bean instanceof ArrayList<?>)
		{
			ArrayList<Object> list = (ArrayList<Object>)bean;
			sql = ServiceHelper.getDaoInstance(list.get(0));
			ArrayList<String> lst = genDeleteSql(list);
			dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, lst);
		}
		else
		{
			sql = ServiceHelper.getDaoInstance(bean);
			if (bean instanceof IBaseType && ((IBaseType)bean).getKey() instanceof ArrayList)
			{
				ArrayList<String> lst = genDeleteSql((IBaseType)bean);
				dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, lst);
			}
			else
			{
				String strSql = genDeleteSql(bean);
				dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, strSql);
			}
		}			
	}
	
	/**
	 * Uses the first stored sync-time row, or a new empty one for the current user on first sync,
	 * and then starts the per-item sync.
	 */
	private void dbSyncResult(ArrayList<BaseEntityObject> list)
	{
		if (list != null && list.size() > 0)
		{
			mDSTEntity = (DataSyncTimeEntity)list.get(0);
		}
		else
		{
			mDSTEntity = new DataSyncTimeEntity();
			mDSTEntity.setTargetUserKey(HCApplication.getInstance().getUserKey());					
		}
		
		runDataSync();
	}
	
	/**
	 * The class name of the first row decides how all rows are uploaded: dose and drug rows are
	 * batched, and other logs are sent one request per row.
	 */
	private void dbLocalQuery(ArrayList<BaseEntityObject> list)
	{
		if (list != null && list.size() > 0)
		{
			BaseEntityObject da = list.get(0);					
			String clzName = da.getClass().getSimpleName();
			if (clzName.contains("Dose") || clzName.contains("Drug"))
			{
				doLocalQueryDoseAndDrug(list);
			}
			else
			{
				doLocalQueryOtherLog(list);
			}		
		}
	}
	
	/**
	 * State 0 rows become create/update requests sent as one list. State 1 keys are gathered into
	 * a single delete request built from the last state 1 row, whose key is then replaced by the
	 * whole key list. Rows in other states are skipped.
	 */
	private void doLocalQueryDoseAndDrug(ArrayList<BaseEntityObject> list)
	{
		IBaseType req = null;
		ArrayList<BaseBean> cuList = new ArrayList<BaseBean>();
		ArrayList<String> delList = new ArrayList<String>();
		for (int i = 0; i < list.size(); ++i)
		{
			BaseEntity entity = (BaseEntity)list.get(i);
			if (entity.getState() == 0)
			{
				cuList.add(ServiceHelper.getCreateOrUpdateInstance(entity));
			}										
			else if (entity.getState() == 1)
			{
				delList.add(entity.getKey());
				req = ServiceHelper.getDeleteInstance(entity);
			}								
		}
		if (cuList.size() > 0)	addNetTaskInQueue(cuList);
		if (delList.size() > 0)	
		{
			req.setKey(delList);
			addNetTaskInQueue(req);
		}		
	}
	
	private void doLocalQueryOtherLog(ArrayList<BaseEntityObject> list)
	{
		for (int i = 0; i < list.size(); ++i)
		{
			BaseEntity entity = (BaseEntity)list.get(i);
			if (entity.getState() == 0)
			{
				addNetTaskInQueue(ServiceHelper.getCreateOrUpdateInstance(entity));
			}										
			else if (entity.getState() == 1)
			{
				IBaseType req = ServiceHelper.getDeleteInstance(entity);
				req.setKey(entity.getKey());
				addNetTaskInQueue(req);
			}					
		}				
	}
	
	private void initNetTaskQueue()
	{
		if(mNetQueue == null)
		{
			mNetQueue = new LinkedList<Object>();
		}	
	}
	/**
	 * Starts a thread only when none is running. Each queued request is passed to
	 * postRequestWithTag; exceptions are swallowed so one bad item does not stop the drain.
	 */
	private void startNetWorker()
	{
		Thread thread;
		if (!bNetRunning)
		{
			thread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					while (mNetQueue != null && mNetQueue.size() > 0)
					{
						try
						{
							Object obj;
							synchronized (mNetQueue) { obj = mNetQueue.remove(0); }
							bNetRunning = true;
							postRequestWithTag("HealthService", obj, 0);
						} 
						catch (Exception e)
						{
						}
					}
					// Cleared once the queue is empty, so the next addNetTaskInQueue starts a new
					// worker.
					bNetRunning = false;
				}
			});
			thread.start();
		}		
	}
	
	/**
	 * Lazily creates the queue and starts a worker if none is running; otherwise the running
	 * worker picks up the item.
	 */
	public void addNetTaskInQueue(Object bean)
	{		
		if(mNetQueue == null)
		{
			initNetTaskQueue();
		}
		synchronized (mNetQueue) { mNetQueue.add(bean); }
		if (!bNetRunning)
		{
			if (mNetQueue.size() > 0)
			{
				startNetWorker();
			}
		}
	}
	
	private void initDBTaskQueue()
	{
		if(mDBQueue == null)
		{
			mDBQueue = new LinkedList<Object>();
		}
		
		if (mDBSaveQueue == null)
		{
			mDBSaveQueue = new LinkedList<Object>();
		}
	}
	
	/**
	 * Each item is written locally before upload. Lists are stored by deleting and then inserting,
	 * CreateOrUpdate requests by a replace, and Delete requests through genUpdateDeleteSql. All
	 * use tag MSG_ID_DB_OPERATION, whose reply moves the item on to the network queue.
	 */
	private void startDbWorker()
	{
		Thread thread;
		if (!bDBRunning)
		{
			thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while (mDBQueue != null && mDBQueue.size() > 0)
					{						
						bDBRunning = true;
						Object obj;
						synchronized (mDBQueue) { obj = mDBQueue.remove(0); }
						// queued before the write is asked for, so its reply always finds it; the
						// queues are shared with the main thread, hence the locks
						synchronized (mDBSaveQueue) { mDBSaveQueue.add(obj); }	//sent to the network once the db write reports back.
						if (obj instanceof ArrayList<?>)
						{
							ArrayList<Object> list = (ArrayList<Object>)obj;
							IBaseSql sql = ServiceHelper.getDaoInstance(list.get(0));					
							ArrayList<String> lst = new ArrayList<String>();		
							ArrayList<String> lst1 = genDeleteSql(list);
							ArrayList<String> lst2 = genInsertSql(list);
							lst.addAll(lst1);
							lst.addAll(lst2);
							dbRequest(MSG_ID_DB_OPERATION, sql.getClass(), DBOpType.NONQUERY, lst);
						}
						else
						{
							IBaseSql sql = ServiceHelper.getDaoInstance(obj);
							if (obj.getClass().getSimpleName().contains("CreateOrUpdate"))
							{							
								//save to database.
								String strSql = genReplaceSql(obj);
								dbRequest(MSG_ID_DB_OPERATION, sql.getClass(), DBOpType.NONQUERY, strSql);							
							}
							else if (obj.getClass().getSimpleName().contains("Delete"))
							{
								//save to database.
								ArrayList<String> lst = genUpdateDeleteSql((IBaseType)obj);
								dbRequest(MSG_ID_DB_OPERATION, sql.getClass(), DBOpType.NONQUERY, lst);							
							}
						}										
						try
						{
							// Pauses 100 ms between items before taking the next one.
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					bDBRunning = false;
				}});
			thread.start();
		}
	}
	/**
	 * Entry point for local changes: the item is saved to the database first and sent to the
	 * server only after that write is confirmed.
	 */
	public void addTaskInQueue(Object bean)
	{
		if((mDBQueue == null) || (mDBSaveQueue == null))
		{
			initDBTaskQueue();
		}
		
		synchronized (mDBQueue) { mDBQueue.add(bean); }
		if (!bDBRunning)
		{
			if (mDBQueue.size() > 0)
			{
				startDbWorker();
			}
		}
	}
	
	public void triggerDataSync()
	{
		// Drug reminders are re-read even without a session or network, so dose generation still
		// runs offline.
		getDrugList();
		
		if (HCApplication.mSessionInfo != null && isNetCanUse())
		{							
			mBitSync = 0;
			Class<DataSyncTimeDao> c = DataSyncTimeDao.class;
			DataSyncTimeDao dao = new DataSyncTimeDao();
			dbRequest(MSG_ID_DB_SYNC_QUERY, c, DBOpType.QUERY, dao.getSyncTime(HCApplication.getInstance().getUserKey()));
		}
	}
	
	/**
	 * Builds the query object by class name (query prefix plus item name). It asks for rows
	 * changed since the item's last sync time, oldest first, 512 per page, deleted rows included.
	 * Ascending order lets the last row of the final page become the next sync time; including
	 * deleted rows lets server deletions arrive with a non-zero state so doQueryResult removes
	 * them locally.
	 */
	private KeyBasedPagingCriteria syncFromServer(SyncTimeItem item)
	{
		KeyBasedPagingCriteria query = null;			
		try
		{
			Class<?> c = Class.forName(ServiceHelper.getQueryPrefix() + item.getItemName());
			query = (KeyBasedPagingCriteria)c.newInstance();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		query.setLastSynchronizedStamp(item.getSyncTime());
		query.setCount(MAX_COUNT);
		query.setOrderDesc(false);
		query.setIncludeDeleted(true);
		query.setUserKey(HCApplication.getInstance().getUserKey());
		
		return query;
	}
	
	/**
	 * The DAO is looked up by item name, and its reply, tagged MSG_ID_DB_LOCAL_QUERY, goes to
	 * dbLocalQuery for upload.
	 */
	private void getLocalToServer(String clzName)
	{
		IBaseLogSql sql = null;		
		sql = (IBaseLogSql)ServiceHelper.getDaoInstance(clzName);			
		dbRequest(MSG_ID_DB_LOCAL_QUERY, sql.getClass(), DBOpType.QUERY, sql.queryUnsyncLogByUser(HCApplication.getInstance().getUserKey()));		
	}
	
	private void checkNeedContinueSync(Object bean, ArrayList<Object> list)
	{		
		int size = list.size();
		// A full page re-queues the same query object, continuing from the key of the
		// second-to-last row.
		if (size == MAX_COUNT)
		{					
			KeyBasedPagingCriteria query = (KeyBasedPagingCriteria)bean;
			BaseObject bo = (BaseObject)list.get(size-2);
			query.setLastRetrievedKey(bo.getKey());
			addNetTaskInQueue(query);
		}
		else
		{
			// A short page ends this item: it is counted in mBitSync, and its sync time moves to
			// the last row's last-updated stamp, which is the newest because pages come oldest
			// first.
			SyncTimeItem item  = getAndSetSyncTimeItem(bean.getClass().getSimpleName());
			if (size > 0 && item != null)
			{
				BaseObject bo = (BaseObject)list.get(size-1);
				item.setSyncTime(bo.getLastUpdatedStamp());
			}
			Log.d("mBits = " + mBitSync);
			// For example, with three names in Sync, the third finished item saves the sync-time
			// row and re-reads the drugs for dose generation.
			if (mBitSync == ServiceHelper.Sync.length)
			{	
				updateSyncTimeTable();
				getDrugList();
			}
		}
	}
	
	private SyncTimeItem getAndSetSyncTimeItem(String clzName)
	{
		SyncTimeItem item = null;
		for (int i = 0; i < mItemList.size(); ++i)
		{
			item = mItemList.get(i);
			// Matched by substring, so a request class such as QueryBloodSugarLogEx finds the item
			// BloodSugarLogEx; a match adds one to mBitSync.
			if (clzName.contains(item.getItemName()))
			{
				mBitSync++;
				break;
			}
		}
		
		return item;
	}
	
	/**
	 * Stores the item list as JSON in the sync-time entity and writes the entity back with a
	 * replace built from its reflected fields.
	 */
	private void updateSyncTimeTable()
	{
		mDSTEntity.setItem(JsonSerialization.toJson(mItemList));
		HashMap<String, Object> map = new HashMap<String, Object>();
		CReflection.getAllAttr(mDSTEntity, mDSTEntity.getClass(), map);
		IBaseSql sql = new DataSyncTimeDao();
		dbRequest(MSG_ID_DB_NONQUERY, sql.getClass(), DBOpType.NONQUERY, sql.replace(map));
	}
	
	private void runDataSync()
	{
		Gson gson = new Gson();
		String item = mDSTEntity.getItem();
		Type type = new TypeToken<ArrayList<SyncTimeItem>>(){}.getType();
		// Stored items are paired with ServiceHelper.Sync by position. Missing positions get new
		// items, and BloodSugarLog is stored as BloodSugarLogEx, the name matched by its query
		// class.
		mItemList = (ArrayList<SyncTimeItem>)NBSGsonInstrumentation.fromJson(gson, item, type);
		
		if (mItemList == null)
		{
			mItemList = new ArrayList<SyncTimeItem>();
		}
		
		SyncTimeItem item1 = null;
		for (int i = 0; i < ServiceHelper.Sync.length; ++i)
		{	
			if (i >= mItemList.size())
			{
				item1 = new SyncTimeItem();
				item1.setItemName(ServiceHelper.Sync[i].equals("BloodSugarLog") ? "BloodSugarLogEx" : ServiceHelper.Sync[i]);
				mItemList.add(item1);
			}
			else
			{
				item1 = mItemList.get(i);
			}				
				
			// Each item starts two independent flows: download of server changes and upload of
			// local unsynced rows.
			addNetTaskInQueue(syncFromServer(item1));
			getLocalToServer(item1.getItemName());	
		}		
	}
	
	@Override
	public void onDbResult(SqlResult sqlResult)
	{
		// Failed results are ignored, so a failed write leaves its item in mDBSaveQueue.
		if(sqlResult.isResult())
		{
			ArrayList<BaseEntityObject> list = sqlResult.getList();
			switch(sqlResult.getTag())
			{
				case MSG_ID_DB_OPERATION:
				{
					Object obj;
					// The oldest pending item is taken as the one whose write just finished, and
					// it is passed to the network queue.
					synchronized (mDBSaveQueue) { obj = mDBSaveQueue.remove(0); }
					addNetTaskInQueue(obj);
				}
				break;
				
				case MSG_ID_DB_NONQUERY:
				case MSG_ID_DB_CREATE_UPDATE:
				case MSG_ID_DB_DELETE:
				{
				}
				break;
				case MSG_ID_DB_SYNC_QUERY:		//query data synctime log.
				{
					dbSyncResult(list);
				}
				break;
				case MSG_ID_DB_LOCAL_QUERY:	// query unsync log .
				{
					dbLocalQuery(list);
				}
				break;				
				case MSG_DB_DRUG_REMIND_REQ:
				{
					mDrugRemindList = list;
					getDoseList();
				}
				break;
							
				default:
				{
					// Tags from 0x1001 upward are dose queries. Dose generation starts when the
					// reply for the last drug arrives; any slot still null then is treated as a
					// drug without dose rows.
					if (sqlResult.getTag() >= MSG_DB_DRUG_DOSE_REQ)
					{
						int tag = sqlResult.getTag() - MSG_DB_DRUG_DOSE_REQ;
						mDoseMap.put(tag, list);
						if (tag == mDrugRemindList.size() - 1)
						{
							checkOrGenDose();
						}
					}
				}
				break;
			}
		}
	}	

	@Override
	public void onResult(Object result)
	{
		super.onResult(result);
		if(result != null)
		{			
			DataPacket<?> dp = (DataPacket<?>)result;
			BaseResp<?> resp = (BaseResp<?>)dp.getResponse();
			if(resp != null)
			{
				if (resp.isIsSuccess())
				{								
					//parser response data.
					String reqClzName = dp.getRequest().getClass().getSimpleName();
					Object data = resp.getData();
					// This response wraps the rows together with a blood sugar standard; the
					// standard is saved to preferences, and only the rows continue to
					// doQueryResult.
					if (dp.getRequest() instanceof QueryBloodSugarLogEx)
					{
						data = ((BloodSugarLogEx)resp.getData()).getBloodSugarData();
						SharedPreferencesUtil.setMeasureStand(getApplicationContext(), ((BloodSugarLogEx)resp.getData()).getBloodSugarStandard());
					}
					
					// Dispatch is by request class name, a list (of creates or updates) going
					// with CreateOrUpdate. Query is checked first, so a name containing both
					// words is treated as a query.
					if (reqClzName.contains("Query"))
					{
						doQueryResult(dp.getRequest(), data);				
					}
					else if (reqClzName.contains("CreateOrUpdate") || dp.getRequest() instanceof ArrayList)
					{
						doCreateOrUpdate(dp.getRequest(), data);				
					}
					else if (reqClzName.contains("Delete"))
					{
						doDeleteResult(dp.getRequest(), data);				
					}
					
					//notify activity that should be update UI data.
					Intent intent = new Intent(MSG_LOGGERS_UPDATED_TO_SERVER);
					sendBroadcast(intent);
				}
			}
		}
	}
	
	public class LogServiceReceiver extends BroadcastReceiver
	{
		/**
		 * Set true when the expected category is found; an intent with no categories resets it to
		 * false.
		 */
		private boolean validIntent = false;
		@Override
		public void onReceive(Context context, Intent intent)
		{					
			Set<String> category = intent.getCategories(); 		

			if (category == null || category.isEmpty())
			{
				validIntent = false;
				return;
			}
			
			Iterator<String> it = category.iterator();			
			while (it.hasNext())
			{
				if (it.next().equals("com.rennotia.healthcenter"))
				{
					validIntent = true;
					break;
				}
			}
			
			// Sync starts only for the SYNC_LOG action carrying the com.rennotia.healthcenter category.
			if (validIntent && intent.getAction().equals("com.rennotia.healthcenter.SYNC_LOG"))
			{
				triggerDataSync();
			}
		}
		
	}
}
