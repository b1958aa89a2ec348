/*
 * Shows one type of health log as pages in a ViewPager, one page per group of entries that share a
 * creation time, each page being a pinned-section list of rows. onCreate maps the log index to a
 * logger type, builds the presenter and asks it for the user's logs. The results come back through
 * updateList, which sorts them and hands them to the per-type helper mLogDetail. A background
 * thread then turns them into mListData, and mHandler builds the pager on the UI thread. The edit
 * and save menu items switch between view and edit mode; edit mode shows each entry's delete row,
 * and a confirmed delete goes through deleteAndUpdate.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.factory.LogDetailFactory;
import com.rennotia.healthcenter.activity.factory.LoggerCompare;
import com.rennotia.healthcenter.activity.factory.NewILogDetail;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.model.patientLogs.LogDetailDataItem;
import com.rennotia.healthcenter.model.patientLogs.LogDetailDataItem.Item;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.BreathRateEntity;
import com.rennotia.healthcenter.net.bean.health.model.CoughEntity;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.HeartRateEntity;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.model.UrineVolumeEntity;
import com.rennotia.healthcenter.net.bean.health.req.GetBinaryFileDataByFileKey;
import com.rennotia.healthcenter.ui.PinnedSectionListView;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Logger;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 注意 由于需要隐藏menu 采用动态加载menu的方法 menu 变量是已经初始化 但是当不显示menu时 menu为null 因此所有的menu操作
 * 都需要加空指针判断
 */
