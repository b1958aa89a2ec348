/*
 * Shows dose logs as swipeable pages, one per run of consecutive daily, weekly or monthly items
 * that share the same time text, each holding a list of drugs with their dose entries under pinned
 * title rows. During view creation a worker thread turns the UIDrugDose argument into mListData,
 * counting taken and missed doses per drug, and a Handler then builds the ViewPager on the main
 * thread. The pager reuses three inflated page views. The left and right buttons step one page at
 * a time and change their images at either end. The edit and save menu items swap visibility and
 * rebuild the adapter at the current page.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.db.entity.DrugFormEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.model.patientLogs.DoseLogDetailDataItem;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.model.UIDrugDose;
import com.rennotia.healthcenter.ui.PinnedSectionListView;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Arguments arrive through makeArguments; the pager, buttons and mListData are built after view
 * creation, and every page index used by the pager and the buttons is an index into mListData.
 */
public class NewDoseLogDetailFragment extends BaseLogDetailFragment implements View.OnClickListener {
	/**
	 * Bundle keys written by makeArguments and read back in onCreate.
	 */
	public static final String LOGGER = "Logger";
	public static final String START_INDEX = "StartIndex";
	public static final String DOSE_TYPE = "DoseType";
	public static final String UI_DRUG_DOSE = "UIDrugDose";

	private int mLogIndex = 0; //第几个页面
	private int mStartIndex; //启动页位置
	/**
	 * Values 1, 2 and 3 select uiParent's daily, weekly or monthly list in every branch below; any
	 * other value leaves mListData empty.
	 */
	private int doseType = 0; //Daily, Weekly ,Monthly
	/**
	 * Starts at -1 in initContent and is raised by checkTime whenever it appends a page, so
	 * mListData.get(mIndex) is the page the next item may join.
	 */
	private int mIndex = 0; //最后一个数据项的下标

	private boolean bEdit = false; //是否处于编辑状态

	private int[] mButtonResId = null; //按钮背景存放数组
	private ImageView[] mBtnCtrl = null; //两个按钮
	private ViewPager mViewPager = null; //放置数据的窗口
	private ViewPagerAdapter mVpAdapter = null; //窗口具体数据
	private ArrayList<View> mListView = null; //页面集合
	private MenuItem menu_edit;
	private MenuItem menu_save;

	private ArrayList<DoseLogDetailDataItem> mListData = null; //数据集合
	private UIDrugDose uiParent;
	/**
	 * Set by ViewPagerAdapter.notifyDataSetChanged and cleared by instantiateItem; destroyItem
	 * detaches a page view only while it is set.
	 */
	private boolean bRefreshVpAdapter = false; //刷新页面标志

