/*
 * Shows a patient's dose log as swipeable pages, one page per distinct day, week or month label,
 * each listing drug entries with their taken and missed counts. Four DAO queries are started by
 * class name, and their results fill a shared UIDrugDose; the dose-log result starts a worker
 * thread that prepares the daily, weekly and monthly data and posts messages 257 to 259. The
 * handler raises tag as each period becomes ready, and after the daily one it starts a second
 * worker that groups entries into mNewListData and then posts message 0. Only on that message does
 * the UI thread swap the new list into mListData and rebuild the pager, whose pages reuse three
 * inflated views.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.DoseLogListAdapter;
import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.db.entity.DrugFormEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.model.patientLogs.DoseLogListDataItem;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.UIDrugDose;
import com.rennotia.healthcenter.util.DrugDoseUtils;
import com.rennotia.healthcenter.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * UI - Dose log List
 * 
 * @category Fragment
 *
 */
public class NewDoseLogListFragment extends BaseLogDetailFragment implements View.OnClickListener {

	/**
	 * db access object full path
	 */
	private static final String DAO_PATH = "com.rennotia.healthcenter.db.dao.";

	/**
	 * Base tag for DB requests
	 */
	private final int MSG_DB_DAO = 0;

	/**
	 * logger index
	 */
	public static final String LOGGER = "Logger";

	/**
	 * Start Index
	 */
	public static final String START_INDEX = "StartIndex";
	
	// Dalily-Weekly-Monthly selet
	private TextView tv_day, tv_week, tv_month;

	/**
	 * Options items found in onCreateOptionsMenu; they stay null until the menu is built, and
	 * every use checks for that.
	 */
	private MenuItem menu_edit, menu_save;
	
	// day = 1 week = 2 month = 3
	private int doseType = 1;
	
	/**
	 * Highest period whose data is ready (1 daily, 2 weekly, 3 monthly), set by the handler from
	 * messages 257 to 259; it is 0 until the first message arrives, so no tab reacts before then.
	 */
	private int tag = 0;

	/**
	 * logger index
	 */
	private int mLogIndex = 0;

	/**
	 * Start Index
	 */
	private int mStartIndex = 0;
	/**
	 * Index of the last group in mListData
	 */
	private int mIndex = 0;

	private boolean bEdit = false;

	/**
	 * button resource
	 */
	private int[] mButtonResId = null;

	/**
	 * ViewPager Button
	 */
	private ImageView[] mBtnCtrl = null;

	/**
	 * ViewPager
	 */
	private ViewPager mViewPager = null;
	/**
	 * ViewPagerAdapter
	 */
	private ViewPagerAdapter mVpAdapter = null;

	/**
	 * ViewPager Data
	 */
	private ArrayList<View> mListView = null;
	/**
	 * Adapter Data
	 */
	private ArrayList<DoseLogListDataItem> mListData = null;
	/**
	 * Data a build fills; the handler hands it to mListData on the UI thread
	 */
	private ArrayList<DoseLogListDataItem> mNewListData = null;
	/**
	 * A build is running; period tab taps are ignored until it ends
	 */
	private boolean bBuilding = false;

	/**
	 * Refresh flag
	 */
	private boolean bRefreshVpAdapter = false;

	// Initialize data for UI display
	private DrugDoseUtils uiUtils = null;
	// data (bean) for UI display
	private UIDrugDose uiParent = null;

	/**
	 * create time label of an item
	 * 
	 * @param index
	 *            Current index
	 * @return
	 */
	public String getCreatedTime(int index) {
		// Page label of an entry: the start time for daily entries, "start - end" for weekly and
		// monthly ones, and an empty string for any other doseType; initContent puts consecutive
		// entries with equal labels on one page.
		return doseType == 1 ? uiParent.dailyItemList.get(index).startTime
				: doseType == 2 ? uiParent.weeklyItemList.get(index).startTime + " - "
						+ uiParent.weeklyItemList.get(index).endTime
						: doseType == 3
								? uiParent.monthlyItemList.get(index).startTime + " - "
										+ uiParent.monthlyItemList.get(index).endTime
								: "";
	}

