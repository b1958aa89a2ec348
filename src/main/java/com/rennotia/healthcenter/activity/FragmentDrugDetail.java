/*
 * Shows and edits one drug reminder: a new one when mFrom is 0, or the stored reminder whose key
 * arrives in the arguments when mFrom is 1. onCreate reads the arguments and issues tagged
 * database queries, and onDbResult files each result by tag (0 drug forms, 1 all reminders, 2
 * today's dose logs, 3 forms of one type), calling initSchedule and initData once the data that
 * mode needs is in. The user's choices are kept in fields such as mSchedule, mWeek and
 * mNovartisStrength, and child screens return theirs through onActivityResult. addUpdateDrug and
 * the delete dialog turn that state into request beans queued on SyncLogService, which onResume
 * starts and binds and onDestroy unbinds. A non-null UserIconInfo makes the screen read-only.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.DoseMeasureListViewAdapter;
import com.rennotia.healthcenter.db.dao.DoseLogsDao;
import com.rennotia.healthcenter.db.dao.DrugFormDao;
import com.rennotia.healthcenter.db.dao.DrugRemindDao;
import com.rennotia.healthcenter.db.entity.DrugFormEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.NovartisDoseStrength;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthcenter.net.bean.health.model.DrugRemind;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.DeleteDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.DeleteDrugRemind;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.ui.ListViewForScrollView;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.Utils;
import com.rennotia.healthcenter.util.ref.CReflection;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the time picker's listener: each time picked in the dialog opened by the add
 * button arrives in onTimeSet.
 */
public class FragmentDrugDetail extends BaseCompatFragment implements TimePickerDialog.OnTimeSetListener {
	private final static int DURATION = Common.AnimDuration;
	
	/**
	 * Bundle keys written by makeArguments and read back in onCreate.
	 */
	public static final String From = "from";
	public static final String Key = "Key";
	public static final String DrugRemind = "drugRemind";
	public static final String DragId = "drugId";
	public static final String DragName = "drugName";
	public static final String UsericonInfo = "usericoninfo";
	
	private static final String TIME_PICKER_TAG = "timePickerTag";
	
	private ScrollView mScrollView = null;
	
	private TextView drugName = null;
	private ImageView more1;
	private ImageView more2;
	private ImageView more3;
	private ImageView more4;
	private TextView tvAmount = null;
	private TextView tvType = null;
	private TextView tvStrength = null;
	private RelativeLayout rl_main = null;
	private RelativeLayout mAmountLayout;
	private RelativeLayout mTypeLayout = null;
	private RelativeLayout mDoseLayout = null;
	
	private LinearLayout mDoseMeasureLayout = null;
	
	// Novartis dose info
	
	private LinearLayout mNovartisDoseLayout = null;
	private ListViewForScrollView mNovartisDoseListView = null;
	protected EditText mNovartisDoseEdit = null;
	
	
	
	protected CompoundButton switcher = null;
	private LinearLayout reminderLayout = null;
	private View ivReminderAdd = null;
	
	private LinearLayout scheduleLayout = null;
	
	private TextView tvRepeat = null;
	
	protected RelativeLayout mScheduleLayout = null;
	
	private TextView btnDelete = null;
	
	/**
	 * 0 builds a new reminder with a fresh GUID key; 1 edits the stored reminder whose key is
	 * mKey.
	 */
	protected int mFrom = 0;
	private String mKey = null;
	/**
	 * Indexed by Utils.getLocalLanguageIndex() for display; index 0 is also saved as the English
	 * name and index 1 as the Chinese one. onCreate and onDbResult compare index 1 with two fixed
	 * names, so the array needs at least two entries.
	 */
	protected String[] mDrugName = null;
	/**
	 * The reminder passed in the arguments; read only in read-only mode, where its fields fill
	 * mDrugRemindEntity.
	 */
	private DrugRemind novartisDrugRemind;
	/**
	 * The reminder being edited; for mFrom 1 it is picked from the tag 1 list in onDbResult or
	 * copied from novartisDrugRemind.
	 */
	private DrugRemindEntity mDrugRemindEntity = null;
	
	private ArrayList<BaseEntityObject> mDrugFormEntity = null;
	/**
	 * Today's dose logs of this reminder from the tag 2 query; deleteModificationDose queues their
	 * deletion.
	 */
	private ArrayList<BaseEntityObject> mDoseLogsEntity = null;
	protected List<BaseEntityObject> mDrugRemindEntities = null;
	private TimePickerDialog timePickerDialog = null;
	private Window window = null;
	
	private String[] array = null;
	/**
	 * Reminder times as zero-padded "HH:mm" strings, kept sorted by onTimeSet; triggerSchedule
	 * draws one row per entry and getSchedule converts them for saving.
	 */
	protected ArrayList<String> mSchedule = new ArrayList<String>();
	
	private int[] mWeekResId = null;
	/**
	 * Repeat flags parallel to mWeekResId: index 0 means every day and each later index one
	 * weekday bit, as getRecurrence and initRecurrence encode them.
	 */
	private boolean[] mWeek = null;
	
	private RelativeLayout rl_swbt;
	