	/**
	 * onCreate reads exactly these four keys, so the fragment's arguments must be built here;
	 * getArguments returning null there would fail.
	 */
	public static Bundle makeArguments(int index, int mStartIndex, int doseType, UIDrugDose uiDrugDose) {
	    Bundle arg = new Bundle();
	    arg.putInt(LOGGER, index);
	    arg.putInt(START_INDEX, mStartIndex);
	    arg.putInt(DOSE_TYPE, doseType);
	    arg.putSerializable(UI_DRUG_DOSE, uiDrugDose);
	    return arg;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_logger_detail;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Arguments are copied into fields before super.onCreate runs; a missing DOSE_TYPE falls
		// back to 1, the daily list, although the field itself starts at 0.
		Bundle arg = getArguments();
	    mLogIndex = arg.getInt(LOGGER, 0);
	    mStartIndex = arg.getInt(START_INDEX, 0);
	    doseType = arg.getInt(DOSE_TYPE, 1);
	    uiParent = (UIDrugDose) arg.getSerializable(UI_DRUG_DOSE);
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViews(View view) {
		super.findViews(view);
		// init starts the worker thread before initBtnGroup binds the buttons; the handler's reply
		// is processed on the main thread only after this call returns, provided findViews runs
		// there, so mBtnCtrl exists when initViewPager calls setButtonStatus.
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this call onCreateOptionsMenu is not invoked for the fragment, and menu_edit and
		// menu_save stay null.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(menu != null) {
			// Clearing first keeps earlier items from piling up next to this fragment's edit and
			// save items.
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_edit_menu, menu);
		menu_edit = menu != null ? menu.findItem(R.id.edit) : null;
		menu_save = menu != null ? menu.findItem(R.id.save) : null;
		if(HCApplication.fromleft && menu_edit != null)
      {
          menu_edit.setVisible(false);
      } else if(menu_edit != null) {
          menu_edit.setVisible(true);
      }
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// Edit and save differ only in which menu item they reveal; both install a fresh adapter
		// so every page is built again, and reselect the saved page because setAdapter returns the
		// pager to page 0.
		case R.id.edit:
			if(mViewPager != null) {
				setEditMenu();
				int pdx = mViewPager.getCurrentItem();
				mVpAdapter = new ViewPagerAdapter();
				mViewPager.setAdapter(mVpAdapter);
				mViewPager.setCurrentItem(pdx);
				mVpAdapter.notifyDataSetChanged();
				result = true;
			}
			break;
		case R.id.save:
			if(mViewPager != null) {
				setViewMenu();
				int pdx = mViewPager.getCurrentItem();
				mVpAdapter = new ViewPagerAdapter();
				mViewPager.setAdapter(mVpAdapter);
				mViewPager.setCurrentItem(pdx);
				mVpAdapter.notifyDataSetChanged();
				result = true;
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * 当切换到当前页面时,修改标题栏title文字
	 */
	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.daily_trends);
	}
	
	private void init() {
		initResources();
		initBtnGroup();
	}
	
	private void initResources() {
		initGlobalResources();
		runThreadForInitContent();
	}

	private void initGlobalResources() {
		// The array must hold at least four drawables: setButtonStatus uses entries 0 and 1 for
		// the left button and 2 and 3 for the right.
		TypedArray arr = getResources().obtainTypedArray(R.array.log_detail_button);
		mButtonResId = new int[arr.length()];
		for (int i = 0; i < arr.length(); ++i) {
			mButtonResId[i] = arr.getResourceId(i, 0);
		}
		arr.recycle();
	}