public class NewLogDetailFragment extends BaseLogDetailFragment implements
		View.OnClickListener,LoggerView{

	/**
	 * List of the page most recently built by instantiateItem; setCancel attaches the delete click
	 * listener to whichever list this holds at that moment.
	 */
	protected PinnedSectionListView view;

	/**
	 * Argument keys written by makeArguments and read back in onCreate.
	 */
	public static final String LOGGER = "logger";
	public static final String START = "start";

	private int mLogIndex = 0; // 记录项号，根据项号加载相关信息
	/**
	 * Worked example: with start 2 and entries 0 and 1 sharing a time, checkTime lowers this to 1,
	 * the page that holds entry 2.
	 */
	private int mStartIndex = 0; // 显示项号，用于第一次进入界面，根据选择的栏目项显示日志
	private int mIndex = 0; // 索引用于在mListData找到正在处理的条目

	/**
	 * Filled from R.array.log_detail_button; setButtonStatus uses index 0 or 1 for the left arrow
	 * and 2 or 3 for the right arrow.
	 */
	private int[] mButtonResId = null; // 控制左/右按钮切换时使用的资源ID
	private ImageView[] mBtnCtrl = null; // 控制左/右按钮的ImageView

	/**
	 * Passed to the helper's getSubItem when body rows are built.
	 */
	private int[] mTimeBlue = null; // 进食中特定的部分需要标颜色

	private ViewPager mViewPager = null; // 界面中的所有内容都显示在ViewPager上
	private ViewPagerAdapter mVpAdapter = null; // ViewPager的适配器
	/**
	 * Holds only three page views, which the adapter reuses for every page by position modulo
	 * three.
	 */
	private ArrayList<View> mListView = null; // ViewPager每一翻页中的View

	/**
	 * One LogDetailDataItem per page; it is written by the worker thread and read by the adapters
	 * only after mHandler runs.
	 */
	private ArrayList<LogDetailDataItem> mListData = null; // 界面上要显示的数据
	/**
	 * 当切换编辑/浏览模式时,需要刷新ViewPager,但是如果在ViewPager的adapter中调用notifyDataSetChanged()
	 * ,图片一定会丢失(空指针错误),解决办法是将ViewPager的所有子元素去掉,亦即在destroyItem中加入下述标志, 在
	 * 需要刷新ViewPager时,在外部调用notifyDataSetChanged()之前,先将此标志设置为 true
	 */
	private boolean bRefreshVpAdapter = false;

	/**
	 * Per-type helper from LogDetailFactory that owns the loaded entities and supplies every value
	 * the rows show.
	 */
	private NewILogDetail mLogDetail = null;

	/**
	 * Both items stay null when no options menu is shown, so every use is guarded; isEdit reads
	 * edit mode from menu_save.
	 */
	private MenuItem menu_save;
	private MenuItem menu_edit;

	/**
	 * Sends the fetch and update requests; fetched logs come back through updateList.
	 */
	private NewLogDetailPresenter newLogDetailImpl;
	private String userKey;
	private String loggerType;

	/**
	 * Packs the log type index and the entry to open first under LOGGER and START.
	 */
	public static Bundle makeArguments(int logIndex, int StartIndex) {
		Bundle args = new Bundle();
		args.putInt(LOGGER, logIndex);
		args.putInt(START, StartIndex);
		return args;
	}

	/**
	 * Preferred way to create the fragment, so that onCreate finds both arguments.
	 */
	public static NewLogDetailFragment makeFragment(int logIndex, int StartIndex) {
		NewLogDetailFragment fg = new NewLogDetailFragment();
		fg.setArguments(makeArguments(logIndex, StartIndex));
		return fg;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_logger_detail;
	}

	/**
	 * The presenter and userKey must be set before initResources, because it immediately starts
	 * the fetch with both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (null != bundle) {
			mLogIndex = bundle.getInt(LOGGER);
			mStartIndex = bundle.getInt(START);
		}
		// Maps the log index to the type string sent with requests; any other index leaves
		// loggerType null.
		switch (mLogIndex) {

			case 11:
				loggerType = "BreathRate";
				break;
			case 12:
				loggerType = "HeartRate";
				break;
			case 14:
				loggerType = "Urination";
				break;
			case 13:
				loggerType = "Stool";
				break;
			case 16:
				loggerType = "Cough";
				break;
			case 15:
				loggerType = "SkinRash";
				break;
			case 10:
				loggerType = "UrineVolume";
				break;
		}
		newLogDetailImpl=new NewLogDetailImpl(baseCompatActivity,this,mLogIndex);
		GbiUserInfo userInfo= SharedPreferencesUtil.getUserInfo(activity);
		userKey=userInfo.getKey();
		initResources();
	}

	/**
	 * Turns on the options menu so that onCreateOptionsMenu runs and sets menu_edit and menu_save.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// override onCreateOptionsMenu method to inflate the menu label
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu first so that inflating again does not add the edit and save items
		// twice; the edit item is hidden when HCApplication.fromleft is set.
		if (menu != null) {
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_edit_menu, menu);
		menu_edit = menu != null ? menu.findItem(R.id.edit) : null;
		menu_save = menu != null ? menu.findItem(R.id.save) : null;
		if (HCApplication.fromleft && menu_edit!=null) {
			menu_edit.setVisible(false);
		}else if(menu_edit!=null){
			menu_edit.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	// 处理编辑/保存菜单项的点击
	public boolean onOptionsItemSelected(MenuItem item) {
		// Edit enters edit mode and save leaves it, both through rebuilding the pager.
		boolean ret = false;
		switch (item.getItemId()) {
			case R.id.edit:
				ret = startEdit();
				break;
			case R.id.save:
				ret = cancelEdit();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}

		return ret;
	}

	/**
	 * Switches the menu before rebuilding, so that isEdit() is already true when the new list
	 * adapters bind their delete rows. A fresh adapter forces every page and list to be rebuilt,
	 * and the current page index is kept.
	 */
	protected boolean startEdit() {
		if (mViewPager == null) {
			return false;
		}
		setEditMenu();

		// 使用原来的索引
		int pdx = mViewPager.getCurrentItem();
		mVpAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mVpAdapter);
		mViewPager.setCurrentItem(pdx);
		mVpAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Mirror of startEdit: sets view mode first, then rebuilds all pages on the same index so the
	 * delete rows are hidden.
	 */
	private boolean cancelEdit() {
		if (mViewPager == null) {
			return false;
		}
		setViewMenu();

		// 使用原来的索引
		int pdx = mViewPager.getCurrentItem();
		mVpAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mVpAdapter);
		mViewPager.setCurrentItem(pdx);
		mVpAdapter.notifyDataSetChanged();
		return true;
	}



	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		mBtnCtrl = new ImageView[2];
		mBtnCtrl[0] = (ImageView) rootView.findViewById(R.id.btn_left);
		mBtnCtrl[0].setOnClickListener(this);
		mBtnCtrl[1] = (ImageView) rootView.findViewById(R.id.btn_right);
		mBtnCtrl[1].setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.daily_trends);
	}

	/**
	 * In edit mode, back only leaves edit mode and returns false; otherwise the base class
	 * decides.
	 */
	public boolean onBackPressed() {
		if (!isEdit()) {
			return super.onBackPressed();
		} else {
			cancelEdit();
		}
		return false;
	}

	/**
	 * Edit mode has no flag of its own: it is true only while the save item exists and is visible.
	 */
	protected boolean isEdit() {
		return menu_save != null && menu_save.isVisible();
	}

	protected void setEditMenu() {
        // Shows a close icon as the up indicator while editing; setViewMenu passes null to go back
        // to the default.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        if (menu_save != null) menu_save.setVisible(true);
        if (menu_edit != null) menu_edit.setVisible(false);
    }

    protected void setViewMenu() {
        actionBar.setHomeAsUpIndicator(null);
        if (menu_save != null) menu_save.setVisible(false);
        if (menu_edit != null) menu_edit.setVisible(true);
    }


	
	/**
	 * 关联已经完成,在此发起从网络获取数据的请求
	 */
	private void initResources() {
		// Looks up the helper by a name built from the Logger.Log entry for mLogIndex plus
		// "LogDetail"; if no helper is found, the hosting activity is finished and nothing is
		// fetched.
		mLogDetail = LogDetailFactory.getNewLogDtail(Logger.Log[mLogIndex] + "LogDetail");
		if (mLogDetail == null) {
			activity.finish();
			return ;
		}
		mLogDetail.initLogDetail(activity);
		initGlobalResources();
		// Asynchronous fetch; nothing is built until updateList receives a non-empty list.
		newLogDetailImpl.getLogger(loggerType,userKey,1000,null);
	}

	// 初始化全局资源，每一界面的ViewPager中共享同一个资源
	private void initGlobalResources() {
		TypedArray ta = res.obtainTypedArray(R.array.log_detail_button);
		mButtonResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mButtonResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		ta = res.obtainTypedArray(R.array.log_detail_time_blue);
		mTimeBlue = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mTimeBlue[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDialog();
			initViewPager();
			mVpAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Shows a progress dialog and builds the row data off the UI thread, then signals mHandler,
	 * which dismisses the dialog.
	 */
	private void runThreadForInitContent() {
		showDialog("");
		new Thread(new Runnable() {
			@Override
			public void run() {
				initContent();
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void initContent() {
		// A start index past the entry count is pulled back to the last entry.
		if (mStartIndex > mLogDetail.getEntitySize()) {
			mStartIndex = mLogDetail.getEntitySize() - 1; // 点击的是最后一项
		}
		// Starts at -1 so that the first new group created by checkTime becomes index 0.
		mIndex = -1; // 为了和显示项对齐，起始值需要设置为－1
		mListData = new ArrayList<LogDetailDataItem>();

		LogDetailDataItem di = null; // 保存当前使用的LogDetailDataItem
		
		int entitySize = mLogDetail.getEntitySize();
		for (int i = 0; i < entitySize; i++) {
			// 首先确定是否属于同一天的日志，如果是，使用先前的di，否则创建一个新的
			String createTime = mLogDetail.getCreatedTime(i);
			// Only the most recent group is passed in, so an entry joins a group only when it
			// directly follows an entry with the same creation time.
			if (mIndex >= 0) {
				di = mListData.get(mIndex);
			}
			di = checkTime(di, createTime, i);
			// Each entry adds its title, body, picture, section and delete rows in this order, so
			// every entry's rows end with exactly one delete row, which deleteAndUpdate relies on.
			addTitle(di, i); // 添加Title项
			addBodyItem(di, i); // 添加特定的项
			addPictureItem(di, i); // 添加图片项
			addSectionItem(di, i); // 添加Section项
			addDeleteItem(di); // 添加删除项
		}
	}

	/**
	 * 通过createTime比较两条日志的创建时间是否相同 如果相同，使用先前的LogDetailDataItem对象，并且日志计数加１ 如果不相同，创建
	 * 一个新的LogDetailDataItem对象，并且同时向mListData中加入这个对象
	 */
	private LogDetailDataItem checkTime(LogDetailDataItem di, String createTime,
			int index) {
		if ((di != null) && (di.createTime.equals(createTime))) {
			di.count++; // 只有两个对象的创建时间是一样的，就认为属于一天的日志，日志计数加１
			if (mStartIndex > mIndex) {
				// 起始索引项大于当前索引项，这里需要将起始索引项减１
				mStartIndex--;
			}
		} else {
			// 需要创建新的LogDetailDataItem
			di = new LogDetailDataItem();
			mListData.add(di);
			mIndex++;
			di.count++; // 虽然新创建了，但也是一条日志，所以日志计数也要加1

			di.icon = mLogDetail.getLogIcon();
			di.createTime = createTime;

			// 以下需要额外使用的项在此保存
			di.logId = mLogDetail.getLoggerId(index);
			di.value = mLogDetail.getLoggerValue(index);
			di.logDate = mLogDetail.getLoggerDate(index);

		}

		return di;
	}
	
	// Title项
	private void addTitle(LogDetailDataItem di, int i) {
		Item title = di.new Item();
		title.type = 0;
		title.itemName = mLogDetail.getTitleItemName(i);
		if (mLogIndex == 2) { // 该类日志需要有小计项，与其他项取不同的划分
			String [] sub = mLogDetail.getSubtitle(i);
			title.itemValue1 = sub[0];
			title.itemValue2 = sub[1];
		}
		di.item.add(title);
	}
	
	// 主项
	private void addBodyItem(LogDetailDataItem di, int i) {
		Object [][] nItem = mLogDetail.getSubItem(i, mTimeBlue);
		int length = nItem.length;
		
		if (nItem != null && length > 0) {
			for (int j = 0; j < length; j++) {
				Item item = di.new Item();
				item.type = 1;
				item.itemName = (String)nItem[j][0];
				item.itemValue1 = (String)nItem[j][1];
				if (nItem[j][2] == null) {
					item.imageResId = 0;
				} else {
					item.imageResId = (Integer)nItem[j][2];
				}
				if (mLogIndex == 2) { // 该类日志需要有小计项，与其他项取不同的划分
					item.itemValue2 = (String)nItem[j][3];
				}
				di.item.add(item);
			}
		}
	}

	/**
	 * Adds a type 2 row only when the entry has a picture, storing the picture key in itemName for
	 * setViewItemValue to load.
	 */
	private void addPictureItem(LogDetailDataItem di, int i) {
		if (mLogDetail.getPictureUrl(i) != null) {
			Item pic = di.new Item();
			pic.type = 2;
			pic.itemName = mLogDetail.getPictureUrl(i);
			di.item.add(pic);
		}		
	}
	
	// Section项
	private void addSectionItem(LogDetailDataItem di, int i) {
		Object [][] nItem = mLogDetail.getSection(i);
		if (nItem != null) {
			Item sec = di.new Item();
			sec.type = 3;
			sec.itemName = (String) nItem[0][0];
			sec.itemValue1 = (String)nItem[0][1];
			di.item.add(sec);
		}		
	}
	
	// 删除项
	private void addDeleteItem(LogDetailDataItem di) {
		Item delete = di.new Item();
		delete.type = 4;
		delete.itemName = res.getString(R.string.delete);
		di.item.add(delete);
	}

	@SuppressLint("InflateParams")
	private void initViewPager() {
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

		// Swaps in the fixed-duration scroller before the adapter is attached.
		setViewPagerDuration();

		mListView = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Three views are enough because with the default off-screen limit of one the pager keeps
		// at most the current page and one page on each side alive.
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_item, null));
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_item, null));
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_item, null));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				setButtonStatus(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mVpAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mVpAdapter);
		// The arrow images are set directly here, since the start page is chosen before any
		// page-change callback fires.
		mViewPager.setCurrentItem(mStartIndex);
		setButtonStatus(mStartIndex);
	}

	/**
	 * Reaches the pager's private mScroller field through reflection; if that fails, the stack
	 * trace is printed and the pager keeps its default scroller.
	 */
	private void setViewPagerDuration() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(mViewPager
					.getContext(), new AccelerateDecelerateInterpolator());
			mScroller.set(mViewPager, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores the duration the pager asks for: both startScroll overloads always use mDuration,
	 * 300 ms unless setDuration changed it.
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
		public void startScroll(int startX, int startY, int dx, int dy) {
			startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		/**
		 * Set the duration used for every scroll
		 */
		public void setDuration(int duration) {
			mDuration = duration;
		}

	}

	public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * 当所有者的数据无变化时，new adapter填入view
		 */
		public void notifyDataSetChanged() {
			bRefreshVpAdapter = true;
			super.notifyDataSetChanged();
		}

		/**
		 * 用于刷新界面
		 */
		public int getItemPosition(Object object) {
			if (getCount() > 0)
				// 避免创建多次view，导致adapter的count增加，在getItemView中，判断索引超出本身的count。
				return POSITION_NONE;
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			// One page per group, and none before the data is built.
			return mListData == null ? 0 : mListData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (bRefreshVpAdapter)
				((ViewPager) container).removeView(mListView.get(position
						% mListView.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Page 4, for example, reuses view 4 % 3 = 1.
			int pos = position % mListView.size();
			// A reused view may still be attached to the pager, and it must be removed first
			// because addView rejects a child that already has a parent.
			if (mListView.get(pos).getParent() != null) {
				((ViewPager) container).removeView(mListView.get(pos));

			}
			View v = mListView.get(pos);
			RelativeLayout h = (RelativeLayout) v.findViewById(R.id.header);
			ImageView iv1 = (ImageView) h.findViewById(R.id.ivLog);
			iv1.setImageResource(mListData.get(position).icon);

			TextView tv = (TextView) h.findViewById(R.id.tvLogCreate);
			tv.setText(mListData.get(position).createTime);

			view = (PinnedSectionListView) v.findViewById(R.id.listview);

			// Each page gets a new list adapter bound to its own group index.
			ListViewAdapter itemAdapter = new ListViewAdapter(position);
			view.setAdapter(itemAdapter);
			setCancel();
			((ViewPager) container).addView(v);
			// Cleared after the first page is built, so only the pages rebuilt during this refresh
			// pass were force-detached.
			bRefreshVpAdapter = false;
			return v;
		}
	}
	
	// 删除日志项
	private void deleteLogger(int index) {
		LoggerEntity log = mLogDetail.removeAtIndex(index);
		if (log != null) {
			doDeleteLog(log,mLogIndex);
		}
	}
	
	/**
	 * 删除mListData中对应的对象，并删除对应的日志项
	 * @param index
	 * @param position
	 */
	private void deleteAndUpdate(int index, int position) {
		int i = -1;
		int logIndex = -1; //日志项的索引与mListData的索引不同,需另行计算
		for (i = 0; i < index; i++) {
			logIndex += mListData.get(i).count;
		}

		LogDetailDataItem di = mListData.get(index);
		// A single-entry page is dropped entirely, and its entity is the one right after the
		// entities of the earlier pages.
		if (1 == di.count){
			// list中所有项都被删除了，索引递增，相应list中的条目也要减少
			logIndex++;
			mListData.remove(index);
		} else {
			// 当前di对应的条目还有其他日志项，通过点击的项号来确定是第几个日志项
			// Logs may add different numbers of rows, each ending with its delete row. The delete
			// rows before the tapped one give the log's place in the group, and the tapped log's
			// rows start right after the previous delete row.
			int logsBefore = 0;
			int start = 0;
			for (i = 0; i < position; i++) {
				if (di.item.get(i).type == LogDetailDataItem.TYPE_DELETE) {
					logsBefore++;
					start = i + 1;
				}
			}
			logIndex += (logsBefore + 1);
			
			// Removes the tapped log's rows from its delete row back to its first row.
			for (i = position; i >= start; i--) {
				di.item.remove(i);
			}
			di.count--;
		}
		deleteLogger(logIndex);
		// With pages left, all pages are rebuilt; when the last one goes, goBackActivity leaves
		// the screen.
		if (mListData.size() > 0) {
			mVpAdapter.notifyDataSetChanged();
			mViewPager.invalidate();
		} else {
			// 返回上一界面
			goBackActivity(true, 0);
		}
	}

	/**
	 * 根据当前显示界面的index来确定button的状态
	 */
	private void setButtonStatus(int index) {
		if (index == 0) {
			mBtnCtrl[0].setImageResource(mButtonResId[0]);
		} else {
			mBtnCtrl[0].setImageResource(mButtonResId[1]);
		}
		if (index >= (mListData.size() - 1)) {
			mBtnCtrl[1].setImageResource(mButtonResId[2]);
		} else {
			mBtnCtrl[1].setImageResource(mButtonResId[3]);
		}
	}

	// 当点击按钮的时候，编号要自动加１，如果超过了ViewPager的总界面数就不再改变了
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (mViewPager == null) {
			return;
		}
		int indexOfView = mViewPager.getCurrentItem(); // 当前按钮对应的索引
		switch (v.getId()) {
		case R.id.btn_left:
			indexOfView--;
			break;
		case R.id.btn_right:
			indexOfView++;
			break;
		default:
			break;
		}
		if ((indexOfView < 0) || (indexOfView >= mListData.size())) {
			return;
		}
		setButtonStatus(indexOfView);
		mViewPager.setCurrentItem(indexOfView);
	}

	/**
	 * Reads its group from mListData on every call instead of copying it, so row removals are seen
	 * on the next rebuild.
	 */
	public class ListViewAdapter extends BaseAdapter implements
			PinnedSectionListView.PinnedSectionListAdapter {
		private int idx = 0;

		public ListViewAdapter(int index) {
			idx = index;
		}

		@Override
		public int getCount() {
			LogDetailDataItem d = mListData.get(idx);
			return d.item.size();
		}

		@Override
		public Object getItem(int position) {
			LogDetailDataItem d = mListData.get(idx);
			return d.item.get(position);
		}

		private LogDetailDataItem getDataItem() {
			return mListData.get(idx);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Must stay above the largest Item.type (0 to 4), because a ListView requires each view
		 * type to be below this count.
		 */
		public int getViewTypeCount() {
			return 5;
		}

		/**
		 * list view的条目分五种，用于区分不同的样式 0 - 固定的标题条目 1 - 条目列表中的内容条目 2 -
		 * 根据选择显示对应的图片 3 - Section条目 4 - 删除按钮
		 */
		public int getItemViewType(int position) {
			return ((LogDetailDataItem.Item)getItem(position)).type;
		}

		public boolean isItemViewTypePinned(int viewType) {
			return viewType == 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				// A title row for any log type other than 2 falls through to case 1 and uses the
				// plain subitem layout.
				switch (getItemViewType(position)) {
				case 0:
					if (mLogIndex == 2) {
						convertView = inflater.inflate(R.layout.log_detail_vp_list_item_subitem_pinned_dose, parent, false);
						break;
					}
				case 1:
					if (mLogIndex == 2) {
						convertView = inflater.inflate(R.layout.log_detail_vp_list_item_subitem_dose, parent, false);
					} else {
						convertView = inflater.inflate(R.layout.log_detail_vp_list_item_subitem, parent, false);
					}
					break;
				case 2:
					convertView = inflater
					.inflate(R.layout.log_detail_vp_list_item_image, parent, false);
					break;
				case 3:
					convertView = inflater.inflate(R.layout.log_detail_vp_list_item_section, parent, false);
					break;
				case 4:
					convertView = inflater.inflate(R.layout.log_detail_vp_list_item_delete, parent, false);
					break;
				}
				setConvertViewLayoutParams(convertView);
				holder = setViewHolder(convertView);
			} else {
				// The ListView only offers a recycled view of the same type, so the tag holds a
				// holder for the right layout.
				holder = (ViewHolder) convertView.getTag();
			}

			// 根据不同的类型填充内容
			setViewItemValue(position, holder, convertView);
			return convertView;
		}

		/**
		 * 设置LayoutParams
		 * @param convertView
		 */
		private void setConvertViewLayoutParams(View convertView) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			if (params == null) {
				params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
			}
		}

		/**
		 * 设置ViewHolder
		 * @param convertView
		 * @return
		 */
		private ViewHolder setViewHolder(View convertView) {
			// Caches the four child views in the view's tag so that recycled rows skip the
			// lookups.
			ViewHolder holder = new ViewHolder();
			holder.tvItemName = (TextView) convertView
					.findViewById(R.id.tvItemName);
			holder.tvItemValue1 = (TextView) convertView
					.findViewById(R.id.tvItemValue1);
			holder.tvItemValue2 = (TextView) convertView
					.findViewById(R.id.tvItemValue2);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			convertView.setTag(holder);
			return holder;
		}

		private void switchVisible(ViewHolder holder, boolean bVisible) {
			if (bVisible) {
				holder.tvItemName.setVisibility(View.VISIBLE);
				holder.tvItemValue1.setVisibility(View.VISIBLE);
				holder.tvItemValue2.setVisibility(View.VISIBLE);
				holder.ivIcon.setVisibility(View.VISIBLE);
			} else {
				holder.tvItemName.setVisibility(View.GONE);
				holder.tvItemValue1.setVisibility(View.GONE);
				holder.tvItemValue2.setVisibility(View.GONE);
				holder.ivIcon.setVisibility(View.GONE);
			}
		}
	
		/**
		 * Fills a row by its type. Picture rows hide every child except the icon, which is loaded
		 * by its key with a placeholder drawable. Title rows get a gray background and other rows
		 * a transparent one, resetting recycled views. Delete rows show only their label, and only
		 * in edit mode. A zero image id makes the icon invisible but keeps its space.
		 */
		private void setViewItemValue(int position, ViewHolder holder, View convertView) {
			final Item item = (Item) getItem(position);
			if (item.type == 2) {// 显示图片
				switchVisible(holder, false);
				if (item.itemName != null) {
					holder.ivIcon.setVisibility(View.VISIBLE);
					GetBinaryFileDataByFileKey pic = new GetBinaryFileDataByFileKey();
					pic.setKey(item.itemName);
					baseCompatActivity.loadBitmap(holder.ivIcon,pic,R.drawable.meal_opt_carbs);
				}
			} else if (item.type == 3) { // 显示Section
				holder.tvItemName.setText(item.itemName);
				holder.tvItemValue1.setText(item.itemValue1);
			} else {
				switchVisible(holder, true);
				holder.tvItemName.setText(item.itemName);
				if (item.type == 0) {
					convertView.setBackgroundColor(0xFFCCCCCC);
				} else {
					convertView.setBackgroundColor(0x00000000);
				}
				if (item.type != 4) {
					holder.tvItemValue1.setText(item.itemValue1);
					holder.tvItemValue2.setText(item.itemValue2);
					if (item.imageResId == 0) {
						holder.ivIcon.setVisibility(View.INVISIBLE);
					} else {
						holder.ivIcon.setVisibility(View.VISIBLE);
						holder.ivIcon.setImageResource(item.imageResId);
					}
				} else { // 显示删除按钮
					switchVisible(holder, false);
					if (isEdit()) {
						holder.tvItemName.setVisibility(View.VISIBLE);
					} else {
						holder.tvItemName.setVisibility(View.GONE);
					}
				}
			}		
		}
	}

	/**
	 * 设置点击事件
	 */
	protected void setCancel() {
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				final Item item = (Item) parent.getAdapter().getItem(position);
				if (isEdit() && item.type == 4) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(res.getString(R.string.deleteTitle));
					builder.setTitle(null);
					builder.setCancelable(true);
					builder.setPositiveButton(res.getString(R.string.logoutSure), new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteAndUpdate(mViewPager.getCurrentItem(),position);
						}
					});
					builder.setNegativeButton(res.getString(R.string.cancel), null);
					builder.create().show();
				}
			}
		});
    	
    }
	/**
	 * 时间编辑
	 */
	private void showEditTimeDialog(String[] split, final ViewHolder holder, final Item item, final int logId, final String createTime, final int log_value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_logger_edit_selector, null, false);
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.hour_wheelview);
		final WheelView wv_minute = (WheelView) view.findViewById(R.id.minute_wheelview);
		ViewController.setVisibility(wv_hour, View.VISIBLE);
		ViewController.setVisibility(wv_minute, View.VISIBLE);
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextColor = Color.parseColor("#0288ce");
		style.textColor = Color.GRAY;
		style.selectedTextSize = 20;

		wv_hour.setWheelAdapter(new ArrayWheelAdapter(activity));
		wv_hour.setSkin(WheelView.Skin.Holo);
		wv_hour.setWheelData(createHours());
		wv_hour.setStyle(style);
		wv_hour.setExtraText("时", Color.parseColor("#0288ce"), 40, 70);
		wv_hour.setSelection(Integer.parseInt(split[0]));

		wv_minute.setWheelAdapter(new ArrayWheelAdapter(activity));
		wv_minute.setSkin(WheelView.Skin.Holo);
		wv_minute.setWheelData(createMinutes());
		wv_minute.setStyle(style);
		wv_minute.setExtraText("分", Color.parseColor("#0288ce"), 40, 70);
		wv_minute.setSelection(Integer.parseInt(split[1]));

		builder.setView(view);
		builder.setTitle("设置时间");
		builder.setPositiveButton("sure", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				holder.tvItemValue1.setText((String) wv_hour.getSelectionItem() + ":" + ((String) wv_minute.getSelectionItem()));
				item.itemValue1 = (String) wv_hour.getSelectionItem() + ":" + ((String) wv_minute.getSelectionItem());
				String[] times = createTime.split("/");
				int year = Integer.parseInt(times[0]);
				int month = Integer.parseInt(times[1]);
				int day = Integer.parseInt(times[2]);


				int hour = Integer.parseInt(((String) wv_hour.getSelectionItem()));
				int minute = Integer.parseInt(((String) wv_minute.getSelectionItem()));
				String updateDate = DateTime.toUniversalStringNoGMT(getCalendar(year, month, day, hour, minute));
				String json = null;
				switch (mLogIndex){
					case 12:
						Gson gson = new Gson();
						HeartRateEntity heartRateEntity = new HeartRateEntity(log_value+"");
						json = gson.toJson(heartRateEntity);
						break;
					case 11:
						Gson gson1 = new Gson();
						BreathRateEntity breathRateEntity = new BreathRateEntity(log_value+"");
						json = gson1.toJson(breathRateEntity);
						break;
					case 10:
						Gson gson2 = new Gson();
						UrineVolumeEntity urineVolumeEntity = new UrineVolumeEntity(log_value+"");
						json = gson2.toJson(urineVolumeEntity);
						break;
				}
				newLogDetailImpl.updateLogger(loggerType,json,logId+"",updateDate);
			}
		});
		builder.show();
	}

	/**
	 * Only the fields set here change; the seconds and milliseconds come from the current time.
	 */
	protected Date getCalendar(int year, int month, int day, int hour, int minute) {
		Calendar calendar=(Calendar)Calendar.getInstance().clone();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1); //JANUARY=0，因为month取值范围是[0-11],所以要实现选择1-12个月，就需要month-1
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar.getTime();
	}

	/**
	 * 数值编辑（滚轮）
	 */
	private void showEditValueWheelDialog(final int value, final ViewHolder holder, final Item item, final int logId,final String logDate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_logger_edit_selector, null, false);
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.hour_wheelview);
		ViewController.setVisibility(wv_hour, View.VISIBLE);
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextColor = Color.parseColor("#0288ce");
		style.textColor = Color.GRAY;
		style.selectedTextSize = 20;

		wv_hour.setWheelAdapter(new ArrayWheelAdapter(activity));
		wv_hour.setSkin(WheelView.Skin.Holo);
		wv_hour.setWheelData(createValues());
		wv_hour.setLoop(true);
		wv_hour.setStyle(style);
		wv_hour.setSelection(value);
		String value_unit =null;
		switch(mLogIndex){
			case 11:
				 value_unit = getString(R.string.breath_rate_unit_zh);
				wv_hour.setExtraText(value_unit, Color.parseColor("#0288ce"), 40, 120);
				break;
		}

		builder.setView(view);
		builder.setTitle("设置value");
		final String finalValue_unit = value_unit;
		builder.setPositiveButton("sure", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				holder.tvItemValue1.setText((String) wv_hour.getSelectionItem() + finalValue_unit);
				item.itemValue1 = (String) wv_hour.getSelectionItem() + finalValue_unit;
				String json = null;
				switch (mLogIndex){
					case 11:
						Gson gson1 = new Gson();
						BreathRateEntity breathRateEntity = new BreathRateEntity(wv_hour.getSelectionItem()+ "");
						json = gson1.toJson(breathRateEntity);
						break;
				}
				newLogDetailImpl.updateLogger(loggerType,json,logId+"",logDate);
			}
		});
		builder.show();
	}



	/**
	 * 数值编辑（文本输入）
	 */
	private void showEditValueTextDialog(final int value, final ViewHolder holder, final Item item, final int logId,final String logDate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_logger_edit_text, null, false);
		final TextInputLayout til_value = (TextInputLayout) view.findViewById(R.id.til_value);
		final EditText et_value = (EditText) view.findViewById(R.id.et_value);
		final TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		final TextView tv_btn = (TextView) view.findViewById(R.id.tv_btn);
		switch (mLogIndex) {
			case 12:
				tv_unit.setText(getString(R.string.heart_rate_unit));
				break;
			case 10:
				tv_unit.setText(getString(R.string.urine_volume_unit_upper));
				break;

		}
		et_value.setText(value+"");

		builder.setView(view);
		final Dialog dialog = builder.create();
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				String value_str;
				if(TextUtils.isEmpty(et_value.getText().toString().trim())){
					value_str = "0";
				}else{
					value_str = et_value.getText().toString().trim();
				}
				int value_int = Integer.parseInt(value_str);
				switch (mLogIndex){

				case 12:
					if (value_int>200 || value_int<0)
					{
						til_value.setError(getString(R.string.logger_save_tip));
					}else{
						holder.tvItemValue1.setText(value_str);
						item.itemValue1 = value_str + tv_unit.getText().toString().trim();
						newLogDetailImpl.updateLogger(loggerType, new Gson().toJson(new HeartRateEntity(value_str)), logId + "", logDate);
						dialog.dismiss();
					}
					break;
				case 10:
					if (value_int>5000 || value_int<0)
					{
						til_value.setError(getString(R.string.logger_save_tip));
					}else{
						holder.tvItemValue1.setText(value_str);
						item.itemValue1 = value_str + tv_unit.getText().toString().trim();
						newLogDetailImpl.updateLogger(loggerType,new Gson().toJson(new UrineVolumeEntity(value_str)),logId+"",logDate);
						dialog.dismiss();
					}
					break;
					case 16:
						if (value_int>60 || value_int<0)
						{
							til_value.setError(getString(R.string.logger_save_tip));
						}else{
							holder.tvItemValue1.setText(value_str);
							item.itemValue1 = value_str + tv_unit.getText().toString().trim();
							newLogDetailImpl.updateLogger(loggerType, new Gson().toJson(new CoughEntity(value_str)), logId + "", logDate);
							dialog.dismiss();
						}
				}
			}
		});
		dialog.show();
	}

	/**
	 * 时
	 */
	private ArrayList<String> createHours() {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add("" + i);
			}
		}
		return list;
	}

	/**
	 * 分
	 */
	private ArrayList<String> createMinutes() {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add("" + i);
			}
		}
		return list;
	}

	/**
	 * value
	 */
	private ArrayList<String> createValues() {
		ArrayList<String> list = new ArrayList<>();
		switch (mLogIndex) {
			case 11:
				for (int i = 0; i <= 50; i++) {
					list.add(i + "");
				}
				break;
		}
		return list;
	}
	/**
	 * Presenter callback. A null or empty list builds nothing and leaves the current pages as they
	 * are. Otherwise the entries are sorted in reverse LoggerCompare order before grouping,
	 * because checkTime only merges neighbouring entries.
	 */
	@Override
	public void updateList(ArrayList<LoggerEntity> lists) {

		if (!CollectionUtils.isEmpty(lists)) {
			Collections.sort(lists, Collections.reverseOrder(new LoggerCompare()));
			mLogDetail.setEntities(0,lists);
			runThreadForInitContent();
		}


	}


	/**
	 * 列表条目的ViewHolder
	 */
	public class ViewHolder {
        public TextView tvItemName;
        public TextView tvItemValue1;
        public TextView tvItemValue2;
        public ImageView ivIcon;
    }	
}