	/**
	 * Non-null turns the screen read-only in initData and hides the delete buttons in
	 * triggerSchedule.
	 */
	UserIconInfo iconInfo;
	
	
	
	private DoseMeasureListViewAdapter doseMeasureAdapter;
	private ArrayList<BaseEntityObject> mNovartisDrugList = null;
	/**
	 * Strength picked from the list; cleared when the edit box is tapped, and saved after the ';'
	 * of the unit by addUpdateDrug.
	 */
	protected String mNovartisStrength = "";
	protected boolean isNovartisDose = false;
	String fromNovarUnit = "";
	private String novartisUnit = "";
	/**
	 * Set once the reminder is deleted, so onBackPressed returns result 1000 instead of 0.
	 */
	protected boolean flag = false;
	boolean isSelectedDoseStrength = false;
	
	/**
	 * Packs the screen's inputs under the keys above; set the result as the fragment's arguments
	 * so onCreate can read them.
	 */
	public static Bundle makeArguments(int from, String key, DrugRemind drugRemind, 
			int drugId, String[] drugName, UserIconInfo usericoninfo) {
		Bundle bundle = new Bundle();
		bundle.putInt(From, from);
		bundle.putString(Key, key);
		bundle.putSerializable(DrugRemind, drugRemind);
		bundle.putInt(DragId, drugId);
		bundle.putStringArray(DragName, drugName);
		bundle.putSerializable(UsericonInfo, usericoninfo);
		
		return bundle;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_drug_detail;
	}
	
	@Override
	protected void findViews(View rootview) {
		super.findViews(rootview);
		rl_main = (RelativeLayout) rootview.findViewById(R.id.rl_main);
		mScrollView = (ScrollView) rootview.findViewById(R.id.scrollview);
		
		drugName = (TextView) rootview.findViewById(R.id.drugName);
		
		more1 = (ImageView) rootview.findViewById(R.id.more1);
		more2 = (ImageView) rootview.findViewById(R.id.more2);
		more3 = (ImageView) rootview.findViewById(R.id.more3);
		more4 = (ImageView) rootview.findViewById(R.id.more4);
		tvAmount = (TextView) rootview.findViewById(R.id.tvAmount);
		tvType = (TextView) rootview.findViewById(R.id.tvType);
		tvStrength = (TextView) rootview.findViewById(R.id.tvStrength);
		
		mDoseMeasureLayout = (LinearLayout) rootview.findViewById(R.id.drug_measure_layout);
		mNovartisDoseLayout = (LinearLayout) rootview.findViewById(R.id.novartis_dose_info);
		// The strength list stays hidden until initNovartisDoseInfo swaps it in for the usual
		// amount, type and strength rows.
		mNovartisDoseLayout.setVisibility(View.GONE);
		mNovartisDoseListView = (ListViewForScrollView) rootview.findViewById(R.id.list_measure);
		mNovartisDoseEdit = (EditText) rootview.findViewById(R.id.edit_meausre);
		
		mAmountLayout = (RelativeLayout) rootview.findViewById(R.id.amount_layout);
		mTypeLayout = (RelativeLayout) rootview.findViewById(R.id.type_layout);
		mDoseLayout = (RelativeLayout) rootview.findViewById(R.id.dose_layout);
		mScheduleLayout = (RelativeLayout) rootview.findViewById(R.id.schedule_layout);
		
		btnDelete = (TextView) rootview.findViewById(R.id.btnDelete);
		rl_swbt=(RelativeLayout) rootview.findViewById(R.id.rl_swbt);
		switcher = (CompoundButton) rootview.findViewById(R.id.switcher);
		reminderLayout = (LinearLayout) rootview.findViewById(R.id.reminderLayout);
		scheduleLayout = (LinearLayout) rootview.findViewById(R.id.scheduleLayout);	
		ivReminderAdd = rootview.findViewById(R.id.reminder_add);
		tvRepeat = (TextView) rootview.findViewById(R.id.tvRepeat);
	}
	