	/**
	 * db access data size
	 * 
	 * @return
	 */
	public int getEntitySize() {
		// Counts the entries of the current period; 0 for a doseType outside 1 to 3, which leaves
		// initContent with no pages.
		return doseType == 1 ? uiParent.dailyItemList.size()
				: doseType == 2 ? uiParent.weeklyItemList.size()
						: doseType == 3 ? uiParent.monthlyItemList.size() : 0;
	}

	/**
	 * db access data to get title (case: Reminder - dose name)
	 * 
	 * @param index
	 *            Current index
	 * @return
	 */
	public String getTitleItemName(int index) {
		// Drug name shown as the entry title; empty for an unknown doseType.
		return doseType == 1 ? uiParent.dailyItemList.get(index).drugName
				: doseType == 2 ? uiParent.weeklyItemList.get(index).drugName
						: doseType == 3 ? uiParent.monthlyItemList.get(index).drugName : "";
	}

	/**
	 * db access data to get subTitle (1times /2tab,small tab)
	 * 
	 * @param index
	 *            Current index
	 * @return
	 */
	public String[] getSubtitle(int index) {

		// The first dose of the entry stands for the whole entry; if its dose list is empty, the
		// default entity is used for the reminder lookup.
		DoseLogsEntity doseEntity = new DoseLogsEntity();
		if (doseType == 1) {
			if (uiParent.dailyItemList.get(index).doseList != null
					&& uiParent.dailyItemList.get(index).doseList.size() > 0)
				doseEntity = (DoseLogsEntity) uiParent.dailyItemList.get(index).doseList.get(0);
		} else if (doseType == 2) {
			if (uiParent.weeklyItemList.get(index).doseList != null
					&& uiParent.weeklyItemList.get(index).doseList.size() > 0)
				doseEntity = (DoseLogsEntity) uiParent.weeklyItemList.get(index).doseList.get(0);
		} else if (doseType == 3) {
			if (uiParent.monthlyItemList.get(index).doseList != null
					&& uiParent.monthlyItemList.get(index).doseList.size() > 0)
				doseEntity = (DoseLogsEntity) uiParent.monthlyItemList.get(index).doseList.get(0);
		}
		String strUnit = "";
		String amount = "";
		String[] arrUUnit = new String[2];
		// The reminder's unit is split on ";": the first part is looked up as a drug form and the
		// second is shown as it is. With no reminder, both parts and the amount become "-";
		// otherwise the amount stays empty.
		DrugRemindEntity remindEntity = uiParent.drugMap.get(doseEntity.getDrugRemindKey());
		if (remindEntity == null) {
			amount = "-";
			arrUUnit[0] = "-";
			arrUUnit[1] = "-";
		} else {
			arrUUnit = remindEntity.getUnit().split(";");
		}
		// Empty when no drug form matches, so the second subtitle part then ends with the amount
		// alone.
		String dose_unit = getDrugTypeByLan(arrUUnit[0]);
		String s_unit = "";
		// A unit without ";" gives a one-element array, so s_unit stays empty.
		if (arrUUnit.length >= 2) {
			s_unit = arrUUnit[1];
		}
		// Prepare
		String[] subtitle = null;
		// Example: a daily entry with three doses gives 3, then the times string, "/", the day
		// string and ", "; initContent stores the two parts as itemValue1 and itemValue2. An
		// unknown doseType returns null.
		if (doseType == 1) {
			strUnit = uiParent.dailyItemList.get(index).doseList.size() + res.getString(R.string.times) + "/"
					+ res.getString(R.string.dose_drug_day);
			subtitle = new String[] { strUnit + ", ",
					s_unit + ", " + amount + dose_unit };
		} else if (doseType == 2) {
			strUnit = uiParent.weeklyItemList.get(index).doseList.size() + res.getString(R.string.times) + "/"
					+ res.getString(R.string.dose_drug_week);
			subtitle = new String[] { strUnit + ", ",
					s_unit + ", " + amount + dose_unit };
		} else if (doseType == 3) {
			strUnit = uiParent.monthlyItemList.get(index).doseList.size() + res.getString(R.string.times)
					+ "/" + res.getString(R.string.dose_drug_month);
			subtitle = new String[] { strUnit + ", ", s_unit + ", " + amount + dose_unit };
		}
		return subtitle;
	}

