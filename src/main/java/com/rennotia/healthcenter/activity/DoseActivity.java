/*
 * Shows the day's medication doses in a list, lets the user mark each one as taken, and saves the
 * changed entries as dose-log updates. Each resume queries four cached tables. The drug reminder
 * rows feed the name lookups and per-weekday reminder time lists, and the log-config result starts
 * the dose-log query. Dose rows are deduplicated, joined to their drug reminder, given a status
 * from the time of day of their remind stamp, sorted and handed to DrugAdapter, whose
 * DrugViewHolder toggles the taken state and flags rows for saving. logTimeNotification counts
 * mTimeSlot down by one minute per call and recomputes statuses when the nearest status change is
 * due. After the add-drug screen returns result code 1000, the next dose load also posts the
 * collected reminder schedule.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.DoseLogsDao;
import com.rennotia.healthcenter.db.dao.DrugFormDao;
import com.rennotia.healthcenter.db.dao.DrugProductDao;
import com.rennotia.healthcenter.db.dao.DrugRemindDao;
import com.rennotia.healthcenter.db.dao.LogReminderConfigDao;
import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.db.entity.DrugFormEntity;
import com.rennotia.healthcenter.db.entity.DrugProductEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.entity.LogReminderConfigEntity;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.LogReminderData;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.model.ScheduledTime;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateLogReminderConfigResponse;
import com.rennotia.healthcenter.service.LogReminderService;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoseActivity extends BaseLoggerActivity {

    /**
     * One hour in milliseconds (3,600,000). It sets the width of the window in which a scheduled
     * dose counts as due now.
     */
    private final long HOUR = 3600 * 1000;

    /**
     * The status values are row indexes into mDoseDrugStatus, so they must stay 0 to 4 and keep
     * the same order as its rows.
     */
    private final int DOSE_STATUS_LATER = 0;
    private final int DOSE_STATUS_NOW = 1;
    private final int DOSE_STATUS_MISSED = 2;
    private final int DOSE_STATUS_TOOK = 3;
    private final int DOSE_STATUS_NEED = 4;

    /**
     * Each row pairs the label string and the text colour for one status; setDoseStatus indexes it
     * directly by status value.
     */
    private final int[][] mDoseDrugStatus = new int[][]{
            {R.string.dose_drug_later, R.color.dose_later},
            {R.string.dose_drug_now, R.color.dose_now},
            {R.string.dose_drug_missed, R.color.dose_missed},
            {R.string.dose_drug_took, R.color.dose_took},
            {R.string.dose_drug_need, R.color.dose_need},
    };

    /**
     * Tags passed to dbRequest and matched again in onDbResult, so each query's result is routed
     * to its own handler.
     */
    private final int MSG_DB_DOSE1_REQ = 0;
    private final int MSG_DB_DOSE2_REQ = 1;
    private final int MSG_DB_DRUG_REMIND_REQ = 2;
    private final int MSG_DB_DRUG_PRODUCT_REQ = 3;
    private final int MSG_DB_DRUG_FORM_REQ = 4;
    private final int MSG_DB_LOG_CONFIG_REQ = 5;

    /**
     * Cache from drug remind key to its entity, rebuilt empty on every resume and filled lazily by
     * addDoseLog.
     */
    private HashMap<String, DrugRemindEntity> mDrugMap = null;
    /**
     * Rows shown by the adapter. addDoseLog clears and refills this same list object, and the
     * adapter is pointed at it again after each load.
     */
    private List<DoseInfo> mDoseList;
    private ListView mDrugListView = null;
    private DrugAdapter mAdapter = null;
    private View footerView;

    /**
     * Milliseconds until the nearest pending status change (a later dose becoming due, or a due
     * dose becoming missed). getUnTookDoseStatus lowers it, and logTimeNotification counts it
     * down.
     */
    private long mTimeSlot = Integer.MAX_VALUE;

    /**
     * Raw rows from the drug reminder, drug product and drug form tables, stored as they arrive in
     * onDbResult and read by the lookup helpers.
     */
    private ArrayList<BaseEntityObject> mDrugRemindList = null;
    private ArrayList<BaseEntityObject> mDrugProductList = null;
    private ArrayList<BaseEntityObject> mDrugFormList = null;

    /**
     * Queries issued on each resume, as pairs of result tag and DAO class; initCacheDB
     * instantiates each class and runs its default query.
     */
    private Object[][] mDbRequest = {
            {MSG_DB_DRUG_REMIND_REQ, DrugRemindDao.class},
            {MSG_DB_DRUG_PRODUCT_REQ, DrugProductDao.class},
            {MSG_DB_DRUG_FORM_REQ, DrugFormDao.class},
            {MSG_DB_LOG_CONFIG_REQ, LogReminderConfigDao.class},
    };

    /**
     * Reminder config for the medication log type, filled by getLogData and sent by
     * saveReminderEditDetail.
     */
    private LogReminderData log = new LogReminderData();
    private LogReminderEntity mLogReminder;
    /**
     * Reminder time stamps collected from all drug reminders, one list for daily recurrence and
     * one per weekday, each kept free of duplicates by updateDrugLogConfig.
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
     * Holds 1000 once the add-drug screen has returned that result code; the next dose load then
     * also posts the reminder config.
     */
    private int code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dose);
        // When the activity is started with a "logdata" extra, addDoseLog marks every loaded dose
        // as changed, so a save sends all of them.
        mLogReminder = (LogReminderEntity) getIntent().getSerializableExtra("logdata");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, including after returning from the add-drug screen, so
        // the list picks up new drugs.
        initCacheDB();
    }

    /**
     * Resets the drug cache and queues one query per mDbRequest entry. Results arrive later
     * through onDbResult, and a class that cannot be instantiated is only logged, so its table
     * stays unloaded.
     */
    private void initCacheDB() {
        // Init Cache DB
        mDrugMap = new HashMap<>();
        for (int i = 0; i < mDbRequest.length; i++) {
            try {
                // Each DAO class is created through its no-argument constructor, and its own
                // query() supplies the SQL.
                IBaseSql sql = (IBaseSql) ((Class<?>) mDbRequest[i][1]).newInstance();
                int idReq = (Integer) mDbRequest[i][0];
                dbRequest(idReq, sql.getClass(), DBOpType.QUERY, sql.query());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {
        initView();
        enablePicker(false);

    }

    /**
     * Builds the two time windows for the dose-log query: a creation window covering the 24 hours
     * that end at 23:59:59 today, and a fixed remind window.
     */
    private void getDose() {
        Calendar calendar = Calendar.getInstance();
        // Keeps today's date and moves the clock to 23:59:59, so createEnd is the last second of
        // today.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        String createEnd = DateTime.toUniversalStringNoGMT(calendar.getTime());
        // Stepping back one day gives yesterday at 23:59:59. Logs created at any moment today, and
        // at that last second of yesterday, fall in the window.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String createStart = DateTime.toUniversalStringNoGMT(calendar.getTime());

        // Day 0 of January rolls back to 1999-12-31, so the remind window runs from 1999-12-31
        // 23:59:59 to 2000-01-01 23:59:59 local time, written in universal time as the remind
        // stamps are. Only the time of day of a remind stamp is used afterwards, in
        // timeDiffToRemindStamp.
        calendar.set(2000, Calendar.JANUARY, 0, 23, 59, 59);
        String remindStart = DateTime.toUniversalString(calendar.getTime());
        calendar.set(2000, Calendar.JANUARY, 1, 23, 59, 59);
        String remindEnd = DateTime.toUniversalString(calendar.getTime());

        getDoseByTime(remindStart, remindEnd, createStart, createEnd);
    }

    private void initView() {

        mDrugListView = (ListView) findViewById(R.id.drugList);
        // The footer must be added before setAdapter is called below, and its own click opens the
        // add-drug screen.
        addFootView();
        mDrugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

                // A click on the footer row opens the add-drug screen for a result, which
                // onActivityResult checks for code 1000.
                if (footerView != null) {
                    if (footerView.equals(v)) {
                        MobclickAgent.onEvent(DoseActivity.this,"medication_logger_add_med");
                        Intent it = DetailNoCollapsingActivity.makeIntent(DoseActivity.this, FragmentAddDrug.class.getName(), null);
                        startActivityForResult(it, 0);
                        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_stay_orig);
                    }
                }
            }
        });

        // The adapter starts with mDoseList, which is still null here, so the list is empty until
        // the first dose query result calls updateItems.
        if (mAdapter == null) {
            mAdapter = new DrugAdapter(this, mDoseList);
            mDrugListView.setAdapter(mAdapter);
        }
    }

    private void addFootView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.dose_button_list_item, null);
        mDrugListView.addFooterView(footerView);
    }

    /**
     * One list row: a dose log joined with its drug reminder, the computed status, and whether the
     * row has to be sent on save.
     */
    public class DoseInfo implements Comparable<DoseInfo> {
        public DoseLogsEntity doseEntity;
        public DrugRemindEntity drugEntity;
        public int status;
        /**
         * True when the row must be included in the next save, either because the user toggled it
         * or because the screen was opened with log data.
         */
        public boolean bChanged;

        /**
         * Orders rows by remind stamp string. A null other row sorts first, and a row with no
         * entity or an empty remind stamp sorts before the other row.
         */
        @Override
        public int compareTo(DoseInfo another) {
            return another == null || another.doseEntity == null ? 1 :
                    doseEntity == null ? -1 : TextUtils.isEmpty(doseEntity.getRemindStamp()) ?
                    -1 : doseEntity.getRemindStamp().compareTo(another.doseEntity.getRemindStamp());
        }
    }

    /**
     * Returns how many milliseconds today's occurrence of the remind time lies in the future, or
     * in the past if negative.
     */
    private long timeDiffToRemindStamp(DoseLogsEntity doseEntity) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarRemind = Calendar.getInstance();
        calendarRemind.setTime(DateTime.fromUniversalString(doseEntity.getRemindStamp()));
        // Only the year, month and day are replaced with today's, so the hour, minute and second
        // of the stored remind stamp are kept. A reminder at 08:30 checked at 08:00 gives
        // +1,800,000.
        calendarRemind.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return calendarRemind.getTimeInMillis() - calendar.getTimeInMillis();
    }

    /**
     * A dose counts as taken only when its dose stamp is non-empty and does not start with "1900".
     * Otherwise the status comes from the schedule.
     */
    private int getStatus(DoseLogsEntity doseEntity) {
        String doseStamp = doseEntity.getDoseStamp();
        int status;
        if (TextUtils.isEmpty(doseStamp) || doseStamp.startsWith("1900")) {
            status = getUnTookDoseStatus(doseEntity);
        } else {
            status = DOSE_STATUS_TOOK;
        }
        return status;
    }

    /**
     * Picks the status of an untaken dose and lowers mTimeSlot to the time until that status will
     * next change.
     */
    private int getUnTookDoseStatus(DoseLogsEntity doseEntity) {
        int status;
        long slot = 0;
        // Unscheduled doses have no remind time to compare against, so they are always shown as
        // needed and never affect mTimeSlot.
        if (doseEntity.getIsScheduled() == 0) {
            status = DOSE_STATUS_NEED;
        } else {
            slot = timeDiffToRemindStamp(doseEntity);
            if (slot > 0) {
                status = DOSE_STATUS_LATER;
            } else if (slot < 0 && slot > -HOUR) {
                status = DOSE_STATUS_NOW;
                // Turns the negative diff into the time left before the dose becomes missed:
                // -1,800,000 + 3,600,000 = 1,800,000 ms.
                slot += HOUR;
            } else {
                status = DOSE_STATUS_MISSED;
            }
        }

        // Only LATER and NOW will change on their own, so only they shorten the countdown; missed,
        // needed and taken rows leave it alone.
        if (status == DOSE_STATUS_LATER || status == DOSE_STATUS_NOW) {
            mTimeSlot = Math.min(mTimeSlot, slot);
        }

        return status;
    }

    /**
     * The status must be one of the five status values, because it indexes mDoseDrugStatus
     * directly.
     */
    private void setDoseStatus(TextView v, int status) {
        v.setText(mDoseDrugStatus[status][0]);
        v.setTextColor(getResources().getColor(mDoseDrugStatus[status][1]));
    }

    public class DrugAdapter extends BaseAdapter {
        /**
         * Expanded state per list position. Positions never toggled have no entry and are shown
         * collapsed.
         */
        private final SparseArray<Boolean> openPosition = new SparseArray<>();
        private Context context;
        private List<DoseInfo> mDoseList;

        public DrugAdapter(Context context, List<DoseInfo> items) {
            this.context = context;
            this.mDoseList = items;
        }

        /**
         * Only swaps the list reference; the caller must call notifyDataSetChanged for the view to
         * refresh.
         */
        public void updateItems(List<DoseInfo> items) {
            this.mDoseList = items;
        }

        @Override
        public int getCount() {
            return mDoseList != null ? mDoseList.size() : 0;
        }

        @Override
        public DoseInfo getItem(int position) {
            // Returns null for a position past the end of the list, which can happen when the list
            // changes between counting and drawing.
            return mDoseList != null && mDoseList.size() > position ?
                    mDoseList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrugViewHolder holder;
            // Recycles row views. A new view gets a holder with its listeners attached once, and a
            // reused view only rebinds data through updateView.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dose_list_item_single, parent, false);
                holder = new DrugViewHolder();
                holder.initViews(convertView);
                holder.setListeners();
                convertView.setTag(holder);
            } else {
                holder = (DrugViewHolder) convertView.getTag();
            }
            // The expanded flag comes from openPosition, because the holder of a recycled view may
            // belong to a different position.
            holder.updateView(position, getItem(position), Boolean.TRUE.equals(openPosition.get(position)));
            return convertView;
        }
    }

    /**
     * Holds one row's views and acts as the click listener for its header and its taken button,
     * using the position and row stored by the last updateView.
     */
    public class DrugViewHolder implements View.OnClickListener {
        public RelativeLayout dose_header;
        public RelativeLayout dose_footer;
        public TextView tvDrugName,tvDrugStatus,tvDrugRemind,tvDrugAmount,tvDrugType,tvDrugStrength;
        public ImageView ivTookBtn;
        /**
         * The position and row are replaced on every bind, so click handling always acts on the
         * row currently shown in this view.
         */
        private int position = -11;
        private DoseInfo di;

        public void initViews(View convertView) {
            dose_header = ((RelativeLayout) convertView.findViewById(R.id.dose_header));
            tvDrugName = (TextView) convertView.findViewById(R.id.tvDrugName);
            tvDrugStatus = (TextView) convertView.findViewById(R.id.tvDrugStatus);
            dose_footer= ((RelativeLayout) convertView.findViewById(R.id.dose_footer));
            tvDrugType = (TextView) convertView.findViewById(R.id.tvDrugType);
            tvDrugStrength = (TextView) convertView.findViewById(R.id.tvDrugStrength);
            tvDrugAmount = (TextView) convertView.findViewById(R.id.tvDrugAmount);
            tvDrugRemind = (TextView) convertView.findViewById(R.id.tvDrugRemind);
            ivTookBtn = (ImageView) convertView.findViewById(R.id.ivTookBtn);

        }

        public void setListeners() {
            dose_header.setOnClickListener(this);
            ivTookBtn.setOnClickListener(this);
        }

        /**
         * An expanded row gets the top-item background and a visible footer; a collapsed row gets
         * the single-item background and a hidden footer.
         */
        public void updateView(int position, DoseInfo di,boolean headerOpen) {
            this.position = position;
            this.di = di;

            if(headerOpen) {
                dose_header.setBackgroundResource(R.drawable.dose_item_top);
                dose_footer.setVisibility(View.VISIBLE);
            } else {
                dose_header.setBackgroundResource(R.drawable.dose_item_single);
                dose_footer.setVisibility(View.GONE);
            }

            // The product lookup matches the lower-cased drug name against both the English and
            // the Chinese product names.
            DrugProductEntity drugInfo = findDrugProductByKey(di.drugEntity.getDrugName().toLowerCase());
            int languageIndex = Utils.getLocalLanguageIndex();
            if (drugInfo == null) {
                tvDrugName.setText(di.drugEntity.getDrugName());
            } else {
                // Language index 0 shows the English product name and 1 the Chinese one; any other
                // index falls back to the name stored on the reminder.
                if (languageIndex == 0) {
                    tvDrugName.setText(drugInfo.getNameEn());
                } else if (languageIndex == 1) {
                    tvDrugName.setText(drugInfo.getNameCn());
                } else{
                    tvDrugName.setText(di.drugEntity.getDrugName());
                }
            }

            setDoseStatus(tvDrugStatus,di.status);

            // The unit text holds the form and the strength separated by ';'. For "Tablet;500mg"
            // and amount 2, this shows "2 Tablet", or the matching localized form name, and
            // strength "500mg".
            String[] s = di.drugEntity.getUnit().split(";");
            tvDrugType.setText(di.doseEntity.getAmount() + " " + findDrugTypeByLan(s[0], Utils.getLocalLanguageIndex()));
            String mUnit = "";
            // A unit without ';' gives a one-element array, so the strength stays empty.
            if (s.length >= 2) {
                mUnit = s[1];
            }
            tvDrugStrength.setText(mUnit);
            //                <!-- 服药时间配置  Json 反射对象: class DoseTimePin -->
            // doseTimePin service time
            Gson gson = new Gson();
            String doseTimePin = di.drugEntity.getDoseTimePin();
            // The dose time pin is JSON stored on the reminder; its reference stamps are the
            // scheduled times of day.
            DoseTimePin pin = gson.fromJson(doseTimePin, DoseTimePin.class);
            List<String> referenceStamps = pin.getReferenceStamps();
            // Drugs without reference stamps hide both the daily-count and the remind-time fields.
            if (referenceStamps == null || referenceStamps.size() == 0) {
                tvDrugAmount.setVisibility(View.GONE);
                tvDrugRemind.setVisibility(View.GONE);
            } else {
                tvDrugAmount.setVisibility(View.VISIBLE);
                // Shows the number of scheduled times per day, for example three stamps give "3/"
                // followed by the per-day label.
                tvDrugAmount.setText(referenceStamps.size() + "/" + getString(R.string.dose_drug_day));
                tvDrugRemind.setVisibility(View.VISIBLE);
                String remindStamp = di.doseEntity.getRemindStamp();
                tvDrugRemind.setText(DateTime.getMSFormat(remindStamp));
            }

            if (di.status == DOSE_STATUS_TOOK) {
                ivTookBtn.setBackgroundResource(R.drawable.dose_took_hilite);
            } else {
                ivTookBtn.setBackgroundResource(R.drawable.dose_took_normal);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dose_header:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        // toggle the expanded state of this item
                        Boolean ischeck = mAdapter.openPosition.get(position);
                        // First tap on a row has no entry and expands it; later taps flip the
                        // stored flag.
                        if(ischeck!=null){
                            ischeck =!ischeck;//取反,若为空则进入,执行else,设为true
                        }else{//若为空执行
                            ischeck=true;
                        }

                        mAdapter.openPosition.put(position,ischeck);
                    }
                    break;
                case R.id.ivTookBtn:
                    if (di != null) {
                        if (di.status == DOSE_STATUS_TOOK) {
                            // Untoggling a taken dose recomputes its status from the schedule,
                            // which can also lower mTimeSlot again.
                            view.setBackgroundResource(R.drawable.dose_took_normal);
                            // Reset Status.
                            di.status = getUnTookDoseStatus(di.doseEntity);
                        } else {
                            view.setBackgroundResource(R.drawable.dose_took_hilite);
                            // Set Took Status.
                            di.status = DOSE_STATUS_TOOK;
                        }
                        // The row is flagged whichever way it was toggled, so unmarking a dose is
                        // saved as clearing its dose stamp.
                        di.bChanged = true;
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }

        }
    }

    /**
     * Finds a reminder by case-insensitive key in the loaded reminder rows; it needs
     * mDrugRemindList to be set before any dose rows are processed.
     */
    private DrugRemindEntity getDrugByKey(String key) {
        DrugRemindEntity mDrug;
        for (int i = 0; i < mDrugRemindList.size(); i++) {
            mDrug = (DrugRemindEntity) mDrugRemindList.get(i);
            if (mDrug.getKey().equalsIgnoreCase(key)) {
                return mDrug;
            }
        }

        return null;
    }

    /**
     * The caller passes a lower-cased name, and each product name is lower-cased before comparing,
     * so the match ignores case. The first match wins.
     */
    private DrugProductEntity findDrugProductByKey(String drugName) {
        DrugProductEntity entity = null;
        DrugProductEntity entityTemp;
        if (mDrugProductList != null) {
            for (int i = 0; i < mDrugProductList.size(); i++) {
                entityTemp = (DrugProductEntity) mDrugProductList.get(i);
                if (entityTemp.getNameEn().toLowerCase().equals(drugName) || entityTemp.getNameCn().toLowerCase().equals(drugName)) {
                    entity = entityTemp;
                    break;
                }
            }
        }

        return entity;
    }

    /**
     * Maps a form name in either language to the form name for the language index: 0 gives
     * English, any other index gives Chinese.
     */
    private String findDrugTypeByLan(String lan, int index) {
        boolean isfind = false;
        DrugFormEntity entity = null;
        if (mDrugFormList != null) {
            for (int i = 0; i < mDrugFormList.size(); i++) {
                entity = (DrugFormEntity) mDrugFormList.get(i);
                // The form comparison is exact and case-sensitive, unlike the product name lookup.
                if (entity.getForm_en().equals(lan) || entity.getForm_cn().equals(lan)) {
                    isfind = true;
                    break;
                }
            }
        }

        String str = "";
        if (isfind) {
            if (entity != null) {
                if (index == 0) {
                    str = entity.getForm_en();
                } else {
                    str = entity.getForm_cn();
                }

            }
        } else {
            // An unknown form, or an empty form table, shows the unit text as stored.
            str = lan;
        }

        return str;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is ignored. Code 1000 is remembered so that the dose load started by the
        // following onResume also posts the reminder config.
        if (resultCode == 0) {
            return;
        }

        if (resultCode == 1000) {
            code = resultCode;
        }
    }

    /**
     * cancel save
     */
    @Override
    protected void cancelAction() {
        // Only records an analytics event; no pending row changes are reverted here.
        MobclickAgent.onEvent(this,"medication_logger_cancel");
    }

    /**
     * Queries dose logs created in the creation window whose remind stamp falls in the remind
     * window. The result returns under MSG_DB_DOSE1_REQ.
     */
    private void getDoseByTime(String remindStart, String remindEnd, String createStart, String createEnd) {
        DoseLogsDao log1Sql = new DoseLogsDao();
        dbRequest(MSG_DB_DOSE1_REQ, log1Sql.getClass(), DBOpType.QUERY, log1Sql.getDoseLogs(createStart, createEnd, remindStart, remindEnd));
    }

    /**
     * Rebuilds mDoseList from the given logs, giving each row its status and drug reminder. Logs
     * whose reminder key is not found are dropped.
     */
    private void addDoseLog(Collection<BaseEntityObject> list) {
        if (mDoseList == null) {
            mDoseList = new ArrayList<>();
        } else {
            mDoseList.clear();
        }

        if (list != null && list.size() > 0) {
            for (BaseEntityObject baseEntityObject : list) {
                DoseLogsEntity entity = (DoseLogsEntity) baseEntityObject;
                DoseInfo di = new DoseInfo();
                di.doseEntity = entity;
                di.status = getStatus(di.doseEntity);
                // Opening the screen with log data marks every row as changed, so onSaveLogger
                // sends each of them even without user edits.
                di.bChanged = mLogReminder != null;
                String key = di.doseEntity.getDrugRemindKey();
                // Lookups are cached per key. A key with no reminder is looked up again for each
                // log that carries it.
                if (mDrugMap.get(key) == null) {
                    DrugRemindEntity dr = getDrugByKey(key);
                    if (dr == null) {
                        continue;
                    }
                    mDrugMap.put(key, dr);
                }
                di.drugEntity = mDrugMap.get(key);
                mDoseList.add(di);
            }
        }
    }

    @Override
    protected void logTimeNotification() {
        super.logTimeNotification();
        mTimeSlot -= 60000;
        if (mTimeSlot <= 0) {
            // Reset before recomputing, so the getStatus calls below can set the new minimum from
            // scratch.
            mTimeSlot = Integer.MAX_VALUE;
            if (mDoseList == null || mDoseList.size() == 0) {
                return;
            }
            for (int i = 0; i < mDoseList.size(); i++) {
                DoseInfo di = mDoseList.get(i);
                di.status = getStatus(di.doseEntity);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean onSaveLogger() {
        boolean ret = false;
        MobclickAgent.onEvent(this,"medication_logger_save");
        // Save Change.
        ArrayList<CreateOrUpdateDoseLogs> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mDoseList)) {
            showProgressDialog(getString(R.string.saving), false);
            for (int i = 0; i < mDoseList.size(); i++) {
                DoseInfo doseInfo = mDoseList.get(i);
                if (doseInfo.bChanged) {
                    DoseLogsEntity entity = doseInfo.doseEntity;
                    String doseStamp = entity.getDoseStamp();
                    // Any status other than taken is saved with an empty dose stamp.
                    if (doseInfo.status != DOSE_STATUS_TOOK) {
                        doseStamp = "";
                    } else {
                        // A taken row keeps its existing real dose stamp. It gets the current time
                        // only when the stamp is empty or starts with "1900".
                        if (TextUtils.isEmpty(doseStamp) || doseStamp.startsWith("1900")) {
                            doseStamp = DateTime.toUniversalString(new Date());
                        }
                    }
                    entity.setDoseStamp(doseStamp);
                    list.add(updateDose(entity));
                }
            }

            // doLoggerUpdate is called only when there is at least one changed row.
            if (list.size() > 0) {
                doLoggerUpdate(list);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Copies every stored field of the dose log into an update request, with state fixed at 0.
     */
    private CreateOrUpdateDoseLogs updateDose(DoseLogsEntity entity) {
        CreateOrUpdateDoseLogs log = new CreateOrUpdateDoseLogs();
        log.setKey(entity.getKey());
        log.setCreatedStamp(entity.getCreatedStamp());
        log.setLastUpdatedStamp(entity.getLastUpdatedStamp());
        log.setState(0);

        log.setAmount(entity.getAmount());
        log.setComments(entity.getComments());
        log.setCreatedBy(entity.getCreatedBy());
        log.setDeviceLocalCreatedStamp(entity.getDeviceLocalCreatedStamp());
        log.setDeviceLocalLastUpdatedStamp(entity.getDeviceLocalLastUpdatedStamp());
        log.setDoseStamp(entity.getDoseStamp());
        log.setDrugRemindKey(entity.getDrugRemindKey());
        log.setIsScheduled(entity.getIsScheduled());
        log.setRemindStamp(entity.getRemindStamp());
        return log;

    }

    /**
     * Merges the reference time stamps of every drug reminder into the daily list or the weekday
     * lists. Values already present are skipped, and the lists are never cleared between loads.
     */
    private void updateDrugLogConfig(){
        DrugRemindEntity entity;
        for (int i = 0; i < mDrugRemindList.size(); i++) {
            entity = (DrugRemindEntity) mDrugRemindList.get(i);
            Gson gson = new Gson();
            String doseTimePin = entity.getDoseTimePin();
            // Each reminder's schedule is stored as JSON and parsed freshly here.
            DoseTimePin pin = gson.fromJson(doseTimePin, DoseTimePin.class);

            if(pin.getReferenceStamps()==null||pin.getReferenceStamps().size()<=0){
                continue;
            }

            // 3 = daily recurrence
            if (pin.getRecurrence() == 3) {
                for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                    if(mScheduleDaily==null||mScheduleDaily.size()<=0) {
                        mScheduleDaily.add(pin.getReferenceStamps().get(j));
                    } else if(!mScheduleDaily.contains(pin.getReferenceStamps().get(j))){
                        mScheduleDaily.add(pin.getReferenceStamps().get(j));
                    }
                }

            } else {
                // weekday flags start at bit 4 (Sunday) through bit 10 (Saturday)
                int option = pin.getRecurrence();
                // After the shift, bit 0 is Sunday and bit 6 is Saturday. For example, recurrence
                // 80 (16 + 64) shifts to 5, binary 101, which selects Sunday and Tuesday.
                option >>= 4;
                // Reads the seven weekday bits lowest first: each odd remainder marks that day,
                // and halving moves to the next bit.
                boolean[] optSelect = new boolean[7];
                for (int j = 0; j < 7; j++) {
                    optSelect[j] = option % 2 == 1;
                    option /= 2;
                }

                if (optSelect[0]) {
                    for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                        if(mScheduleSun==null||mScheduleSun.size()<=0) {
                            mScheduleSun.add(pin.getReferenceStamps().get(j));
                        } else if(!mScheduleSun.contains(pin.getReferenceStamps().get(j))){
                            mScheduleSun.add(pin.getReferenceStamps().get(j));
                        }
                    }
                }
                if (optSelect[1]) {
                    for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                        if(mScheduleMon==null||mScheduleMon.size()<=0) {
                            mScheduleMon.add(pin.getReferenceStamps().get(j));
                        } else if(!mScheduleMon.contains(pin.getReferenceStamps().get(j))){
                            mScheduleMon.add(pin.getReferenceStamps().get(j));
                        }
                    }
                }
                if (optSelect[2]) {
                    for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                        if(mScheduleTue==null||mScheduleTue.size()<=0) {
                            mScheduleTue.add(pin.getReferenceStamps().get(j));
                        } else if(!mScheduleTue.contains(pin.getReferenceStamps().get(j))){
                            mScheduleTue.add(pin.getReferenceStamps().get(j));
                        }
                    }
                }
                if (optSelect[3]) {
                    for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                        if(mScheduleWen==null||mScheduleWen.size()<=0) {
                            mScheduleWen.add(pin.getReferenceStamps().get(j));
                        } else if(!mScheduleWen.contains(pin.getReferenceStamps().get(j))){
                            mScheduleWen.add(pin.getReferenceStamps().get(j));
                        }
                    }
                }
                if (optSelect[4]) {
                    for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                        if(mScheduleThu==null||mScheduleThu.size()<=0) {
                            mScheduleThu.add(pin.getReferenceStamps().get(j));
                        } else if(!mScheduleThu.contains(pin.getReferenceStamps().get(j))){
                            mScheduleThu.add(pin.getReferenceStamps().get(j));
                        }
                    }
                }
                if (optSelect[5]) {
                    for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                        if(mScheduleFri==null||mScheduleFri.size()<=0) {
                            mScheduleFri.add(pin.getReferenceStamps().get(j));
                        } else if(!mScheduleFri.contains(pin.getReferenceStamps().get(j))){
                            mScheduleFri.add(pin.getReferenceStamps().get(j));
                        }
                    }
                }
                if (optSelect[6]) {
                    for (int j = 0; j < pin.getReferenceStamps().size(); j++) {
                        if(mScheduleSat==null||mScheduleSat.size()<=0) {
                            mScheduleSat.add(pin.getReferenceStamps().get(j));
                        } else if(!mScheduleSat.contains(pin.getReferenceStamps().get(j))){
                            mScheduleSat.add(pin.getReferenceStamps().get(j));
                        }
                    }
                }
            }

        }

    }

    /**
     * logType is 3 (medication), with or without stored rows. Key and isNotify come from the last
     * type-3 row.
     */
    private void getLogData(ArrayList<BaseEntityObject> mLogRemindList){
        LogReminderConfigEntity entity;
        log.setLogType(3);
        for(int i = 0; i < mLogRemindList.size(); i++) {
            entity = (LogReminderConfigEntity) mLogRemindList.get(i);
            // 3 = medication log type
            if (entity.getLogType() == 3) {
                log.setKey(entity.getKey());
                log.setIsNotify(entity.getIsNotify());
            }
        }
    }

    /**
     * Builds the medication reminder config from log and the merged schedule lists and posts it
     * with tag 1, which onResult matches.
     */
    private void saveReminderEditDetail(){
        CreateOrUpdateLogReminderConfig mRemind = new CreateOrUpdateLogReminderConfig();

        mRemind.setLogType(log.getLogType());
        mRemind.setKey(log.getKey());
        mRemind.setUserKey(HCApplication.getInstance().getUserKey());
        mRemind.setIsShow(log.getIsShow());
        mRemind.setIsNotify(log.getIsNotify());

        // The daily entry is sent only when at least one daily time was collected, so an empty
        // list is sent otherwise.
        ArrayList<ScheduledTime> dailys = new ArrayList<>();
        ScheduledTime daily = new ScheduledTime();
        daily.setStamp(mScheduleDaily);
        daily.setRecurrenceType(3);
        if(daily.getStamp().size()>0){
            dailys.add(daily);
        }
        mRemind.setDaily(dailys);

        // Each weekday entry carries the single bit for its day (16 for Sunday up to 1024 for
        // Saturday), the same bits decoded in updateDrugLogConfig.
        ArrayList<ScheduledTime> scheduleds = new ArrayList<>();
        ScheduledTime sunSchedule = new ScheduledTime();
        sunSchedule.setStamp(mScheduleSun);
        sunSchedule.setRecurrenceType(16);

        ScheduledTime monSchedule = new ScheduledTime();
        monSchedule.setStamp(mScheduleMon);
        monSchedule.setRecurrenceType(32);

        ScheduledTime tueSchedule = new ScheduledTime();
        tueSchedule.setStamp(mScheduleTue);
        tueSchedule.setRecurrenceType(64);

        ScheduledTime wenSchedule = new ScheduledTime();
        wenSchedule.setStamp(mScheduleWen);
        wenSchedule.setRecurrenceType(128);

        ScheduledTime thuSchedule = new ScheduledTime();
        thuSchedule.setStamp(mScheduleThu);
        thuSchedule.setRecurrenceType(256);

        ScheduledTime friSchedule = new ScheduledTime();
        friSchedule.setStamp(mScheduleFri);
        friSchedule.setRecurrenceType(512);

        ScheduledTime satSchedule = new ScheduledTime();
        satSchedule.setStamp(mScheduleSat);
        satSchedule.setRecurrenceType(1024);

        // Only weekdays with at least one collected time are added, in order from Sunday to
        // Saturday.
        if(sunSchedule.getStamp()!=null && sunSchedule.getStamp().size()>0) {
            scheduleds.add(sunSchedule);
        }

        if(monSchedule.getStamp().size()>0) {
            scheduleds.add(monSchedule);
        }

        if(tueSchedule.getStamp().size()>0) {
            scheduleds.add(tueSchedule);
        }

        if(wenSchedule.getStamp().size()>0) {
            scheduleds.add(wenSchedule);
        }

        if(thuSchedule.getStamp().size()>0) {
            scheduleds.add(thuSchedule);
        }

        if(friSchedule.getStamp().size()>0) {
            scheduleds.add(friSchedule);
        }

        if(satSchedule.getStamp().size()>0) {
            scheduleds.add(satSchedule);
        }

        mRemind.setScheduled(scheduleds);

        // The tag value 1 is what onResult checks to recognise the reply to this request.
        postRequestWithTag("HealthService",
                mRemind,// bean传值类型
                1);
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (result != null) {
            @SuppressWarnings("unchecked")
            DataPacket<BaseBean> dp = (DataPacket<BaseBean>) result;
            if (dp.getTag() == 1) {
                BaseBean response = dp.getResponse();
                if (response instanceof CreateOrUpdateLogReminderConfigResponse) {
                    CreateOrUpdateLogReminderConfigResponse resp = (CreateOrUpdateLogReminderConfigResponse) response;
                    dismissDialog();
                    if (resp.isIsSuccess()) {
                        // The service is started with a "cancelAlarm" flag. The broadcast names
                        // the table to refresh and carries the app's category.
                        Intent cancelAlarmIntent = new Intent(this,
                                LogReminderService.class);// 启动的服务
                        cancelAlarmIntent.putExtra(
                                "cancelAlarm", true);
                        startService(cancelAlarmIntent);
                        Intent drugUpdateIntent = new Intent(
                                "com.rennotia.healthcenter.UPDATE_DB");
                        drugUpdateIntent.putExtra("tableName", new String[]{"ReminderConfig"});
                        drugUpdateIntent.addCategory("com.rennotia.healthcenter");
                        sendBroadcast(drugUpdateIntent);
                    }
                }
            }
        }
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        if (!sqlResult.isResult()) {
            return;
        }
        ArrayList<BaseEntityObject> list = sqlResult.getList();
        switch (sqlResult.getTag()) {
            case MSG_DB_DOSE1_REQ:
                {
                // Keeps one log per reminder and remind minute. Logs without a reminder key or
                // remind stamp are skipped.
                Map<String, BaseEntityObject> filteredList = new HashMap<>();
                for (BaseEntityObject entity : list) {
                    DoseLogsEntity dose = (DoseLogsEntity)entity;
                    String remindStamp = dose.getRemindStamp();
                    String remindKey = dose.getDrugRemindKey();
                    if (TextUtils.isEmpty(remindKey) || TextUtils .isEmpty(remindStamp)) {
                        continue;
                    }

                    // Remove Duplication log.
                    String mapKey = remindKey + remindStamp.substring(0, 16);
                    // The key uses the first 16 characters of the remind stamp, so duplicates of
                    // the same reminder in the same minute collapse.
                    DoseLogsEntity existingDose = (DoseLogsEntity) filteredList.get(mapKey);
                    String doseStamp = existingDose != null ? existingDose.getDoseStamp() : null;
                    // A later duplicate replaces the stored one unless the stored log already has
                    // a real dose stamp, so a taken log wins over untaken copies.
                    if (TextUtils.isEmpty(doseStamp) || doseStamp.startsWith("1900")) {
                        filteredList.put(mapKey, dose);
                    }
                }
                addDoseLog(filteredList.values());
                // Sorting happens after rebuilding, so rows appear in remind stamp order whatever
                // order the map returned them in.
                Collections.sort(mDoseList);
                // update view or add view to listview
                if (mAdapter != null) {
                    mAdapter.updateItems(mDoseList);
                    mAdapter.notifyDataSetChanged();
                }

                    // Runs only after the add-drug screen returned code 1000, so the reminder
                    // config is posted once the fresh dose and reminder data are loaded.
                    if(code==1000&&log!=null){
                        saveReminderEditDetail();
                    }

                break;
            }
            case MSG_DB_DRUG_REMIND_REQ: {
                // Replaces the reminder rows used by getDrugByKey and merges their times into the
                // schedule lists.
                mDrugRemindList = list;
                updateDrugLogConfig();
                break;
            }
            case MSG_DB_DRUG_PRODUCT_REQ: {
                mDrugProductList = list;
                break;
            }
            case MSG_DB_DRUG_FORM_REQ: {
                mDrugFormList = list;
                break;
            }
            case MSG_DB_LOG_CONFIG_REQ: {
                // The dose query starts only after the log config arrives, so the reminder config
                // in log is filled before any dose result can post it.
                getLogData(list);
                getDose();
                break;
            }
        }
    }
}