	/**
	 * Fills the views from loaded data, so it must run after the queries its mode needs:
	 * mDrugFormEntity for type lookups, mDrugRemindEntity for mFrom 1, and mSchedule from
	 * initSchedule. For a new strength-list reminder it is called on both tag 0 and tag 3;
	 * triggerSchedule clears its rows first.
	 */
	private void initData() {
		// The window is kept only as a marker that initData has run: the add-time button opens its
		// picker only while this is non-null.
		window = activity.getWindow();		 
		drugName.setText(mDrugName[Utils.getLocalLanguageIndex()]);
		if (mFrom == 0) {
			if (isNovartisDose) {
				initNovartisDoseInfo();
			} else {
				tvAmount.setText("1.0");
				tvType.setText(R.string.tablets);
				tvStrength.setText("1mg");				
			}

		} else if (mFrom == 1) {
			if (isNovartisDose) {
				// Units are stored as "type;strength"; for these drugs the type part is empty and
				// the strength follows the ';'.
				String[] s = mDrugRemindEntity.getUnit().split(";");
				if (s.length >= 2) {
					novartisUnit = s[1];
				}
				initNovartisDoseInfo();

			} else {
				tvAmount.setText(mDrugRemindEntity.getAmount());
				// The part before ';' is shown as the form name in the current language; a unit
				// without ';' leaves the strength empty.
				String[] s = mDrugRemindEntity.getUnit().split(";");
				
				tvType.setText(getDrugTypeByLan(s[0], Utils.getLocalLanguageIndex()));
				String mUnit = "";
				if(s.length >= 2) {
					mUnit = s[1];
				}
				tvStrength.setText(mUnit);
			}
		}
		
		// An existing strength-list reminder hides the repeat row.
		if (mFrom == 1 && isNovartisDose) {
			mScheduleLayout.setVisibility(View.GONE);
		}
		
		if (mFrom == 0) {
			btnDelete.setVisibility(View.GONE);
		} else {
			btnDelete.setVisibility(View.VISIBLE);
		}
		// A checked switch means no timed reminder: reminderLayout is hidden and addUpdateDrug
		// saves no recurrence or times. An existing reminder with no times opens checked.
		if(mFrom == 0){
			if (isNovartisDose) {
				rl_swbt.setVisibility(View.GONE);
			} else {
				switcher.setChecked(false);
			}
		}else if(mFrom == 1){	
			if (isNovartisDose) {
				rl_swbt.setVisibility(View.GONE);
			} else {
				if (mSchedule.size() == 0) {
					switcher.setChecked(true);
				} else {
					switcher.setChecked(false);
				}
			}
		}
		
		if (switcher.isChecked()) {
			reminderLayout.setVisibility(View.GONE);
		}
	
		
		triggerSchedule();
		
		
		// A new reminder defaults to index 0, every day.
		if(mFrom==0){
			mWeek[0]=true;
			tvRepeat.setText(mWeekResId[0]);
		}else if(mFrom==1){
			// An empty stored pin leaves the repeat settings untouched.
			if (!TextUtils.isEmpty(mDrugRemindEntity.getDoseTimePin())) {
				Gson gson = new Gson();
				DoseTimePin pin = gson.fromJson(mDrugRemindEntity.getDoseTimePin(), DoseTimePin.class);
				initRecurrence(pin.getRecurrence());
				setRepeat();
			}
		}
		
		
		// Read-only mode: every entry point for editing is made unclickable or hidden.
		if(iconInfo!=null){
			mAmountLayout.setClickable(false);
			mTypeLayout.setClickable(false);
			mDoseLayout.setClickable(false);
			rl_swbt.setVisibility(View.INVISIBLE);
			ivReminderAdd.setVisibility(View.INVISIBLE);
			mScheduleLayout.setClickable(false);
			btnDelete.setVisibility(View.INVISIBLE);
			
			more1.setVisibility(View.INVISIBLE);
			more2.setVisibility(View.INVISIBLE);
			more3.setVisibility(View.INVISIBLE);
			more4.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Returns (int)((max - min) / step) + 1 values, each formatted with one decimal in an English
	 * locale so the separator is a dot. For (1, 20, 0.5f): 19 / 0.5 = 38, plus 1 gives 39 values
	 * "1.0", "1.5" up to "20.0". Returns null when min > max or step is not positive.
	 */
	private String[]  getArray(int min,int max,float step){  
        // Get value count   
        int valueCount=0;  
        String[] valueArray=null;  
        if(min>max||step<=0){   
            return null;  
        }  
        valueCount=(int)((max-min)/step)+1;  
         
        // Fill in the formatted values from min in steps of step
            valueArray=new String[valueCount];  
            float stepValue=min;  
            for(int setIndex=0;setIndex<valueCount;setIndex++){   
                valueArray[setIndex] = String.format(Locale.ENGLISH, "%.1f", stepValue);  
                stepValue+=step;  
            }   
        return valueArray;  
    }  
	
	
	private final int firstMinValue = 1; // 最小值
	private final int firstMaxValue = 20; // 最大值
	
	
	private final String[] secondValue = { ".0", ".5" }; // 小数点后的数字
	
	@Override
	protected void setListeners() {
		super.setListeners();		
		
		// The amount choices; getSelectedId looks up the current text in this same array.
		array = getArray(1, 20, 0.5f);
		
		mAmountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Single-choice list preselected at the current amount; picking an item writes its
				// text back to tvAmount.
				new MaterialDialog.Builder(activity)
				.title(R.string.chose_drugamount)
				.items(array)
				.itemsCallbackSingleChoice(getSelectedId(array), new MaterialDialog.ListCallbackSingleChoice() {
					
					@Override
					public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						tvAmount.setText(text);
						return true;
					}
				})
				.show();
				
			}
		});
		
		mTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type, strength and repeat screens all use request code 0; onActivityResult
				// tells them apart by result code 100, 101 or 102.
				Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentDrugType.class.getName(), 
						FragmentDrugType.makeArguments(tvType.getText().toString()));
				startActivityForResult(it, 0);
				
			}
		});
		
		mDoseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentDrugStrength.class.getName(), FragmentDrugStrength.makeArguments(tvType.getText().toString(),tvStrength.getText().toString()));
				startActivityForResult(it, 0);
			}
		});
		
		mScheduleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mWeek is built by initResources in onCreate; the check keeps null from being
				// passed to the repeat screen.
				if (mWeek != null) {
					Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentDrugReminder.class.getName(), FragmentDrugReminder.makeArguments(mWeek));
					startActivityForResult(it, 0);
				}
			}
		});
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity,"med_reminder_detail_delete");
				showDialog();
			}
		});
		
		// Only toggles visibility; addUpdateDrug reads switcher.isChecked() when saving.
		switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("isChecked = " + isChecked);
				if (isChecked) {
					reminderLayout.setVisibility(View.GONE);
				} else {
					reminderLayout.setVisibility(View.VISIBLE);
				}
				
				// Relays out the scroll view so its content height follows the section that
				// appeared or vanished.
				mScrollView.requestLayout();
			}
		});
		
		
		ivReminderAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window != null) {
					// Opens at 00:00 in 12-hour mode; the picked time arrives in onTimeSet.
					timePickerDialog = TimePickerDialog.newInstance(FragmentDrugDetail.this, 0, 0, false);
					timePickerDialog.show(activity.getFragmentManager(), null);
				}
			}
		});
	}
	
	/**
	 * Reads the arguments, then queues tag 0 (drug forms) and tag 1 (all reminders). initResources
	 * has to run here, before any result arrives, because initData and initRecurrence write into
	 * mWeek.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			mFrom = bundle.getInt(From, 0);
			mKey = bundle.getString(Key);
			novartisDrugRemind = (DrugRemind) bundle.getSerializable(DrugRemind);
			mDrugName = bundle.getStringArray(DragName);
			iconInfo = (UserIconInfo) bundle.getSerializable(UsericonInfo);
		}
		
		IBaseSql sql = new DrugFormDao();
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
		initResources();
		if (mFrom == 0) {
			IBaseSql sql1 = new DrugRemindDao();
			dbRequest(1, sql1.getClass(), DBOpType.QUERY, sql1.query());
			IBaseSql sql2 = new DrugFormDao();
			// Two fixed names at index 1 switch to the strength-list path: a type key goes to a
			// tag 3 query and initSchedule waits for that result. Other new drugs get their
			// default times now.
			if (mDrugName[1].equalsIgnoreCase("新山地明/普乐可复")) {
				isNovartisDose = true;				
				dbRequest(3, sql2.getClass(), DBOpType.QUERY, new DrugFormDao().getDrugFormByType(), new String[]{"CNI", "CNI"});
			} else if (mDrugName[1].equalsIgnoreCase("米芙/骁悉")) {
				isNovartisDose = true;
				dbRequest(3, sql2.getClass(), DBOpType.QUERY, new DrugFormDao().getDrugFormByType(), new String[]{"MPA", "MPA"});
			} else {
				initSchedule();
			}

		} else if (mFrom == 1) {
			IBaseSql sql1 = new DrugRemindDao();
			dbRequest(1, sql1.getClass(), DBOpType.QUERY, sql1.query());
		}

	}
	
	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()) {
			ArrayList<BaseEntityObject> list = sqlResult.getList();
			if (sqlResult.getTag() == 0) {
				mDrugFormEntity = list;				
				if (mFrom == 0) {
					initData();
				} 
			} else if (sqlResult.getTag() == 1) {
				mDrugRemindEntities = list;
				if (mFrom != 0) {
					// Stops at the entry whose key equals mKey, ignoring case; if none matches,
					// the last entry stays in mDrugRemindEntity, and an empty list leaves it
					// unchanged.
					for (int i = 0; i < list.size(); i++) {
						mDrugRemindEntity = (DrugRemindEntity) list.get(i);
						if (mDrugRemindEntity.getKey().equalsIgnoreCase(mKey)) {
							break;
						}
					}
					// Another user's reminder is not kept on this phone: the list hands over the server's.
					if (iconInfo != null && novartisDrugRemind != null) {
						mDrugRemindEntity = new DrugRemindEntity();
						CReflection.getAndSetAllAttr(mDrugRemindEntity, DrugRemindEntity.class, novartisDrugRemind, DrugRemind.class);
						mDrugRemindEntity.setDoseTimePin(new Gson().toJson(novartisDrugRemind.getDoseTimePin()));
					}
					// Loads today's dose logs of this reminder as tag 2, so a later save or delete
					// can remove them.
					queryDoseByDrugKey(mKey);
					if (mDrugName[1].equalsIgnoreCase("新山地明/普乐可复")) {
						isNovartisDose = true;
						IBaseSql sql = new DrugFormDao();
						dbRequest(3, sql.getClass(), DBOpType.QUERY, new DrugFormDao().getDrugFormByType(), new String[]{"CNI", "CNI"});
					} else if (mDrugName[1].equalsIgnoreCase("米芙/骁悉")) {
						isNovartisDose = true;
						IBaseSql sql = new DrugFormDao();
						dbRequest(3, sql.getClass(), DBOpType.QUERY, new DrugFormDao().getDrugFormByType(), new String[]{"MPA", "MPA"});
					} else {
						initSchedule();
						initData();
					}
				}
			}else if(sqlResult.getTag()==2){
				mDoseLogsEntity = list;
			} else if (sqlResult.getTag() == 3) {
				// The forms of the chosen type; initNovartisDoseInfo builds the strength list from
				// them.
				mNovartisDrugList = list;				
				initSchedule();
				initData();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds only if a binding was made.
		if (mBound) {
			activity.unbindService(mServiceConn);
			mBound = false;
		}
	}
	
	@Override
	public void onResume() {
		// Starting the service as well as binding keeps it running after the unbind in onDestroy;
		// mService stays null until onServiceConnected fires.
		super.onResume();
		actionBar.setTitle(R.string.drug_details);
		//绑定SyncLogService
		Intent it = new Intent(activity, SyncLogService.class);
		activity.startService(it);
		activity.bindService(it, mServiceConn, activity.BIND_AUTO_CREATE);
		mBound = true;
	}
	
	// 判断药品名称是否重复
	protected boolean judgeDrugRepeat(String[] drugName, List<BaseEntityObject> list) {
		// True when any non-empty name in drugName equals, ignoring case, the drug name of any
		// entry in list; a null array or list gives false. Each non-null entry is cast to
		// DrugRemindEntity, so list must hold reminders such as mDrugRemindEntities.
		boolean isRepeat = false;
		
		if (drugName == null || list == null) {
			return isRepeat;
		}
		
		for (int i = 0; i < drugName.length; i++) {
			String name = drugName[i];
			if (!TextUtils.isEmpty(name)) {
				for (int j = 0; j < list.size(); j++) {
					BaseEntityObject obj = list.get(j);
					if (obj != null) {
						DrugRemindEntity drugRemind = (DrugRemindEntity) obj;
						String tmpName = drugRemind.getDrugName();
						if (!TextUtils.isEmpty(tmpName)) {
							if (name.equalsIgnoreCase(tmpName)) {
								isRepeat = true;
								// Leaves only the inner loop; the outer loop goes on with the
								// other names, but the result stays true.
								break;
							}
						}
					}
				}	
			}
		}
		
		return isRepeat;
	}
	
	/**
	 * Finishes the host activity with result 1000 after a delete and 0 otherwise.
	 */
	@Override
	public boolean onBackPressed() {
		
		if (flag) {
			activity.setResult(1000, null);
		} else {
			activity.setResult(0, null);
		}
		activity.finish();
		return super.onBackPressed();
	}
	
	/**
	 * Reads the resource IDs of the short weekday labels and sizes mWeek to match, with every flag
	 * false.
	 */
	private void initResources() {
		TypedArray ta = getResources().obtainTypedArray(R.array.weekly_short);
		mWeekResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mWeekResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		
		mWeek = new boolean[mWeekResId.length];
	}
	
	/**
	 * Appends to mSchedule without clearing it, so a second call would duplicate times. New
	 * reminders get two default times on the strength-list path and three otherwise; existing ones
	 * get each reference stamp converted by DateTime.getMSFormat.
	 */
	private void initSchedule() {
		if (mFrom == 0) {
			if (isNovartisDose) {
				mSchedule.add("08:00");
				mSchedule.add("20:00");
			} else {
				mSchedule.add("08:30");
				mSchedule.add("12:00");
				mSchedule.add("18:00");
			}
		} else if (mFrom == 1){
			if (mDrugRemindEntity != null && !TextUtils.isEmpty(mDrugRemindEntity.getDoseTimePin())) {
				Gson gson = new Gson();
				DoseTimePin pin = gson.fromJson(mDrugRemindEntity.getDoseTimePin(), DoseTimePin.class);
				
				ArrayList<String> stamp = pin.getReferenceStamps();
				if (stamp != null) {
					for (int i = 0; i < stamp.size(); i++) {
						mSchedule.add(DateTime.getMSFormat(stamp.get(i)));
					}
				}
			}
		}
	}
	
	/**
	 * Finds a form whose English or Chinese name contains lan and returns that form's English name
	 * for lanIndex 0, its Chinese name otherwise. With no break, the last matching form wins; with
	 * none, lan comes back unchanged. Needs mDrugFormEntity from the tag 0 result.
	 */
	private String getDrugTypeByLan(String lan, int lanIndex) {
		String formLan = "";
		boolean isfind = false;
		for (int i = 0; i < mDrugFormEntity.size(); i++) {
			DrugFormEntity entity = (DrugFormEntity) mDrugFormEntity.get(i);
			if (entity.getForm_en().contains(lan) || entity.getForm_cn().contains(lan)) {
				if (lanIndex == 0) {
					formLan = entity.getForm_en();
				} else {
					formLan = entity.getForm_cn();
				}	
				
				isfind = true;
			}
		}
		
		if (!isfind) {
			formLan = lan;
		}
		
		return formLan;
	}
	
	// 初始化诺华剂量信息
	private void initNovartisDoseInfo() {
		// Swaps the amount, type and strength rows for a list of strengths from mNovartisDrugList
		// and marks the one equal to the stored strength. Until both the form list and the typed
		// list are loaded it returns right after the swap.
		mDoseMeasureLayout.setVisibility(View.GONE);
		mNovartisDoseLayout.setVisibility(View.VISIBLE);
		if (mDrugFormEntity == null || mDrugFormEntity.size() == 0 || mNovartisDrugList == null) {
			return;
		}
		final ArrayList<NovartisDoseStrength> newDoseStrengths = new ArrayList<NovartisDoseStrength>();
		// A new reminder has no stored unit, so fromNovarUnit stays empty and nothing is marked.
		String[] s = {"", ""};
		if (mFrom == 1) {
			s = mDrugRemindEntity.getUnit().split(";");
		} 
		if (s.length >= 2) {
			fromNovarUnit = s[1];
		}
		boolean isSelectedList = false;
		for (BaseEntityObject entity : mNovartisDrugList) {
			NovartisDoseStrength newDoseStrength = new NovartisDoseStrength();			
			String strength = ((DrugFormEntity) entity).getStrength_en();
			// Spaces are dropped before comparing, so a stored "5 mg" matches a strength written
			// "5mg".
			String ss = fromNovarUnit.replace(" ", "");
			if (ss.equals(strength)) {
				isSelectedList = true;
				isSelectedDoseStrength = true;
				mNovartisStrength = ss;
				newDoseStrength.setIsShowImg(true);
			} else {
				newDoseStrength.setIsShowImg(false);
			}			
			newDoseStrength.setValue(strength);
			newDoseStrengths.add(newDoseStrength);
		}
		
		if (!isSelectedList) {
			// A stored value that is not in the list goes into the edit box as a bare number: "3
			// mg/kg" becomes "3mg/kg", then "3". "mg/kg" is removed before "mg" so no "/kg" is
			// left behind.
			mNovartisDoseEdit.setText(fromNovarUnit.replace(" ", "").replace("mg/kg", "").replace("mg", ""));
		} else {
			mNovartisDoseEdit.setText("");
		}
		
		doseMeasureAdapter = new DoseMeasureListViewAdapter(activity, newDoseStrengths);
		mNovartisDoseListView.setAdapter(doseMeasureAdapter);
		
		mNovartisDoseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows currently drawn are children, so the check mark is cleared on those;
				// the adapter's isShowImg flags are not changed here.
				for (int i = 0 ; i < mNovartisDoseListView.getChildCount(); i++) {
					mNovartisDoseListView.getChildAt(i).findViewById(R.id.pick_img).setVisibility(View.GONE);
				}
				view.findViewById(R.id.pick_img).setVisibility(View.VISIBLE);
				isSelectedDoseStrength = true;
				mNovartisStrength = newDoseStrengths.get(position).getValue();
				mNovartisDoseEdit.setText("");
			}
		});
		
		mNovartisDoseEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the edit box clears every list mark and the picked strength, so no list
				// strength stays selected.
				for (NovartisDoseStrength strength : newDoseStrengths) {
					strength.setIsShowImg(false);
				}
				doseMeasureAdapter.notifyDataSetChanged();
				mNovartisStrength = "";
			}
		});
	}
	
	/**
	 * Rebuilds the schedule rows from mSchedule, removing the old ones first; each delete button
	 * is tagged with its row index.
	 */
	@SuppressLint("InflateParams")
	private void triggerSchedule() {
		scheduleLayout.removeAllViews();
		for (int i = 0; i < mSchedule.size(); i++) {
			View v = LayoutInflater.from(activity).inflate(R.layout.drug_reminder_schedule_item, null);
			TextView tvTimeSchedule = (TextView) v.findViewById(R.id.tvTimeSchedule);
			tvTimeSchedule.setText(mSchedule.get(i));
			scheduleLayout.addView(v);
			
			TextView tvDelete = (TextView) v.findViewById(R.id.tvDelete);
			if(iconInfo!=null){
				tvDelete.setVisibility(View.INVISIBLE);
			}
			tvDelete.setTag(i);
			tvDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag unboxes to int, so remove takes it as an index. The rebuild is
					// posted, so it runs after this click handler returns, and it reassigns every
					// index because removal shifts the later entries down.
					int tag = (Integer) v.getTag();
					mSchedule.remove(tag);
					mScrollView.post(new Runnable() {
						@Override
						public void run() {
							triggerSchedule();
						}
					});
				}
			});
		}
	}
	
	/**
	 * Asks for confirmation; OK queues a DeleteDrugRemind for the current key and the deletion of
	 * today's dose logs, sets flag and leaves through onBackPressed. Cancel only closes the
	 * dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setMessage(getResources().getString(R.string.deleteTitle));
		builder.setTitle(null);
		
		builder.setCancelable(true);
		
		builder.setPositiveButton(getResources().getString(R.string.logoutSure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeleteDrugRemind dd = new DeleteDrugRemind();
				ArrayList<String> list = new ArrayList<String>();
				list.add(mDrugRemindEntity.getKey());
				dd.setKey(list);
				mService.addTaskInQueue(dd);
				
				deleteModificationDose();
				flag = true;
				onBackPressed();
			}
		});
		
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		
		AlertDialog mBuilder = builder.create();
		mBuilder.show();
	}
	
	private SyncLogService mService = null;
	private boolean mBound = false;
	
	/**
	 * Index of the current amount text in array, or 0 when it is absent or array is null; the
	 * new-reminder default "1.0" is index 0 of getArray(1, 20, 0.5f).
	 */
	private int getSelectedId(String[] array){
		String nowAmount=tvAmount.getText().toString();
		if (array!=null) {			
			for (int i = 0; i < array.length; i++) {
				if (array[i].equals(nowAmount)) {
					return i;
				}
			}
		}
		return 0;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if (resultCode != 0) {
			Bundle bundle = data.getExtras();
			String value = null;
			switch (resultCode) {
			case 100:
				value = bundle.getString("type");
				if (value != null) {
					tvType.setText(value);
				}
				break;
			case 101:
				value = bundle.getString("strength");
				if (value != null) {
					tvStrength.setText(value);
				}
				break;
			case 102:
				mWeek = bundle.getBooleanArray("repeat");
				setRepeat();
				break;
			}
			
		}
	}
	
	/**
	 * Builds one CreateOrUpdateDrugRemind from the screen and queues it on mService, which must
	 * already be connected. A new reminder gets a GUID and the current user as target and creator;
	 * an existing one copies its fields from mDrugRemindEntity and sets state 0. Edits then queue
	 * the deletion of today's dose logs, and addDoseByDrug queues fresh ones.
	 */
	protected void addUpdateDrug() {
		ArrayList<CreateOrUpdateDrugRemind> list = new ArrayList<CreateOrUpdateDrugRemind>();
		CreateOrUpdateDrugRemind dr = new CreateOrUpdateDrugRemind();
		
		if (mFrom == 0) {
			dr.setKey(Utils.getGUID());
			dr.setTargetUserKey(HCApplication.getInstance().getUserKey());
			dr.setCreatedBy(dr.getTargetUserKey());
			dr.setDrugName(mDrugName[0]);
			dr.setDrugName_EN(mDrugName[0]);
			dr.setDrugName_CN(mDrugName[1]);
			
		} else if (mFrom == 1) {
			CReflection.getAndSetAllAttr(dr, dr.getClass(), mDrugRemindEntity, mDrugRemindEntity.getClass());
			dr.setState(0);
		}
		// Strength-list drugs save an empty type and no amount: the unit becomes ";" plus the
		// picked strength. Other drugs save the amount and "type;strength" with the type in
		// English from getTypeEn.
		if (mFrom == 0 && isNovartisDose) {
			dr.setUnit(";" + mNovartisStrength);
		} else if (mFrom == 1 && isNovartisDose){
			dr.setUnit(";" + mNovartisStrength);
		} else {
			dr.setAmount(tvAmount.getText().toString());
			dr.setUnit(getTypeEn(tvType.getText().toString()) + ";" + tvStrength.getText().toString());
		}
		
		DoseTimePin pin = new DoseTimePin();
		pin.setStartStamp(DateTime.toUniversalString(new Date()));
		// With the switch checked, the pin keeps only its start stamp: no recurrence and no times.
		if (!switcher.isChecked()) {
			pin.setRecurrence(getRecurrence());
			pin.setReferenceStamps(getSchedule());
		}
		
		dr.setDoseTimePin(pin);
		
		list.add(dr);		
		mService.addTaskInQueue(list);
		
		if(mFrom == 1){
			deleteModificationDose();
		}
		
		// add dose
		addDoseByDrug(dr);
	}
	
	/**
	 * Creates today's dose logs for the saved reminder. A None recurrence yields one unscheduled
	 * log. Otherwise each reference time is kept only if, moved onto today, it is not before now.
	 * Example: saved at 13:00 with times 08:30, 12:00 and 18:00, only 18:00 gives a log. With no
	 * logs nothing is queued.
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
				// Local calendar fields: the date becomes today's while the hour, minute and
				// second from the stamp stay.
				remind.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
				if(remind.getTimeInMillis() - now.getTimeInMillis()>=0){
					// Moving back to 2000-01-01 matches the fixed date getSchedule uses, so the
					// remind stamp carries only the time of day.
					remind.set(2000, Calendar.JANUARY, 1, remind.get(Calendar.HOUR_OF_DAY), remind.get(Calendar.MINUTE), remind.get(Calendar.SECOND));
					CreateOrUpdateDoseLogs dl = addDose(dr, 1, DateTime.toUniversalString(remind.getTime()));
					list.add(dl);
				}
			}
		}
		
		if (list.size() > 0) {
			mService.addTaskInQueue(list);
		}
	}
	
	/**
	 * Queues one DeleteDoseLogs with the keys of all logs from the tag 2 query; does nothing if
	 * that query has not returned or found none.
	 */
	private void deleteModificationDose(){
		if(mDoseLogsEntity == null || mDoseLogsEntity.size() <=0){
			return;
		}
		
		DeleteDoseLogs log = new DeleteDoseLogs();
		
		ArrayList<String> list = new ArrayList<String>();
		for(int i = 0; i<mDoseLogsEntity.size();i++){
			
			list.add(((BaseEntity)mDoseLogsEntity.get(i)).getKey());
		}
		
		log.setKey(list);
		
		mService.addTaskInQueue(log);
		
	}
	
	/**
	 * Makes one dose log linked to the reminder by key, with the reminder's creator and amount.
	 * schedule 1 marks a timed dose and only then is stamp kept as the remind stamp; 0 means
	 * unscheduled.
	 */
	private CreateOrUpdateDoseLogs addDose(CreateOrUpdateDrugRemind dr, int schedule, String stamp) {
		CreateOrUpdateDoseLogs dl = new CreateOrUpdateDoseLogs();
		dl.setKey(Utils.getGUID());
		dl.setDrugRemindKey(dr.getKey());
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
	 * Today's range runs from 00:00:00 to 23:59:59 local time, written in local time as the
	 * device-local created stamps are; the result arrives as tag 2.
	 */
	private void queryDoseByDrugKey(String key) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), 0, 0, 0);
		String createStart = DateTime.toUniversalStringNoGMT(calendar.getTime());

		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), 23, 59, 59);
		String createEnd = DateTime.toUniversalStringNoGMT(calendar.getTime());
		
		DoseLogsDao dao=new DoseLogsDao();
		dbRequest(2, dao.getClass(), DBOpType.QUERY, dao.getSpecificDoseLog(key, createStart, createEnd, true));
	}

	/**
	 * The English UI already shows English type names; otherwise the shown name is mapped back
	 * through the forms table, falling back to the text itself when no form contains it.
	 */
	private String getTypeEn(String strType) {
		String type = null;
		if (Utils.getLocalLanguageIndex() == 0) {
			type = strType;
		} else {
			type = getDrugTypeByLan(strType, 0);
		}
		Log.d("type = " + type);
		
		return type;
	}
	
	/**
	 * Decodes a stored recurrence into mWeek. Everyday sets only index 0 and None sets nothing.
	 * Otherwise the value is shifted right by four and each low bit fills the next weekday flag: a
	 * shifted value of 5, binary 101, sets mWeek[1] and mWeek[3] and clears mWeek[2].
	 */
	private void initRecurrence(int recurrence) {
		if (recurrence == RecurrenceType.None.value()) {
			
		} else {
			if (recurrence == RecurrenceType.Everyday.value()) {
				mWeek[0] = true;
			} else {
				// weekday bits start at bit 4
				int i = (recurrence >> 4);
				for (int n = 1; n < mWeek.length; n++) {
					int bit = (i % 2);
					mWeek[n] = (bit != 0);
					i = i / 2;
				}
			}
		}
	}
	
	/**
	 * Encodes mWeek, the reverse of initRecurrence: index 0 gives Everyday, and each later flag i
	 * adds EverySunday shifted left by i - 1. The parts are added, so Everyday and weekday flags
	 * set together both count.
	 */
	private int getRecurrence() {
		int recurrence = RecurrenceType.None.value();
		if (mWeek[0]) {
			recurrence = RecurrenceType.Everyday.value();
		}
		for (int i = 1; i < mWeek.length; i++) {
			if (mWeek[i]) {
				recurrence += (RecurrenceType.EverySunday.value() << (i - 1));
			}
		}
		
		return recurrence;
	}
	
	/**
	 * Joins the short labels of the set flags, each followed by a space; with no flag set the
	 * label becomes empty.
	 */
	private void setRepeat() {
		String value = "";
		for (int i = 0; i < mWeek.length; i++) {
			if (mWeek[i]) {
				value += getResources().getString(mWeekResId[i]);
				value += " ";
			}
		}
		tvRepeat.setText(value);
	}
	
	/**
	 * Each "HH:mm" entry is parsed on the fixed date 2000/01/01 and stored as a universal string,
	 * so only its time of day matters; addDoseByDrug later moves it onto today.
	 */
	private ArrayList<String> getSchedule() {
		ArrayList<String> schedule = new ArrayList<String>();
		for (int i = 0; i < mSchedule.size(); i++) {
			Date d = DateTime.fromCalendarString("2000/01/01 " + mSchedule.get(i));
			schedule.add(DateTime.toUniversalString(d));
		}
		
		return schedule;
	}
	
	/**
	 * Exact string match, so a time counts as a duplicate only when written in the same form.
	 */
	private boolean checkSchedule(String time) {
		boolean exist = false;
		for (int i = 0; i < mSchedule.size(); i++) {
			if (time.equals(mSchedule.get(i))) {
				exist = true;
				break;
			}
		}
		
		return exist;
	}
	
	/**
	 * Formats the picked time as zero-padded HH:mm, so 8 and 5 become "08:05"; seconds are
	 * ignored. A duplicate shows a toast; otherwise the time is added and the list sorted, which
	 * for this zero-padded form is also chronological order.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute,
						  int second) {
		String time = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay,
					  minute);
		if (checkSchedule(time)) {
			showToast(R.string.drug_no_schedule);
		} else {
			mSchedule.add(time);
			Collections.sort(mSchedule);
			triggerSchedule();
		}
	}
	
	/**
	 * Holds the SyncLogService returned by its binder; every queued request goes through mService,
	 * which is null before connection and after a disconnect.
	 */
	public ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((SyncLogService.AsyncServiceBinder) service).getServiceBinder();
			Log.d("onServiceConnected: mService = " + String.valueOf(mService));
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

}
