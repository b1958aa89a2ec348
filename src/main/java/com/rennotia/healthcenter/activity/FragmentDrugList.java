/*
 * Shows a list of medication reminders, either for the signed-in user from local database tables
 * or, when an icon argument is given, for that other user from the server's reply. On every
 * resume, four table queries fill the reminder, product and form caches and a dose log setting.
 * The log-setting result then either asks the server for the signed-in user's reminders (tag 2)
 * or, offline and in own-user mode, rebuilds the list from the cache. The tag-2 reply prunes local
 * reminders the server lacks before the rebuild. Rows are assembled on a worker thread and handed
 * to mHandler, which installs a new DrugAdapter on the main thread.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.DrugFormDao;
import com.rennotia.healthcenter.db.dao.DrugProductDao;
import com.rennotia.healthcenter.db.dao.DrugRemindDao;
import com.rennotia.healthcenter.db.dao.LogReminderConfigDao;
import com.rennotia.healthcenter.db.entity.DrugFormEntity;
import com.rennotia.healthcenter.db.entity.DrugProductEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.entity.LogReminderConfigEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.LogReminderData;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.model.DrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.QueryDrugRemind;
import com.rennotia.healthcenter.net.bean.health.resp.QueryDrugRemindResponse;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Utils;
import com.rennotia.healthcenter.util.ref.CReflection;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentDrugList extends BaseCompatFragment {
	
	/**
	 * When set, the list shows this user's reminders from the server instead of the local ones;
	 * null means the signed-in user's own list.
	 */
	protected UserIconInfo iconInfo;
	
	public static final String USER_ICON_INFO = "UserIconInfo";
	public static final String LOG_REMINDER_DATA = "LogReminderData";
	public static final String IS_FROM_EDIT = "IsFromEdit";
	
	/**
	 * Packs both values under the USER_ICON_INFO and LOG_REMINDER_DATA keys that onCreate reads
	 * back; either may be null.
	 */
	public static Bundle makeArguments(UserIconInfo icon, LogReminderData log) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(USER_ICON_INFO, icon);
		bundle.putSerializable(LOG_REMINDER_DATA, log);
		return bundle;
	}
	
	/**
	 * Reminders returned by the tag-2 sync for the signed-in user; handleDrugRemindList compares
	 * local keys against them to pick rows to delete.
	 */
	private ArrayList<CreateOrUpdateDrugRemind> serverDrugList = null;
	
	protected ListView lvDrug = null;

	private DrugAdapter mAdapter = null;
	
	/**
	 * Rows currently shown; DrugAdapter's constructor points this field at the list it is given,
	 * so after each adapter install this is the adapter's backing list.
	 */
	protected ArrayList<DrugData> mListData = null;
	
	/*database */
	private static final int MSG_DB_DRUG_REMIND_REQ = 1;
	private static final int MSG_DB_DRUG_PRODUCT_REQ = 2;
	private static final int MSG_DB_DRUG_FORM_REQ = 3;
	private static final int MSG_DB_LOG_CONFIG_REQ = 4;
	private static final int MSG_DB_DRUG_REMIND_DEL = 5;
	
	/**
	 * Caches filled by onDbResult; each stays null until its query succeeds, and the finders and
	 * builders treat null like an empty list.
	 */
	private ArrayList<BaseEntityObject> mDrugRemindList = null;
	private ArrayList<BaseEntityObject> mDrugProductList = null;
	private ArrayList<BaseEntityObject> mDrugFormList = null;
	/**
	 * Each row pairs the tag that onDbResult switches on with the DAO class initCache instantiates
	 * to get its query; the log-config query is listed last, and its result is what starts the
	 * sync or the local rebuild.
	 */
	private Object [][] mDbRequest = { 
			{MSG_DB_DRUG_REMIND_REQ, DrugRemindDao.class},
			{MSG_DB_DRUG_PRODUCT_REQ, DrugProductDao.class},
			{MSG_DB_DRUG_FORM_REQ, DrugFormDao.class},
			{MSG_DB_LOG_CONFIG_REQ, LogReminderConfigDao.class}
	};
	
	/**
	 * Per-day lists of dose times gathered by initData from every local reminder; a time appears
	 * at most once per list, and mScheduleDaily takes reminders whose recurrence is exactly 3.
	 */
	protected ArrayList<String> mScheduleDaily = null;
	protected ArrayList<String> mScheduleSun = null;
	protected ArrayList<String> mScheduleMon = null;
	protected ArrayList<String> mScheduleTue = null;
	protected ArrayList<String> mScheduleWen = null;
	protected ArrayList<String> mScheduleThu = null;
	protected ArrayList<String> mScheduleFri = null;
	protected ArrayList<String> mScheduleSat = null;
	
	protected LinearLayout ll_toplayout;
	protected CompoundButton switchernot;
	
	/**
	 * Dose log setting, either passed in the arguments or replaced by getLogData each time the
	 * log-config query returns.
	 */
	protected LogReminderData log;
	
	/**
	 * Reminders of the iconInfo user from the tag-1 reply; findDrugRemind looks keys up here.
	 */
	private ArrayList<CreateOrUpdateDrugRemind> drugReminds;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_druglist;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	Bundle bundle = getArguments();
    	if (bundle != null) {
    		iconInfo = (UserIconInfo)bundle.getSerializable(USER_ICON_INFO);
    		log = (LogReminderData)bundle.getSerializable(LOG_REMINDER_DATA);
    	}
        super.onCreate(savedInstanceState);
        // With an icon, that user's reminders are requested now under tag 1; the local cache load
        // still happens on resume.
        if (iconInfo != null) {
        	getPatientDruglist();
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		setTitle(R.string.title_my_druglist);
		
		/* cache init. */
		initCache();
	}
	
	/**
	 * Records the analytics event and reports RESULT_CANCELED to the host activity before the
	 * default back handling.
	 */
	@Override
	public boolean onBackPressed() {
		MobclickAgent.onEvent(activity, "100037");
		activity.setResult(Activity.RESULT_CANCELED, null);
		return super.onBackPressed();
	}
	
	/**
	 * Issues one query per mDbRequest row, each tagged so its result reaches onDbResult; because
	 * this runs on every resume, the caches are reloaded whenever the fragment comes back.
	 */
	private void initCache(){
		for (Object[] request : mDbRequest) {
			try{
		        int idReq = (Integer)request[0];
		        // The DAO is created by reflection through its no-argument constructor; a failure
		        // on one row is printed and the loop moves on to the next.
		        IBaseSql sql = (IBaseSql) ((Class<?>) request[1]).newInstance();
		        dbRequest(idReq, sql.getClass(), DBOpType.QUERY, sql.query());
			} catch (Exception e) {
        		e.printStackTrace();
        	}
		}
	}
	
	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		ll_toplayout = (LinearLayout) rootView.findViewById(R.id.ll_toplayout);
		switchernot = (CompoundButton) rootView.findViewById(R.id.switchernot);
		initSwitcherButton();
		lvDrug = (ListView) rootView.findViewById(R.id.lvDrug);
		// Opens the detail screen for the tapped row when a row exists at that position; the
		// request code is 0.
		lvDrug.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MobclickAgent.onEvent(activity, "med_reminder_item_select");
				if (!CollectionUtils.isEmpty(mListData) && position >=0 && position <= mListData.size()) {
					DrugData data = null;
					if (mListData.get(position) != null)
						data = mListData.get(position);
					if (data != null) {
						startActivityForResult(makeDrugDetailIntent(data), 0);
					}
				}
			}
		});
	}
	
	/**
	 * Builds the detail intent from the row key, both names and the icon user; for another user's
	 * list it also passes the server reminder from findDrugRemind, which is null in own-user mode.
	 */
	protected Intent makeDrugDetailIntent(DrugData data){
		Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentDrugDetail.class.getName(), FragmentDrugDetail.makeArguments(1, data.Key, findDrugRemind(data.Key), 0, new String[]{data.drugNameEN,data.drugNameCN}, iconInfo));
		return it;
	}
	
	/** Another user's reminder as the server sent it (this phone keeps only its own user's); else null. */
	private DrugRemind findDrugRemind(String key) {
		if (iconInfo != null && drugReminds != null) {
			for (CreateOrUpdateDrugRemind dr : drugReminds) {
				if (dr.getKey().equals(key)) {
					DrugRemind remind = new DrugRemind();
					CReflection.getAndSetAllAttr(remind, DrugRemind.class, dr, dr.getClass());
					return remind;
				}
			}
		}
		return null;
	}
	
	/**
	 * Keeps the top bar with the notify switch hidden; subclasses may override this to show it.
	 */
	protected void initSwitcherButton(){
		ll_toplayout.setVisibility(View.GONE);
	}
	
	/**
	 * Asks the server for iconInfo's reminders; the reply comes to onResult with tag 1.
	 */
	private void getPatientDruglist(){
		QueryDrugRemind qu = new QueryDrugRemind();
        qu.setUserKey(iconInfo.getKey());
        postRequestWithTag("HealthService", qu, 1);
	}

	/**
	 * Returns the first cached product whose English or Chinese name, lowercased, equals drugName,
	 * or null when none matches or the cache is empty. Callers pass an already lowercased name, so
	 * matching ignores case: "Aspirin" becomes "aspirin" and matches a product named "ASPIRIN".
	 */
	private DrugProductEntity findDrugProductByKey(String drugName) {
		DrugProductEntity entity = null;
		if (mDrugProductList != null && mDrugProductList.size() > 0) {
			for (int i = 0; i < mDrugProductList.size(); i++) {
				DrugProductEntity entityTemp = (DrugProductEntity) mDrugProductList.get(i);				
				if (entityTemp.getNameEn().toLowerCase().equals(drugName) || entityTemp.getNameCn().toLowerCase().equals(drugName)) {
					entity = entityTemp;
					break;
				}
			}
		}
		return entity;
	}
	
	/**
	 * Translates a drug form name to the display language. lan is matched exactly against each
	 * cached form's English and Chinese names; index 0 returns the English form and any other
	 * index the Chinese one. If nothing matches, or the cache is empty, lan comes back unchanged.
	 */
	private String findDrugTypeByLan(String lan, int index) {
		boolean isfind = false;
		DrugFormEntity entity = null;
		String str = "";
		if (mDrugFormList != null && mDrugFormList.size() > 0) {
			for (int i = 0; i < mDrugFormList.size(); i++) {
				entity = (DrugFormEntity) mDrugFormList.get(i);				
				if (entity.getForm_en().equals(lan) || entity.getForm_cn().equals(lan)) {
					isfind = true;
					break;
				}
			}
		}
		if (isfind) {
			if (entity != null) {
				if (index == 0) //english
					str = entity.getForm_en();
				else {
					str = entity.getForm_cn();
				}
			}
		} else {
			str = lan;
		}
		
		return str;
	}
	
	/**
	 * Rebuilds the signed-in user's list from the cached local reminders. The row list and all
	 * eight schedule lists are emptied first. A worker thread then builds the rows and fills the
	 * schedules while the progress dialog started here is shown.
	 */
	private void initData() {
		if (mListData == null) {
			mListData = new ArrayList<DrugData>();
		} else {
			mListData.clear();
			// Tells the current adapter that its backing list was just emptied, so the view does
			// not keep stale rows until the new adapter arrives.
			if (mAdapter != null) mAdapter.notifyDataSetChanged();
		}
		if (mScheduleDaily == null) {
			mScheduleDaily = new ArrayList<String>();
		}
		else {
			mScheduleDaily.clear();
		}
		if (mScheduleMon == null) {
			mScheduleMon = new ArrayList<String>();
		}
		else {
			mScheduleMon.clear();
		}
		if (mScheduleTue == null) {
			mScheduleTue = new ArrayList<String>();
		}
		else {
			mScheduleTue.clear();
		}
		if (mScheduleWen == null) {
			mScheduleWen = new ArrayList<String>();
		}
		else {
			mScheduleWen.clear();
		}
		if (mScheduleThu == null) {
			mScheduleThu = new ArrayList<String>();
		}
		else {
			mScheduleThu.clear();
		}
		if (mScheduleFri == null) {
			mScheduleFri = new ArrayList<String>();
		}
		else {
			mScheduleFri.clear();
		}
		if (mScheduleSat == null) {
			mScheduleSat = new ArrayList<String>();
		}
		else {
			mScheduleSat.clear();
		}
		if (mScheduleSun == null) {
			mScheduleSun = new ArrayList<String>();
		}
		else {
			mScheduleSun.clear();
		}
		
		showDialog(null);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Rows go into a fresh list sent with the message, so mListData is replaced only
				// when the handler installs the adapter.
				final ArrayList<DrugData> rows = new ArrayList<DrugData>();
				if (mDrugRemindList != null && mDrugRemindList.size() > 0) {
					DrugData dd = null;
					DrugProductEntity drugInfo;
					for (int i = 0; i < mDrugRemindList.size(); i++) {
						DrugRemindEntity entity = (DrugRemindEntity) mDrugRemindList.get(i);
						dd = new DrugData();
						dd.Key = entity.getKey();
						drugInfo= findDrugProductByKey(entity.getDrugName().toLowerCase());
						if (drugInfo == null) {
							dd.drugNameCN = dd.drugNameEN = entity.getDrugName();
						}
						else {
							dd.drugNameEN = drugInfo.getNameEn();
							dd.drugNameCN = drugInfo.getNameCn();
						}
						Gson gson = new Gson();
						// The dose schedule is stored as JSON in the reminder row. With no
						// reference times the drug shows as taken as needed; otherwise it shows
						// the number of times per day.
						DoseTimePin pin = gson.fromJson(entity.getDoseTimePin(), DoseTimePin.class);
						if (pin.getReferenceStamps() == null || pin.getReferenceStamps().size() == 0) {
							dd.drugStrength = res.getString(R.string.take_as_needed);
						}
						else {
							dd.drugStrength = pin.getReferenceStamps().size() + "/" +res.getString(R.string.dose_drug_day);
							// Recurrence 3 means every day; any other value carries weekday flags
							// from bit 4 upward, bit 4 for Sunday through bit 10 for Saturday.
							// Example: 80 shifted right by 4 is 5, binary 101, which selects
							// Sunday and Tuesday.
							if (pin.getRecurrence() == 3) {
								//daily
								for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
									if (mScheduleDaily == null || mScheduleDaily.size() <=0 || !mScheduleDaily.contains(pin.getReferenceStamps().get(j)))
										mScheduleDaily.add(pin.getReferenceStamps().get(j));
								}
							}
							else {
								int option = pin.getRecurrence();
								option = option >> 4;
								boolean[] optSelect = new boolean[7];
								for(int j=0;j<7;j++){
					   				optSelect[j] = (option % 2) == 1;
					   				option = option/2;
					   			}
								
								// Each selected day receives all of the reminder's times, skipping
								// any already listed for that day.
								if (optSelect[0]){
					   				//周天
									for (int idx = 0; idx < pin.getReferenceStamps().size(); idx++) {
										if (mScheduleSun == null || mScheduleSun.size() <=0 || !mScheduleSun.contains(pin.getReferenceStamps().get(idx)))
											mScheduleSun.add(pin.getReferenceStamps().get(idx));
									}
								}
								
								if (optSelect[1]){
					   				//周一
									for (int idx = 0; idx < pin.getReferenceStamps().size(); idx++) {
										if (mScheduleMon == null || mScheduleMon.size() <=0|| !mScheduleMon.contains(pin.getReferenceStamps().get(idx)))
											mScheduleMon.add(pin.getReferenceStamps().get(idx));
									}
								}
								
								if (optSelect[2]){
					   				//周二
									for (int idx = 0; idx < pin.getReferenceStamps().size(); idx++) {
										if (mScheduleTue == null || mScheduleTue.size() <=0|| !mScheduleTue.contains(pin.getReferenceStamps().get(idx)))
											mScheduleTue.add(pin.getReferenceStamps().get(idx));
									}
								}
								
								if (optSelect[3]){
					   				//周三
									for (int idx = 0; idx < pin.getReferenceStamps().size(); idx++) {
										if (mScheduleWen == null || mScheduleWen.size() <=0|| !mScheduleWen.contains(pin.getReferenceStamps().get(idx)))
											mScheduleWen.add(pin.getReferenceStamps().get(idx));
									}
								}
								
								if (optSelect[4]){
					   				//周四
									for (int idx = 0; idx < pin.getReferenceStamps().size(); idx++) {
										if (mScheduleThu == null || mScheduleThu.size() <=0|| !mScheduleThu.contains(pin.getReferenceStamps().get(idx)))
											mScheduleThu.add(pin.getReferenceStamps().get(idx));
									}
								}
								
								if (optSelect[5]){
					   				//周五
									for (int idx = 0; idx < pin.getReferenceStamps().size(); idx++) {
										if (mScheduleFri == null || mScheduleFri.size() <=0|| !mScheduleFri.contains(pin.getReferenceStamps().get(idx)))
											mScheduleFri.add(pin.getReferenceStamps().get(idx));
									}
								}
								
								if (optSelect[6]){
									for (int idx = 0; idx < pin.getReferenceStamps().size(); idx++) {
					   				//周六
										if (mScheduleSat == null || mScheduleSat.size() <=0|| !mScheduleSat.contains(pin.getReferenceStamps().get(idx)))
											mScheduleSat.add(pin.getReferenceStamps().get(idx));
									}
								}
							}
						}
						
						// Unit is stored as "form;unit", and a missing second part leaves the unit
						// empty. Example: amount 2 with "tablet;mg" gives "2, tablet, mg", where
						// "tablet" is replaced by its localized form if the form cache knows it.
						String [] s = entity.getUnit().split(";");
						String mUnit = "";
						if (s.length >= 2) {
							mUnit = s[1];
						}
						dd.drugInfo = entity.getAmount() + ", " + findDrugTypeByLan(s[0], Utils.getLocalLanguageIndex()) +", " + mUnit;
						
						rows.add(dd);
					}
				}
				
				// Message 0 carries the rows to mHandler on the main thread; with no local
				// reminders an empty list is sent, so the dialog is still dismissed.
				mHandler.obtainMessage(0, rows).sendToTarget();
				
			}
		}).start();
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment, so handleMessage can touch
	 * views while the workers cannot.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A message with rows, from initData, uses them; one without, from
				// initPatientData, falls back to mListData, which the worker filled in place.
				// Either way the constructor makes that list the new mListData.
				mAdapter = new DrugAdapter(msg.obj != null ? (ArrayList<DrugData>) msg.obj : mListData);
				lvDrug.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			// The dialog is dismissed for every message, including unknown codes.
			dismissDialog();
		}
	};
	
	/**
	 * Display-ready row holding the key, both names, the dose-frequency text and the "amount,
	 * form, unit" text.
	 */
	protected class DrugData {
		public String Key = "";
		public String drugNameCN = "";
		public String drugNameEN = "";
		public String drugStrength = "";
		public String drugInfo = "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Builds rows for another user's reminders from the server reply. Unlike initData, it fills
	 * mListData in place from the worker thread and leaves the weekday schedules untouched; the
	 * dose pin already arrives as an object.
	 */
	private void initPatientData(final ArrayList<CreateOrUpdateDrugRemind> list) {
		if (mListData == null) {
			mListData = new ArrayList<DrugData>();
		} else {
			mListData.clear();
		}
		
		showDialog(null);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<CreateOrUpdateDrugRemind> data = list;
				DrugData dd = null;
				DrugProductEntity drugInfo;
				CreateOrUpdateDrugRemind entity;
				for (int i = 0; i < data.size(); i++) {
					entity = data.get(i);
					dd = new DrugData();
					dd.Key = entity.getKey();
					drugInfo= findDrugProductByKey(entity.getDrugName().toLowerCase());
					if (drugInfo == null) {
						dd.drugNameCN = dd.drugNameEN = entity.getDrugName();
					}
					else {
						dd.drugNameEN = drugInfo.getNameEn();
						dd.drugNameCN = drugInfo.getNameCn();
					}
					DoseTimePin pin = entity.getDoseTimePin();
					if (pin.getReferenceStamps() == null || pin.getReferenceStamps().size() == 0) {
						dd.drugStrength = res.getString(R.string.take_as_needed);
					}
					else {
						dd.drugStrength = pin.getReferenceStamps().size() + "/" + res.getString(R.string.dose_drug_day);
					}
					
					// With no unit part, the text ends in ", " after the form.
					String [] s = entity.getUnit().split(";");
						
					if (s.length >= 2) {
						dd.drugInfo = entity.getAmount() + ", " + findDrugTypeByLan(s[0], Utils.getLocalLanguageIndex()) +", " + s[1];
					}
					else {
						dd.drugInfo = entity.getAmount() + ", " + findDrugTypeByLan(s[0], Utils.getLocalLanguageIndex()) +", ";
					}
					mListData.add(dd);
				}
				
				// No rows are attached, so the handler installs an adapter over mListData.
				mHandler.sendEmptyMessage(0);
				
			}
		}).start();
	}
	
	/**
	 * Handles server replies by tag: 1 is another user's list from getPatientDruglist, 2 the
	 * signed-in user's list from syncDrugRemindList. Replies of another type, or without success,
	 * leave the list unchanged.
	 */
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result == null)
			return;
		DataPacket<?> dp = (DataPacket<?>) result;
		int tag = dp.getTag();
		BaseBean response = dp.getResponse();
		QueryDrugRemindResponse resp = null;
		if (tag == 1) {
			if (response instanceof QueryDrugRemindResponse) {
				resp = (QueryDrugRemindResponse) response;
				if (resp.isIsSuccess()) {
					drugReminds = (ArrayList<CreateOrUpdateDrugRemind>) resp.getData();
					// A missing or empty list still installs an empty adapter, so the view drops
					// any earlier rows.
					if( drugReminds != null && drugReminds.size() > 0){
						initPatientData(drugReminds);
					}else{
						if (mListData == null) {
							mListData = new ArrayList<DrugData>();
						} else {
							mListData.clear();
						}
						mAdapter = new DrugAdapter(mListData);
						lvDrug.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			
		}else if(tag == 2){
			if (response instanceof QueryDrugRemindResponse) {
				resp = (QueryDrugRemindResponse) response;
				if (resp.isIsSuccess()) {
					serverDrugList= (ArrayList<CreateOrUpdateDrugRemind>) resp.getData();
					if(serverDrugList != null && serverDrugList.size() > 0)
					{
						// Local rows missing from the server are dropped first, and then the list
						// is rebuilt from the pruned cache only in own-user mode. With iconInfo
						// set, this reply only prunes the local table.
						handleDrugRemindList(serverDrugList);
						if (iconInfo == null) {
							initData();
						}
					} else if (iconInfo == null) {
						// An empty server list shows an empty list and leaves the local table
						// unpruned.
						if (mListData == null) {
							mListData = new ArrayList<DrugData>();
						} else {
							mListData.clear();
						}
						mAdapter = new DrugAdapter(mListData);
						lvDrug.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Replaces log with a new dose setting. Every config row sets the dose type, while the key and
	 * notify flag come from rows whose type is Dose, the last such row winning. With no rows the
	 * new object keeps its defaults.
	 */
	private void getLogData(ArrayList<BaseEntityObject> mLogRemindList) {
		log = new LogReminderData();
		if (mLogRemindList != null && mLogRemindList.size() > 0) {
			LogReminderConfigEntity configEntity = null;
			for (int i = 0; i < mLogRemindList.size(); i++) {
				configEntity = (LogReminderConfigEntity)mLogRemindList.get(i);
				if (configEntity.getLogType() == LogTypes.Dose.value()) {
					log.setLogType(LogTypes.Dose.value());
					log.setKey(configEntity.getKey());
					log.setIsNotify(configEntity.getIsNotify());
				}
				else {
					log.setLogType(LogTypes.Dose.value());
				}
			}
		}
	}
	
	/**
	 * Asks the server for the signed-in user's reminders, keyed by the application's user key; the
	 * reply comes to onResult with tag 2.
	 */
	private void syncDrugRemindList() {
		QueryDrugRemind queryDrugRemind = new QueryDrugRemind();
		queryDrugRemind.setUserKey(HCApplication.getInstance().getUserKey());
		postRequestWithTag("HealthService", queryDrugRemind, 2);
	}
	/**
	 * Removes from mDrugRemindList every local reminder whose key the server list lacks, and
	 * issues one delete per removed key. Example: local keys A, B, C and server keys A, C remove B
	 * and send a delete for B. Nothing is sent when the local cache is empty; when nothing is
	 * missing, the request carries an empty statement list.
	 */
	private void handleDrugRemindList(ArrayList<CreateOrUpdateDrugRemind> drugReminds) {
		ArrayList<String> httpDrugList = new ArrayList<String>();
		if (drugReminds != null && drugReminds.size() > 0) {
			for (int i = 0; i < drugReminds.size(); i++) {
				httpDrugList.add(drugReminds.get(i).getKey());
			}
		}
		
		ArrayList<String> localDrugList = new ArrayList<String>();
		if (mDrugRemindList != null && mDrugRemindList.size() > 0) {
			for (int i = 0; i < mDrugRemindList.size(); i++) {
				localDrugList.add(((DrugRemindEntity)mDrugRemindList.get(i)).getKey());
			}
			ArrayList<String> delDrugList = new ArrayList<String>();
			for (int i = 0; i < localDrugList.size(); i++) {
				if (!httpDrugList.contains(localDrugList.get(i))) {
					// Only the first row with the key is removed, and the loop breaks right away,
					// so the removal does not shift indices still being read.
					for (int j = 0; j < mDrugRemindList.size(); j++) {
						if (((DrugRemindEntity)mDrugRemindList.get(j)).getKey().equals(localDrugList.get(i))) {
							mDrugRemindList.remove(j);
							delDrugList.add(localDrugList.get(i));
							break;
						}
					}
					
				}
			}
			// Runs as a non-query against the DrugRemind table; its result comes back under
			// MSG_DB_DRUG_REMIND_DEL, which onDbResult does not store.
			dbRequest(MSG_DB_DRUG_REMIND_DEL, DrugRemindDao.class, DBOpType.NONQUERY, genDeleteSql(delDrugList));
		}
		
	}
	
	/**
	 * Returns one statement per key, in input order, each comparing Key with that key as a quoted
	 * string literal; null or empty input gives an empty list.
	 */
	private ArrayList<String> genDeleteSql(ArrayList<String> localDrugList) {
		ArrayList<String> lst = new ArrayList<String>();
		String str = "delete from DrugRemind where Key = ";
		
		if (localDrugList != null && localDrugList.size() > 0) {
			String tmpStr;
			for (int i = 0; i < localDrugList.size(); i++) {
				StringBuffer sb = new StringBuffer();
				sb.append(str);
				sb.append("'");
				// quotes in the key are doubled so the literal stays intact
				sb.append(String.valueOf(localDrugList.get(i)).replace("'", "''"));
				sb.append("'");
				tmpStr = sb.toString();
				lst.add(tmpStr);
			}
		}
		return lst;
	}

	/**
	 * Adapter over mListData; each row shows the drug name in the device language, the dose
	 * frequency and the dose detail.
	 */
	public class DrugAdapter extends BaseAdapter {

		/**
		 * Instead of keeping its own copy, the adapter points the fragment's mListData at the
		 * given list, so later changes to mListData show up here.
		 */
		public DrugAdapter(ArrayList<DrugData> arrayList) {
			mListData = arrayList;
		}

		@Override
		public int getCount() {
			return mListData == null ? 0 : mListData.size();
		}

		@Override
		public DrugData getItem(int position) {
			// Out-of-range positions and a missing list yield null, which getView renders as blank
			// text.
			return mListData != null && !mListData.isEmpty() && position < mListData.size() ? mListData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through ViewHolder tags, so findViewById runs only when a new row view is
		 * inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.my_drug_list_item, parent, false);
				holder = new ViewHolder();
				holder.tvDrugName = (TextView) convertView.findViewById(R.id.tvDrugName);
				holder.tvDrugStrength = (TextView) convertView.findViewById(R.id.tvDrugStrength);
				holder.tvDrugInfo = (TextView) convertView.findViewById(R.id.tvDrugInfo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DrugData dd = getItem(position);
			
			if (dd == null) {
				holder.tvDrugName.setText(null);
				holder.tvDrugStrength.setText(null);
				holder.tvDrugInfo.setText(null);
			} else {
				
				// Language index 0 shows the English name; any other index shows the Chinese one.
				if (Utils.getLocalLanguageIndex() == 0) { //english
					holder.tvDrugName.setText(dd.drugNameEN);
				}
				else {
					holder.tvDrugName.setText(dd.drugNameCN);
				}
				holder.tvDrugStrength.setText(dd.drugStrength);
				// For these two Chinese names only the third comma-separated part of drugInfo is
				// shown. Example: "2, tablet, mg" shows " mg", leading space included.
				if ("\u7c73\u8299/\u9a81\u6089".equals(dd.drugNameCN) || "新山地明/普乐可复".equals(dd.drugNameCN)) {
					holder.tvDrugInfo.setText((dd.drugInfo).split(",")[2]);
				}
				else {
					holder.tvDrugInfo.setText(dd.drugInfo);
				}
			}

			return convertView;
		}
		
	}
	
	/**
	 * Failed queries are ignored and leave the previous cache in place.
	 */
	@Override
	public void onDbResult(SqlResult sqlResult) {
		if (sqlResult.isResult()) {
			ArrayList<BaseEntityObject> list = sqlResult.getList();
			switch (sqlResult.getTag()) {
			case MSG_DB_DRUG_REMIND_REQ: //DRUG REMIND
				mDrugRemindList = list;
				break;
			case MSG_DB_DRUG_PRODUCT_REQ: //DRUG PRODUCT
				mDrugProductList = list;
				break;
			case MSG_DB_DRUG_FORM_REQ: //DRUG FORM
				mDrugFormList = list;
				break;
			case MSG_DB_LOG_CONFIG_REQ: //LOG CONFIG
				getLogData(list);
				// A nonzero network status requests the server sync, which later rebuilds the
				// list. Otherwise, in own-user mode, the list is rebuilt from the cache at once;
				// with iconInfo set, nothing more happens here.
				if (HttpTools.getNetworkStatus(activity) != 0) {
					syncDrugRemindList();
				} else if (iconInfo == null) {
					initData();
				}
				break;
			}
		}
	}

	/**
	 * Holds the three text views of one recycled row.
	 */
	public class ViewHolder {
		public TextView tvDrugName;
		public TextView tvDrugStrength;
		public TextView tvDrugInfo;
	}
}