	/**
	 * initContent runs off the main thread. The handler message then brings control back to the
	 * main thread, where the ViewPager is created, because views may only be touched there.
	 * initViewPager must not run before mListData is complete. The worker reads strings through res,
	 * which, unlike getResources(), still answers after the fragment has left its activity.
	 */
	private void runThreadForInitContent() {
		// The dialog shown here is closed by mHandler, even when the fragment has already left its
		// activity.
		showDialog("");
		new Thread(new Runnable() {

			@Override
			public void run() {
				initContent();
				// The message code is not read; any message triggers the pager setup.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private void initContent() {
		// When mStartIndex is greater than the chosen list's size it becomes size - 1, the last
		// item.
		if (doseType == 1) {//Daily
			if (mStartIndex > uiParent.dailyItemList.size()) {
				mStartIndex = uiParent.dailyItemList.size() - 1;
			}
		} else if (doseType == 2) {//Weekly
			if (mStartIndex > uiParent.weeklyItemList.size()) {
				mStartIndex = uiParent.weeklyItemList.size() - 1;
			}
		} else if (doseType == 3) {//Monthly
			if (mStartIndex > uiParent.monthlyItemList.size()) {
				mStartIndex = uiParent.monthlyItemList.size() - 1;
			}
		}

		// An index of -1 tells the loop there is no page yet, so the first item always opens one.
		mIndex = -1;
		mListData = new ArrayList<DoseLogDetailDataItem>();
		
		// Each list item adds one type 0 title row, then its dose entries as type 1 rows, to the
		// page checkTime returns; the weekly and monthly branches do the same with the time text
		// "start - end".
		if (doseType == 1) {
			for (int i = 0; i < uiParent.dailyItemList.size(); i++) {
				DoseLogDetailDataItem di = null;
				String createTime = uiParent.dailyItemList.get(i).startTime;
				if (mIndex >= 0) {
					di = mListData.get(mIndex);
				}
				di = checkTime(di, createTime);
				DoseLogDetailDataItem.Item title = di.new Item();//标题
				title.dosename = uiParent.dailyItemList.get(i).drugName;
				String[] sub = getSubtitle(i);
				title.dosemeasurev1 = sub[0];
				title.dosemeasurev2 = sub[1];
				title.type = 0;
				di.item.add(title);
				Object[][] nItem = getSubItem(i);
				for (int j = 0; j < nItem.length; j++) {
					DoseLogDetailDataItem.Item item = di.new Item();
					item.type = 1;
					item.dosetime = (String) nItem[j][0];
					// Column 1 from getSubItem is the took or the missed string: took rows keep
					// that text and raise havetake, missed rows show the nonotook text and raise
					// notake, so entries took, missed, took give havetake 2 and notake 1.
					String c = (String) nItem[j][1];
					if (c.equals(res.getString(R.string.dose_drug_took))) {
						item.dosetakingstate = res.getString(R.string.dose_drug_took);
						title.havetake++;
					}
					if (c.equals(res.getString(R.string.dose_drug_missed))) {
						item.dosetakingstate = res.getString(R.string.dose_drug_nonotook);
						title.notake++;
					}
					di.item.add(item);
				}
			}
		} else if (doseType == 2) {
			for (int i = 0; i < uiParent.weeklyItemList.size(); i++) {
				DoseLogDetailDataItem di = null;
				// A weekly page is keyed by both ends, so two items merge only when start and end
				// both match.
				String createTime = uiParent.weeklyItemList.get(i).startTime
						+ " - " + uiParent.weeklyItemList.get(i).endTime;
				if (mIndex >= 0) {
					di = mListData.get(mIndex);
				}
				di = checkTime(di, createTime);
				DoseLogDetailDataItem.Item title = di.new Item();//标题
				title.dosename = uiParent.weeklyItemList.get(i).drugName;
				String[] sub = getSubtitle(i);
				title.dosemeasurev1 = sub[0];
				title.dosemeasurev2 = sub[1];
				title.type = 0;
				di.item.add(title);
				Object[][] nItem = getSubItem(i);
				for (int j = 0; j < nItem.length; j++) {
					DoseLogDetailDataItem.Item item = di.new Item();
					item.type = 1;
					item.dosetime = (String) nItem[j][0];
					String c = (String) nItem[j][1];
					if (c.equals(res.getString(R.string.dose_drug_took))) {
						item.dosetakingstate = res.getString(
								R.string.dose_drug_took);
						title.havetake++;
					}
					if (c.equals(res.getString(
							R.string.dose_drug_missed))) {
						item.dosetakingstate = res.getString(
								R.string.dose_drug_nonotook);
						title.notake++;
					}
					di.item.add(item);
				}
			}
		} else if (doseType == 3) {
			for (int i = 0; i < uiParent.monthlyItemList.size(); i++) {
				DoseLogDetailDataItem di = null;
				String createTime = uiParent.monthlyItemList.get(i).startTime
						+ " - " + uiParent.monthlyItemList.get(i).endTime;
				if (mIndex >= 0) {
					di = mListData.get(mIndex);
				}
				di = checkTime(di, createTime);
				DoseLogDetailDataItem.Item title = di.new Item();//标题
				title.dosename = uiParent.monthlyItemList.get(i).drugName;
				String[] sub = getSubtitle(i);
				title.dosemeasurev1 = sub[0];
				title.dosemeasurev2 = sub[1];
				title.type = 0;
				di.item.add(title);
				Object[][] nItem = getSubItem(i);
				for (int j = 0; j < nItem.length; j++) {
					DoseLogDetailDataItem.Item item = di.new Item();
					item.type = 1;
					item.dosetime = (String) nItem[j][0];
					String c = (String) nItem[j][1];
					if (c.equals(res.getString(R.string.dose_drug_took))) {
						item.dosetakingstate = res.getString(
								R.string.dose_drug_took);
						title.havetake++;
					}
					if (c.equals(res.getString(
							R.string.dose_drug_missed))) {
						item.dosetakingstate = res.getString(
								R.string.dose_drug_nonotook);
						title.notake++;
					}
					di.item.add(item);
				}
			}
		}
	}

	/**
	 * 当前为编辑页面
	 */
	protected boolean isEdit() {
		// Edit mode is read from the save item's visibility, so it reports false until the menu
		// has been created.
		return menu_save != null && menu_save.isVisible();
	}
	
	/**
	 * 设置为编辑页面
	 */
	protected void setEditMenu() {
		// While editing the up indicator becomes a close icon; setViewMenu passes null to go back
		// to the theme's default indicator.
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		if(menu_save != null) {
			menu_save.setVisible(true);
		}
		if(menu_edit != null) {
			menu_edit.setVisible(false);
		}
	}
	
	/**
	 * 设置为预览页面
	 */
	protected void setViewMenu() {
		actionBar.setHomeAsUpIndicator(null);
		if(menu_save != null) {
			menu_save.setVisible(false);
		}
		if(menu_edit != null) {
			menu_edit.setVisible(true);
		}
	}

	/**
	 * 时间相同,则不新建ListData对象
	 */
	private DoseLogDetailDataItem checkTime(DoseLogDetailDataItem di,
			String createTime) {
		// Only the last page is compared, so equal time texts merge only when consecutive: texts
		// A, A, B give two pages with count 2 and 1, while A, B, A give three pages.
		if (di == null || !di.createTime.equals(createTime)) {
			di = new DoseLogDetailDataItem();
			mListData.add(di);
			mIndex++;
			di.count++;
			di.createTime = createTime;
		} else {
			di.count++;
		}
		return di;
	}

	private void initBtnGroup() {
		mBtnCtrl = new ImageView[2];
		// rootView comes from the base class; both buttons route to onClick.
		mBtnCtrl[0] = (ImageView) rootView.findViewById(R.id.btn_left);
		mBtnCtrl[0].setOnClickListener(this);
		mBtnCtrl[1] = (ImageView) rootView.findViewById(R.id.btn_right);
		mBtnCtrl[1].setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	private void initViewPager() {
		// Must run on the main thread after mListData is complete, since getCount and
		// instantiateItem read it.
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		setViewPagerDuration();
		// Three page views suffice because the pager by default keeps only the current page and
		// one neighbour on each side; page p reuses view p % 3.
		mListView = new ArrayList<View>();
		LayoutInflater lf = LayoutInflater.from(activity);
		View item1 = lf.inflate(R.layout.log_detail_viewpager_item, null);
		View item2 = lf.inflate(R.layout.log_detail_viewpager_item, null);
		View item3 = lf.inflate(R.layout.log_detail_viewpager_item, null);
		mListView.add(item1);
		mListView.add(item2);
		mListView.add(item3);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setButtonStatus(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		mVpAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mVpAdapter);
		mViewPager.setCurrentItem(mStartIndex);
		// Called directly so the buttons match the start page even when no page change is reported
		// for it.
		setButtonStatus(mStartIndex);
	}

	/**
	 * Swaps ViewPager's private mScroller for a ViewPagerScroller so page changes use its fixed
	 * duration; if the field cannot be found or set, the exception is printed and the default
	 * scroller stays.
	 */
	private void setViewPagerDuration() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			ViewPagerScroller tvpScroller = new ViewPagerScroller(
					mViewPager.getContext(),
					new AccelerateDecelerateInterpolator());
			scroller.set(mViewPager, tvpScroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据位置设置左右按钮
	 */
	private void setButtonStatus(int index) {
		// With three pages, index 0 gives images 0 and 3, index 1 gives 1 and 3, index 2 gives 1
		// and 2; a single page shows both end images.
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
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The bounds check drops a tap that would move before page 0 or past the last page; other
		// view ids keep pageIndex and only refresh the buttons.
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
		if (pageIndex >= 0 && pageIndex < mListData.size()) {
			setButtonStatus(pageIndex);
			mViewPager.setCurrentItem(pageIndex);
		}
	}

	public String[] getSubtitle(int index) {
		// The item's first dose entry supplies the reminder key; an item without entries falls
		// back to a new, empty DoseLogsEntity, and a key absent from drugMap leads to the dash
		// branch.
		DoseLogsEntity doseEntity = new DoseLogsEntity();
		if (doseType == 1) {
			if (uiParent.dailyItemList.get(index).doseList != null
					&& uiParent.dailyItemList.get(index).doseList.size() > 0) {
				doseEntity = (DoseLogsEntity) uiParent.dailyItemList.get(index).doseList.get(0);
			}
		} else if (doseType == 2) {
			if (uiParent.weeklyItemList.get(index).doseList != null
					&& uiParent.weeklyItemList.get(index).doseList.size() > 0) {
				doseEntity = (DoseLogsEntity) uiParent.weeklyItemList.get(index).doseList.get(0);
			}
		} else if (doseType == 3) {
			if (uiParent.monthlyItemList.get(index).doseList != null
					&& uiParent.monthlyItemList.get(index).doseList.size() > 0) {
				doseEntity = (DoseLogsEntity) uiParent.monthlyItemList.get(index).doseList.get(0);
			}
		}

		DrugRemindEntity remindEntity = uiParent.drugMap.get(doseEntity.getDrugRemindKey());
		String amount = "";
		String drugStrength;
		String[] s = new String[2];
		// Without a reminder both parts become dashes and the frequency reads 0 times per day;
		// amount is non-empty only in this branch.
		if (remindEntity == null) {
			amount = "-";
			s[0] = "-";
			s[1] = "-";
			drugStrength = "0"
					+ res.getString(R.string.care_plan_times) + "/"
					+ res.getString(R.string.dose_drug_day);
		} else {
			// The unit text is split on ';': the first part names the drug form for
			// getDrugTypeByLan and the second, when present, is shown as the unit.
			s = remindEntity.getUnit().split(";");
			Gson gson = new Gson();
			String doseTimePin = remindEntity.getDoseTimePin();
			DoseTimePin pin = (DoseTimePin) NBSGsonInstrumentation.fromJson(gson, doseTimePin, DoseTimePin.class);
			// A pin without reference stamps means take as needed; otherwise the stamp count is
			// the times per day, so two stamps give "2" + times + "/" + day.
			if (pin.getReferenceStamps() == null
					|| pin.getReferenceStamps().size() == 0) {
				drugStrength = res.getString(
						R.string.take_as_needed);
			} else {
				drugStrength = pin.getReferenceStamps().size()
						+ res.getString(R.string.care_plan_times)
						+ "/"
						+ res.getString(R.string.dose_drug_day);
			}
		}

		String type = getDrugTypeByLan(s[0]);
		String sUnit = "";
		if (s.length >= 2) {
			sUnit = s[1];
		}
		String[] sub = null;
		// All three dose types build the same pair, e.g. unit "Tablet;5mg" with a matching form
		// gives frequency + ", " and "5mg, " followed by the form name.
		if (doseType == 1) {
			sub = new String[] {
					drugStrength + ", ",
					sUnit + ", " + amount + type, };
		} else if (doseType == 2) {
			sub = new String[] {
					drugStrength + ", ",
					sUnit + ", " + amount + type, };
		} else if (doseType == 3) {
			sub = new String[] {
					drugStrength + ", ",
					sUnit + ", " + amount + type, };
		}
		return sub;
	}

	public Object[][] getSubItem(int index) {
		// Each returned row holds the time text, the took or missed string, and the taken time or
		// a no-time string.
		ArrayList<BaseEntityObject> list = new ArrayList<BaseEntityObject>();
		if (doseType == 1) {
			list = checkLastItem(uiParent.dailyItemList.get(index).doseList);
		} else if (doseType == 2) {
			list = checkLastItem(uiParent.weeklyItemList.get(index).doseList);
		} else if (doseType == 3) {
			list = checkLastItem(uiParent.monthlyItemList.get(index).doseList);
		}

		Object[][] item = new Object[list.size()][3];
		Resources res = this.res;
		String am;
		int j = 0;
		for (int i = 0; i < list.size(); i++) {
			DoseLogsEntity doseEntity = (DoseLogsEntity) list.get(i);
			String doseStamp = doseEntity.getDoseStamp();
			// An unscheduled entry is shown only when it was taken, and its time column carries
			// the as-needed label instead of a date.
			if (doseEntity.getIsScheduled() == 0) {// 非计划中的
				if (doseStamp != null && !doseStamp.equals("")) {
					item[j][0] = res.getString(R.string.dose_drug_need);
					item[j][1] = res.getString(R.string.dose_drug_took);
					item[j][2] = DateTime.getMSFormat(doseStamp);
				} else {// 不存在
					continue;
				}
			} else {// 计划中的
				// The AM/PM suffix follows the reminder hour, 12 and later being PM; the date part
				// comes from the entry's last-update stamp.
				if (DateTime.getHour(doseEntity.getRemindStamp()) >= 12) {
					am = res.getString(R.string.pm);
				} else {
					am = res.getString(R.string.am);
				}
				item[j][0] = DateTime.getYearFormat(doseEntity.getDeviceLocalLastUpdatedStamp())
						+ "/" + DateTime.getMonthFormat(doseEntity.getDeviceLocalLastUpdatedStamp())
						+ "/" + DateTime.getDayFormat(doseEntity.getDeviceLocalLastUpdatedStamp())
						+ "  " + DateTime.getMSFormatAM(doseEntity.getRemindStamp()) + " " + am;
				if (doseStamp != null && !doseStamp.equals("")) {
					item[j][1] = res.getString(R.string.dose_drug_took);
					item[j][2] = DateTime.getMSFormat(doseStamp);
				} else {
					item[j][1] = res.getString(R.string.dose_drug_missed);
					item[j][2] = res.getString(R.string.trends_no_time);
				}
			}
			// j counts only kept rows; entries skipped above leave trailing null rows that the
			// copy trims, so four entries with one skipped give three rows.
			j++;
		}
		// 只返回已填充的行
		return Arrays.copyOf(item, j);
	}


	/**
	 * Matches the text against each form's form_en and form_cn names and returns getForm_en when
	 * the language index is 0, otherwise getForm_cn; no match gives an empty string.
	 */
	private String getDrugTypeByLan(String lan) {
		String type = "";
		DrugFormEntity fm;
		int t = 0;
		while (t < uiParent.mDrugFormList.size()) {
			fm = (DrugFormEntity) uiParent.mDrugFormList.get(t);
			if (fm.getForm_en().equals(lan)
					|| fm.getForm_cn().equals(lan)) {
				if (Utils.getLocalLanguageIndex() == 0) {
					type = fm.getForm_en();
				} else {
					type = fm.getForm_cn();
				}
				break;
			}
			t++;
		}
		return type;
	}

	private ArrayList<BaseEntityObject> checkLastItem(
			ArrayList<BaseEntityObject> list) {
		// Only when the first entry was created today: each entry's due moment is that first
		// creation time plus the entry's reminder hour and minute, and a daily entry not yet due
		// and not taken is removed from the list passed in, the item's own doseList.
		Calendar now = Calendar.getInstance();
		if (list != null && list.size() > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateTime
					.fromUniversalString(((DoseLogsEntity) list
							.get(0)).getDeviceLocalCreatedStamp()));
			if (now.get(Calendar.YEAR) == calendar
					.get(Calendar.YEAR)
					&& now.get(Calendar.MONTH) == calendar
							.get(Calendar.MONTH)
					&& now.get(Calendar.DATE) == calendar
							.get(Calendar.DATE)) {
				for (int i = 0; i < list.size(); i++) {
					Calendar c = (Calendar) calendar.clone();
					DoseLogsEntity doseEntity = (DoseLogsEntity) list.get(i);
					// Without a reminder stamp the due moment stays the first entry's creation
					// time.
					if (!TextUtils.isEmpty(doseEntity.getRemindStamp())) {
						int hour = DateTime.getHour(doseEntity
								.getRemindStamp());
						int minute = DateTime.getMinute(doseEntity
								.getRemindStamp());
						c.add(Calendar.HOUR_OF_DAY, hour);
						c.add(Calendar.MINUTE, minute);
					}
					if (now.compareTo(c) < 0
							&& TextUtils.isEmpty(doseEntity
									.getDoseStamp())) {
						if (doseType == 1) {
							list.remove(i);
							// Stepping back makes the loop revisit the index the next entry
							// shifted into.
							--i;
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * A Handler built without a looper uses the looper of the thread creating the fragment, which
	 * is where handleMessage runs.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			// A fragment that has left its activity while the data was built gets no pager.
			if (getActivity() == null) {
				return;
			}
			initViewPager();
			// initViewPager has just set a new adapter; notifying again makes every live page
			// rebuild through POSITION_NONE.
			mVpAdapter.notifyDataSetChanged();
		};
	};
	
	/**
	 * Ignores the duration ViewPager asks for and always scrolls over mDuration milliseconds, 300
	 * unless setDuration changes it.
	 */
	public class ViewPagerScroller extends Scroller {

		private int mDuration = 300;

		public ViewPagerScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public ViewPagerScroller(Context context) {
			this(context, null);
		}

		@Override
		public void startScroll(
				int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			startScroll(startX, startY, dx, dy, mDuration);
		}

		public void setDuration(int duration) {
			mDuration = duration;
		}

	}

	public class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void notifyDataSetChanged() {
			bRefreshVpAdapter = true;
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting POSITION_NONE for every page makes the pager destroy and re-instantiate
			// all live pages on each notify, which is how the first load and edit/save redraw.
			return getCount() > 0 ? POSITION_NONE :
				super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return mListData == null ? 0 : mListData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container,
				int position, Object object) {
			// Outside a refresh the view stays attached; instantiateItem detaches it when the same
			// view is needed for another page.
			if (bRefreshVpAdapter) {
				((ViewPager) container).removeView(mListView
						.get(position % mListView.size()));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages 0 and 3 share one view, so it is removed from its old place before being
			// filled for the new page.
			int pos = position % mListView.size();
			if(mListView.get(pos).getParent() != null) {
				((ViewPager) container).removeView(mListView.get(pos));
			}
			View v = mListView.get(pos);
			RelativeLayout header = (RelativeLayout) v.findViewById(R.id.header);
			ImageView iv = (ImageView) header.findViewById(R.id.ivLog);
			iv.setImageResource(R.drawable.drug_icon);
			TextView tv = (TextView) header.findViewById(R.id.tvLogCreate);
			tv.setText(mListData.get(position).createTime);
			PinnedSectionListView slv = (PinnedSectionListView) v
					.findViewById(R.id.listview);
			// Each page gets a fresh list adapter bound to its mListData index.
			slv.setAdapter(new ListViewAdapter(position));
			((ViewPager) container).addView(v);
			bRefreshVpAdapter = false;
			return v;
	    }
	}

	public class ListViewAdapter extends BaseAdapter implements
			PinnedSectionListView.PinnedSectionListAdapter {

		private int idx = 0;

		public ListViewAdapter(int index) {
			idx = index;
		}

		@Override
		public int getCount() {
			DoseLogDetailDataItem item = mListData.get(idx);
			return item.item.size();
		}

		@Override
		public Object getItem(int position) {
			DoseLogDetailDataItem item = mListData.get(idx);
			return item.item.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater lf = LayoutInflater.from(activity);
				// Title rows get their own layout only when mLogIndex is 2; for any other value
				// case 0 has no break and falls into case 1, so titles inflate the entry layout.
				switch (getItemViewType(position)) {
				case 0:
					if (mLogIndex == 2) {
						convertView = lf.inflate(
								R.layout.log_detail_vp_list_item_new, parent, false);// 标题
						break;
					}
				case 1:
					convertView = lf.inflate(
							R.layout.log_detail_vp_list_item_subitem_dose_new,
							parent, false);// 子项
					break;
				default:
					break;
				}
				setConvertViewLayoutParams(convertView);
				holder = setViewHolder(convertView);
			} else {
				// A recycled view already carries the holder that setViewHolder stored in its tag.
				holder = (ViewHolder) convertView.getTag();
			}
			setViewItemValue(position, holder, convertView);
			return convertView;
		}

		private void setConvertViewLayoutParams(View convertView) {
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
			// Views inflated against a parent already carry params; the MATCH_PARENT/WRAP_CONTENT
			// fallback applies only when there are none.
			if (lp == null) {
				AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp1);
			}
		}

		/**
		 * Views absent from a layout leave their holder field null; title rows use the first five
		 * fields and entry rows the last two.
		 */
		private ViewHolder setViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.tv_dosename = (TextView) convertView
					.findViewById(R.id.tv_dosename);
			holder.tv_dosemeasurev1 = (TextView) convertView
					.findViewById(R.id.tv_dosemeasurev1);
			holder.tv_dosemeasurev2 = (TextView) convertView
					.findViewById(R.id.tv_dosemeasurev2);
			holder.tv_notakecount = (TextView) convertView
					.findViewById(R.id.tv_notakecount);
			holder.tv_takecount = (TextView) convertView
					.findViewById(R.id.tv_takecount);

			holder.tv_dosetime = (TextView) convertView
					.findViewById(R.id.tv_dosetime);
			holder.tv_dosetakingstate = (TextView) convertView
					.findViewById(R.id.tv_dosetakingstate);
			convertView.setTag(holder);
			return holder;
		}

		private void setViewItemValue(int position, ViewHolder holder,
				View convertView) {
			DoseLogDetailDataItem.Item item = (DoseLogDetailDataItem.Item) getItem(position);
			if(item.type == 0) {
				holder.tv_dosename.setText(item.dosename);
				holder.tv_dosemeasurev1.setText(item.dosemeasurev1);
				holder.tv_dosemeasurev2.setText(item.dosemeasurev2);
				holder.tv_notakecount.setText(item.notake+"");
				holder.tv_takecount.setText(item.havetake+"");
			} else if(item.type == 1) {
				holder.tv_dosetime.setText(item.dosetime);
				holder.tv_dosetakingstate.setText(item.dosetakingstate);
				// Only the exact took string turns blue; anything else, such as the nonotook text,
				// is red.
				if (item.dosetakingstate.equals(getResources().getString(R.string.dose_drug_took))) {
					holder.tv_dosetakingstate.setTextColor(getResources().getColor(R.color.blue));
				} else {
					holder.tv_dosetakingstate.setTextColor(getResources().getColor(R.color.red));
				}
			}
			if(item.type == 0) {
				convertView.setBackgroundColor(Color.LTGRAY);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		@Override
		public int getViewTypeCount() {
			// Only types 0 and 1 are produced; ListView requires every type to be below this
			// count.
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			DoseLogDetailDataItem.Item item = (DoseLogDetailDataItem.Item) getItem(position);
			return item.type;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Title rows, type 0, are the pinned section headers.
			return viewType == 0;
		}

	}
	
	/**
	 * Caches the row's text views so recycled rows skip repeated findViewById calls.
	 */
	public class ViewHolder {
		public TextView tv_dosename;
		public TextView tv_dosemeasurev1;
		public TextView tv_dosemeasurev2;
		public TextView tv_notakecount;
		public TextView tv_takecount;
		public TextView tv_dosetime;
		public TextView tv_dosetakingstate;
	}
}