	/**
	 * db access data to get sub item list (subtitle and value)
	 * 
	 * @param index
	 *            Current index
	 * @return
	 */
	public Object[][] getSubItem(int index) {

		// The dose list passes through checkLastItem first, which in the daily view removes
		// not-yet-due untaken reminders from the list held in uiParent, not from a copy.
		ArrayList<BaseEntityObject> list = new ArrayList<BaseEntityObject>();
		if (doseType == 1) {
			list = checkLastItem(uiParent.dailyItemList.get(index).doseList);
		} else if (doseType == 2) {
			list = checkLastItem(uiParent.weeklyItemList.get(index).doseList);
		} else if (doseType == 3) {
			list = checkLastItem(uiParent.monthlyItemList.get(index).doseList);
		}
		// title - value1 - value2
		Object[][] items = new Object[list.size()][3];
		DoseLogsEntity doseEntity = new DoseLogsEntity();
		Resources res = this.res;
		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			doseEntity = (DoseLogsEntity) list.get(i);
			String doseStamp = doseEntity.getDoseStamp();
			// Unscheduled doses (isScheduled 0) show the fixed need label and their taken time.
			// Scheduled ones show the reminder time, then either took with its time or missed with
			// the no-time string. initContent counts took and missed by comparing column 1 with
			// these same strings.
			if (doseEntity.getIsScheduled() == 0) {
				if (null == doseStamp || doseStamp.equals("")) {
					continue;// no remind and no had taken , before took drug
								// must set remind,so no miss
				}
				items[j][0] = res.getString(R.string.dose_drug_need);
				items[j][1] = res.getString(R.string.dose_drug_took);
				items[j][2] = DateTime.getMSFormat(doseStamp);
			} else {
				items[j][0] = DateTime.getMSFormat(doseEntity.getRemindStamp());
				if (null == doseStamp || doseStamp.equals("")) {
					items[j][1] = res.getString(R.string.dose_drug_missed);
					items[j][2] = res.getString(R.string.trends_no_time);
				} else {
					items[j][1] = res.getString(R.string.dose_drug_took);
					items[j][2] = DateTime.getMSFormat(doseStamp);
				}
			}
			j++;
		}
		return items;
	}

	/**
	 * db access object data save
	 * 
	 * @param index
	 * @param list
	 */
	public void setEntities(int index, ArrayList<BaseEntityObject> list) {
		// The index is the DAO's position in getDaoClass: products, forms, reminders, dose logs.
		// Only the dose-log result starts the background preparation; the others store data that
		// the later build reads.
		switch (index) {
		case 0:// Drug product
			uiParent.mDrugProductList = list;
			break;
		case 1:// Drug Product form
			uiParent.mDrugFormList = list;
			break;
		case 2:// Drug remind
			uiUtils.initDrugRemind(uiParent, list);
			break;
		case 3:// dose log
			uiParent.dbDoseList = list;
			runThreadForInitDose();
			break;
		}
	}

	/**
	 * Searches the loaded drug forms in order for one whose form_en or form_cn equals the given
	 * text. It returns that form in the language from Utils.getLocalLanguageIndex (0 gives
	 * form_en, any other value form_cn), or an empty string if none matches.
	 */
	private String getDrugTypeByLan(String lan) {
		String type = "";
		DrugFormEntity entity = new DrugFormEntity();
		for (int i = 0; i < uiParent.mDrugFormList.size(); i++) {
			entity = (DrugFormEntity) uiParent.mDrugFormList.get(i);
			if (entity.getForm_en().equals(lan) || entity.getForm_cn().equals(lan)) {
				if (Utils.getLocalLanguageIndex() == 0) {
					type = entity.getForm_en();
				} else {
					type = entity.getForm_cn();
				}
				break;
			}
		}
		return type;
	}

	/*
	 * jump page of the bundle data
	 */
	public static Bundle makeArguments(int loggerIndex, int startIndex) {
		// The keys are read back in onCreate; startIndex is an entry index in the current list,
		// which initContent turns into a page index.
		Bundle args = new Bundle();
		args.putInt(LOGGER, loggerIndex);
		args.putInt(START_INDEX, startIndex);
		return args;
	}

	protected int getLayoutId() {
		return R.layout.activity_logger_detail_new;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Both values default to 0 when a key is missing.
		Bundle args = getArguments();
		mLogIndex = args.getInt(LOGGER, 0);
		mStartIndex = args.getInt(START_INDEX, 0);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
		// this fragment.
		this.setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves only the items of this menu resource.
		if (null != menu) {
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_edit_menu, menu);

		menu_edit = (null != menu) ? menu.findItem(R.id.menu_edit) : null;
		menu_save = (null != menu) ? menu.findItem(R.id.menu_save) : null;
		// The edit item is hidden when HCApplication.fromleft is set; the save item keeps the
		// visibility the menu resource gives it.
		if (HCApplication.fromleft && null != menu_edit) {
			menu_edit.setVisible(false);
		} else if (null != menu_edit) {
			menu_edit.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = false;

		switch (item.getItemId()) {
		case R.id.menu_edit:

			// Switching mode installs a fresh adapter so that every page is built again, then
			// returns to the page that was showing. Before the pager exists the tap is ignored and
			// false is returned.
			if (null != mViewPager) {
				setEditMenu();
				int pageIndex = mViewPager.getCurrentItem();
				mVpAdapter = new ViewPagerAdapter();
				mViewPager.setAdapter(mVpAdapter);
				mViewPager.setCurrentItem(pageIndex);
				mVpAdapter.notifyDataSetChanged();

				ret = true;
			}
			break;
		case R.id.menu_save:

			// Same rebuild as for edit, after the save item is hidden and the edit item is shown
			// again.
			if (null != mViewPager) {
				setViewMenu();
				int pageIndex = mViewPager.getCurrentItem();
				mVpAdapter = new ViewPagerAdapter();
				mViewPager.setAdapter(mVpAdapter);
				mViewPager.setCurrentItem(pageIndex);
				mVpAdapter.notifyDataSetChanged();

				ret = true;
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected void findViews(View rootView) {
		// Views are looked up after the base class has found its own, since init reads rootView.
		super.findViews(rootView);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.daily_trends);
	}

	private void init() {

		// initResources creates uiUtils and uiParent before it starts the queries whose results
		// fill them.
		initResources();
		initBtnGroup();
		initView();
	}

	private void initResources() {

		uiUtils = new DrugDoseUtils();
		uiParent = new UIDrugDose();

		initGlobalResources();
		initDB();
	}

	private void initGlobalResources() {

		// Copies the button image IDs out of the typed array so that it can be recycled;
		// setButtonStatus uses the first four entries.
		TypedArray ta = this.getResources().obtainTypedArray(R.array.log_detail_button);
		mButtonResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mButtonResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
	}

	private void initDB() {

		// Each DAO is created by reflection from DAO_PATH plus its name and queried with tag
		// MSG_DB_DAO + i, so the tag matches its position in getDaoClass. A class that fails to
		// load or be created is only printed, and its slot in setEntities is never filled.
		String[] daoClasses = getDaoClass();

		if (null != daoClasses) {
			for (int i = 0; i < daoClasses.length; i++) {
				try {
					IBaseSql baseSql;
					Class<?> stockClass = Class.forName(DAO_PATH + daoClasses[i]);
					baseSql = (IBaseSql) stockClass.newInstance();
					dbRequest(MSG_DB_DAO + i, baseSql.getClass(), DBOpType.QUERY, baseSql.query());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages come from the two worker threads. For 257 to 259, subtracting 256 gives tag
			// 1 to 3 (daily, weekly, monthly). Only the daily message starts a content build, for
			// the default daily view.
			switch (msg.what) {
			// daily dose data ready
			case 257:
				tag = msg.what - 256;
				runThreadForInitContent();
				break;
			// weekly / monthly dose data ready
			case 258:
			case 259:
				tag = msg.what - 256;
				break;
			// load data done
			case 0:
				dismissDialog();
				// The new pages reach the adapter only here, so a layout pass during the build
				// still finds the list the pager was built on.
				mListData = mNewListData;
				bBuilding = false;
				// A fragment that has left its activity while the data was built gets no pager.
				if (getActivity() == null) {
					break;
				}
				// Builds the pager on the new list and lands on mStartIndex as initContent left
				// it.
				initViewPager();
				mVpAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Shows the progress dialog and prepares the three periods in turn on one worker thread,
	 * posting 257, 258 and 259 as each finishes. The daily build started by 257 may run while
	 * weekly and monthly are still being prepared, and both use uiParent.
	 */
	private void runThreadForInitDose() {
		showDialog("");
		new Thread(new Runnable() {
			public void run() {
				// build daily, weekly and monthly dose data
				for (int i = 0; i < 3; i++) {
					uiUtils.initDoseByTag(uiParent, i);
					// send handler to mark which process happened
					mHandler.sendEmptyMessage(257 + i);
				}
			}
		}).start();
	}

	/**
	 * bBuilding is set on the UI thread before the worker starts, so tab taps are refused at once;
	 * only message 0 clears it.
	 */
	private void runThreadForInitContent() {
		showDialog("");
		bBuilding = true;
		new Thread(new Runnable() {
			public void run() {
				// initContent reads strings through res, which, unlike getResources(), still
				// answers after the fragment has left its activity.
				initContent();
				// send handler to mark which process happened
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void initContent() {
		// Clamps the start entry. Tab clicks set Integer.MAX_VALUE, which becomes the last entry,
		// for example 4 for five entries; a value equal to the size is not clamped.
		if (mStartIndex > getEntitySize()) {
			mStartIndex = getEntitySize() - 1;
		}

		// mIndex is -1 while no group exists; checkTime raises it with each new group.
		mIndex = -1;
		DoseLogListDataItem di = null;
		Object[][] nItem;
		mNewListData = new ArrayList<DoseLogListDataItem>();

		for (int i = 0; i < getEntitySize(); i++) {

			String createTime = getCreatedTime(i);
			// The current group is always the last one added, and checkTime either reuses it when
			// the label matches or starts a new one, so only consecutive equal labels share a
			// page.
			if (mIndex >= 0) {
				di = mNewListData.get(mIndex);
			}
			di = checkTime(di, createTime);

			DoseLogListDataItem.Item title = di.new Item();
			title.itemName = getTitleItemName(i);
			String[] sub = getSubtitle(i);
			title.itemValue1 = sub[0];
			title.itemValue2 = sub[1];

			nItem = getSubItem(i);
			// Counts the rows shown as taken and as missed by matching column 1 against the same
			// strings that getSubItem wrote.
			for (int j = 0; j < nItem.length; j++) {
				String c = (String) nItem[j][1];
				if (c.equals(res.getString(R.string.dose_drug_took))) {
					title.havetake++;
				}
				if (c.equals(res.getString(R.string.dose_drug_missed))) {
					title.notake++;
				}
			}
			di.item.add(title);
		}
	}

	/**
	 * whether the UI is in edit mode
	 */
	protected boolean isEdit() {
		// Edit mode is read from the save item's visibility rather than from a field; it is false
		// before the menu exists.
		return null != menu_save && menu_save.isVisible();
	}

	protected void setEditMenu() {
		// The close icon marks edit mode; passing null in setViewMenu restores the theme's default
		// up indicator.
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		if (null != menu_save) {
			menu_save.setVisible(true);
		}
		if (null != menu_edit) {
			menu_edit.setVisible(false);
		}
	}

	protected void setViewMenu() {
		actionBar.setHomeAsUpIndicator(null);
		if (null != menu_save) {
			menu_save.setVisible(false);
		}
		if (null != menu_edit) {
			menu_edit.setVisible(true);
		}
	}

	private DoseLogListDataItem checkTime(DoseLogListDataItem di, String createTime) {
		// Starts a new group when there is none or the label differs. Otherwise the entry joins
		// the last group, and while mStartIndex still lies past that group it is lowered by one,
		// which turns an entry index into a page index. Example: labels A, A, B with start 2: the
		// second A lowers it to 1, and B opens page 1, so the pager starts on B.
		if (di == null || !di.createTime.equals(createTime)) {
			di = new DoseLogListDataItem();
			mNewListData.add(di);
			mIndex++;
			di.count++;
			di.createTime = createTime;
		} else {
			di.count++;
			if (mStartIndex > mIndex) {
				mStartIndex--;
			}
		}
		return di;
	}

	private void initBtnGroup() {
		// Left and right arrows; both go to onClick, which moves one page.
		mBtnCtrl = new ImageView[2];
		mBtnCtrl[0] = (ImageView) rootView.findViewById(R.id.btn_left);
		mBtnCtrl[0].setOnClickListener(this);
		mBtnCtrl[1] = (ImageView) rootView.findViewById(R.id.btn_right);
		mBtnCtrl[1].setOnClickListener(this);
	}
	
	private void initView() {
		tv_day = (TextView) rootView.findViewById(R.id.tv_day);
		tv_week = (TextView) rootView.findViewById(R.id.tv_week);
		tv_month = (TextView) rootView.findViewById(R.id.tv_month);

		// The tab index 0 to 2 is passed to the listener, which turns it into doseType 1 to 3.
		tv_day.setOnClickListener(new DoseTabClickListener(0));
		tv_week.setOnClickListener(new DoseTabClickListener(1));
		tv_month.setOnClickListener(new DoseTabClickListener(2));
	}

	@SuppressLint("InflateParams")
	private void initViewPager() {

		// Called for every finished build, so a new adapter, page listener and three new recycled
		// views replace the old ones each time.
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		setViewPagerDuration();
		mVpAdapter = new ViewPagerAdapter();

		// 3 viewpager
		mListView = new ArrayList<View>();
		// Three views are enough because pages reuse them by position modulo 3, and by default
		// ViewPager keeps only the current page and one page on each side.
		LayoutInflater inflater = LayoutInflater.from(activity);
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_new, null));
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_new, null));
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_new, null));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageSelected(int index) {
				setButtonStatus(index);
			}
		});
		mViewPager.setAdapter(mVpAdapter);
		// mStartIndex is a page index here, after initContent.
		mViewPager.setCurrentItem(mStartIndex);

		// 设定状态
		setButtonStatus(mStartIndex);
	}

	private void setViewPagerDuration() {
		// Replaces ViewPager's private mScroller field by reflection with a ViewPagerScroller, so
		// page changes take its fixed duration. If the field is missing or cannot be set, the
		// error is printed and the default scroller stays.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller;
			scroller = new ViewPagerScroller(mViewPager.getContext(), new AccelerateDecelerateInterpolator());
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void setButtonStatus(int index) {

		// Left arrow image: entry 0 on the first page, entry 1 elsewhere. Right arrow: entry 2 on
		// the last page or beyond, entry 3 elsewhere. With an empty list every index counts as
		// last.
		if (index == 0) {
			mBtnCtrl[0].setImageResource(mButtonResId[0]);
		} else {
			mBtnCtrl[0].setImageResource(mButtonResId[1]);
		}

		if (index >= mListData.size() - 1) {
			mBtnCtrl[1].setImageResource(mButtonResId[2]);
		} else {
			mBtnCtrl[1].setImageResource(mButtonResId[3]);
		}
	}

	public void onClick(View v) {

		// Any other view leaves pageIndex unchanged and only refreshes the arrows and the page.
		int pageIndex = mViewPager.getCurrentItem();

		switch (v.getId()) {
		case R.id.btn_left:
			pageIndex--;
			break;
		case R.id.btn_right:
			pageIndex++;
			break;
		default:
			break;
		}

		// Moves past either end are ignored, so the arrows never wrap around.
		if (pageIndex < 0 || pageIndex >= mListData.size()) {
			return;
		}
		setButtonStatus(pageIndex);
		mViewPager.setCurrentItem(pageIndex);
	}

	public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Marks the refresh so that destroyItem actually removes the old views, which the recycled
		 * views need before they can be added again.
		 */
		public void notifyDataSetChanged() {
			bRefreshVpAdapter = true;
			super.notifyDataSetChanged();
		}

		/**
		 * Returning POSITION_NONE whenever there are pages makes every notifyDataSetChanged
		 * destroy and rebuild all pages, so a new list or mode always shows.
		 */
		public int getItemPosition(Object object) {
			// 每次都认定是新的view,实现更新
			return (getCount() > 0) ? POSITION_NONE : super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			// Reads mListData, which changes only on the UI thread in the handler, so the count
			// matches the list the pages were built on.
			return mListData == null ? 0 : mListData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are removed only during a refresh; a normal swipe leaves them attached, and
			// instantiateItem detaches a reused view itself.
			if (bRefreshVpAdapter == true) {
				((ViewPager) container).removeView(mListView.get(position % mListView.size()));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Page p uses view p % 3, and a view still in the pager from an earlier page is
			// detached before it is filled again.
			int pos = position % mListView.size();
			if (mListView.get(pos).getParent() != null) {
				((ViewPager) container).removeView(mListView.get(pos));
			}
			View v = mListView.get(pos);

			// header
			final RelativeLayout header = (RelativeLayout) v.findViewById(R.id.header);
			final RelativeLayout rl_checkall = (RelativeLayout) v.findViewById(R.id.rl_checkall);
			ImageView ivIcon = (ImageView) header.findViewById(R.id.ivLog);
			ivIcon.setImageResource(R.drawable.drug_icon);
			TextView tv = (TextView) header.findViewById(R.id.tvLogCreate);
			// Each page shows its group's label and a list whose adapter is given the whole list
			// and this position.
			tv.setText(mListData.get(position).createTime);

			// lvdata
			RecyclerView view = (RecyclerView) v.findViewById(R.id.lv_datalist);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			view.setLayoutManager(layoutManager);
			DoseLogListAdapter adapter = new DoseLogListAdapter(activity, mListData, position);
			view.setAdapter(adapter);
			// The check-all row opens the detail screen for this page with the current doseType
			// and the shared uiParent.
			rl_checkall.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent it = DetailNoCollapsingActivity.makeIntent(activity, NewDoseLogDetailFragment.class.getName(),
							NewDoseLogDetailFragment.makeArguments(mLogIndex, position, doseType, uiParent));
					startActivityForResult(it, 0);
				}
			});

			((ViewPager) container).addView(v);
			// Cleared once a page is built, so removal in destroyItem applies only until then.
			bRefreshVpAdapter = false;
			return v;
		}
	}

	public class ViewPagerScroller extends Scroller {
		/**
		 * Scroll time in milliseconds for every page change; both startScroll overloads use it and
		 * ignore any duration they are given.
		 */
		private int mDuration = 300;

		public void setDuration(int mDuration) {
			this.mDuration = mDuration;
		}

		public ViewPagerScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public ViewPagerScroller(Context context) {
			this(context, null);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Goes through the five-argument overload so that both paths end in the same fixed
			// duration.
			startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}
	
	class DoseTabClickListener implements View.OnClickListener{

		int index = 0;

		public DoseTabClickListener(int i){
			index = i;
		}
		
		public void onClick(View v) {

			// Tab index 0..2 maps to doseType 1..3. A tab reacts only once tag has reached index +
			// 1. For example, the monthly tab (index 2) needs tag 3, which is set by message 259.
			// A tap while a build is running is ignored.
			if( index+1<= tag && !bBuilding ){
				
				switch (index) {
				case 0:
					tv_day.setBackgroundResource(R.drawable.dose_left_day_hilite);
					tv_week.setBackgroundResource(R.drawable.dose_middle_week);
					tv_month.setBackgroundResource(R.drawable.dose_right_month);
					tv_day.setTextColor(getResources().getColor(R.color.white));
					tv_week.setTextColor(getResources().getColor(R.color.blue));
					tv_month.setTextColor(getResources().getColor(R.color.blue));
					doseType = 1;
					// initContent clamps Integer.MAX_VALUE to the last entry, so a newly chosen
					// period opens on its last page.
					mStartIndex = Integer.MAX_VALUE;
					runThreadForInitContent();
					break;
				case 1:
					tv_day.setBackgroundResource(R.drawable.dose_left_day);
					tv_week.setBackgroundResource(R.drawable.dose_middle_week_hilite);
					tv_month.setBackgroundResource(R.drawable.dose_right_month);
					tv_day.setTextColor(getResources().getColor(R.color.blue));
					tv_week.setTextColor(getResources().getColor(R.color.white));
					tv_month.setTextColor(getResources().getColor(R.color.blue));
					doseType = 2;
					mStartIndex = Integer.MAX_VALUE;
					runThreadForInitContent();
					break;
				case 2:
					tv_day.setBackgroundResource(R.drawable.dose_left_day);
					tv_week.setBackgroundResource(R.drawable.dose_middle_week);
					tv_month.setBackgroundResource(R.drawable.dose_right_month_hilite);
					tv_day.setTextColor(getResources().getColor(R.color.blue));
					tv_week.setTextColor(getResources().getColor(R.color.blue));
					tv_month.setTextColor(getResources().getColor(R.color.white));
					doseType = 3;
					mStartIndex = Integer.MAX_VALUE;
					runThreadForInitContent();
					break;
				}
			}
		}
		
	}
	
	public void onDbResult(SqlResult sqlResult) {
		// Failed results are dropped; if the dose-log query fails, the dose preparation never
		// starts and no pages are built.
		if (sqlResult.isResult()) {
			// With MSG_DB_DAO at 0, the result tag is the DAO's position in getDaoClass.
			setEntities(MSG_DB_DAO + sqlResult.getTag(), sqlResult.getList());
		}
	}

	public String[] getDaoClass() {
		// This order defines the setEntities index: 0 products, 1 forms, 2 reminders, 3 dose logs.
		return new String[] { "DrugProductDao", "DrugFormDao", "DrugRemindDao", "DoseLogsDao" };
	}
	
	// In the daily view, drops today's reminders that are not due yet and not taken.
	private ArrayList<BaseEntityObject> checkLastItem( ArrayList<BaseEntityObject>  list){
		// Only lists whose first entry was created today are checked. Each entry's due time is
		// that first entry's creation time plus the entry's reminder hour and minute, or the
		// creation time itself when there is no reminder stamp. Example: with a creation time of
		// 00:00 and a 14:30 reminder, an untaken entry is dropped until 14:30.
		Calendar now = Calendar.getInstance();
		if (list != null && list.size() > 0) {
			DoseLogsEntity doseEntity = new DoseLogsEntity();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateTime.fromUniversalString(((DoseLogsEntity) list.get(0)).getDeviceLocalCreatedStamp()));
			if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
					&& now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {

				for (int i = 0; i < list.size(); i++) {
					Calendar itemTime = (Calendar) calendar.clone();
					doseEntity = (DoseLogsEntity) list.get(i);
					if (!TextUtils.isEmpty(doseEntity.getRemindStamp())) {
						int hour = DateTime.getHour(doseEntity.getRemindStamp());
						int minute = DateTime.getMinute(doseEntity.getRemindStamp());
						itemTime.add(Calendar.HOUR_OF_DAY, hour);
						itemTime.add(Calendar.MINUTE, minute);
					}
					if (now.compareTo(itemTime) < 0) {
						if (TextUtils.isEmpty(doseEntity.getDoseStamp())) {
							if (doseType == 1) {
								// Removal works in place on the caller's list, and i steps back so
								// that the entry that moved into slot i is not skipped.
								list.remove(i);
								i--;
							}
						}
					}
				}
			}
		}
		return list;
	}
}
