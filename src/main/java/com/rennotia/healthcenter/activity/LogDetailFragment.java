/*
 * Shows the detailed entries of one log type, one pager page per run of entries that share a
 * created time, with arrows and swipes to move between pages. onCreate picks an ILogDetail handler
 * from the log index and starts one reflective DAO query per class name it reports. onDbResult
 * stores each result list in the handler, and the result tagged with the last DAO index starts a
 * worker thread that flattens the entities into mListData. mHandler then builds the ViewPager on
 * the main thread. The edit and save menu items toggle edit mode, which shows delete rows; a
 * confirmed delete maps the tapped row back to an entity and removes it.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.factory.ILogDetail;
import com.rennotia.healthcenter.activity.factory.LogDetailFactory;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.model.patientLogs.LogDetailDataItem;
import com.rennotia.healthcenter.net.bean.health.req.GetBinaryFileDataByFileKey;
import com.rennotia.healthcenter.ui.PinnedSectionListView;
import com.rennotia.healthcenter.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Subclasses supply the layout-independent parts through BaseLogDetailFragment and the analytics
 * id from getDeleteTrackingId.
 */
public abstract class LogDetailFragment extends BaseLogDetailFragment implements View.OnClickListener{
	
	/**
	 * Bundle keys that makeArguments writes and onCreate reads back.
	 */
	public static final String LOGGER="logger";
	public static final String START="start";
	/**
	 * Package prefix joined to each name from getDaoClass to load the DAO class by reflection.
	 */
	private static final String DAO_PATH = "com.rennotia.healthcenter.db.dao.";
	/**
	 * Base request tag: a DAO's tag is this plus its index, so subtracting it in onDbResult gives
	 * the DAO index back.
	 */
	private final int MSG_DB_DAO =0;
	/**
	 * Index into Logger.Log that selects the log type; the value 2 gets the dose layouts, subtitle
	 * values and a hidden edit item.
	 */
	private int mLogIndex  = 0;
	/**
	 * Arrives as an entity index and is turned into a page index by checkTime while the groups are
	 * built.
	 */
	private int mStartIndex  = 0;
	/**
	 * Index of the last group in mListData while initContent runs; -1 means no group yet.
	 */
	private int mIndex = 0;
	/**
	 * Four drawable ids from log_detail_button: left arrow on the first page, left arrow
	 * elsewhere, right arrow on the last page, right arrow elsewhere.
	 */
	private int[] mButtonResId  = null;
	private ImageView[] mBtnCtrl = null;
	private int[] mTimeBlue  = null;
	private ViewPager  mViewPager = null;
	private ViewPagerAdapter  mVpAdapter = null;
	/**
	 * Three page views reused by page position modulo three.
	 */
	private ArrayList<View> mListView = null;
	/**
	 * List of the page most recently instantiated; setCancel attaches the delete listener to it.
	 */
	protected PinnedSectionListView view;
	
    /**
     * One element per pager page; count holds how many entities the group contains.
     */
    private ArrayList<LogDetailDataItem> mListData    = null;
    /**
     * Raised by notifyDataSetChanged so that destroyItem detaches views only during a refresh;
     * instantiateItem clears it.
     */
    private boolean bRefreshVpAdapter = false;
    private ILogDetail mLogDetail = null;
	/**
	 * isEdit reads the save item's visibility, so these two items carry the edit-mode state.
	 */
	private MenuItem menu_edit;
	private MenuItem menu_save;
	
	public LogDetailFragment(){
		
	}
	
	public static Bundle makeArguments(int loggerId, int startIndex) {
		Bundle args = new Bundle();
		args.putInt(LOGGER, loggerId);
		args.putInt(START, startIndex);
		return args;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_logger_detail;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before initResources runs, because it uses mLogIndex to choose the
		// handler; without arguments both indexes stay 0.
		Bundle args = getArguments();
		if(args !=null){
			mLogIndex = args.getInt(LOGGER);
			mStartIndex = args.getInt(START);
		}
		super.onCreate(savedInstanceState);
		initResources();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
	    // Clearing first leaves only this fragment's menu in place. The edit item is hidden for
	    // log type 2 and when HCApplication.fromleft is set.
	    if (menu != null)
	    {
	        menu.clear();
	    }
	    inflater.inflate(R.menu.em_common_edit_menu, menu);
		menu_edit = menu != null ? menu.findItem(R.id.edit) : null;
		menu_save = menu != null ? menu.findItem(R.id.save) : null;
		if(mLogIndex != 2) {
			if(HCApplication.fromleft && menu_edit != null){
					menu_edit.setVisible(false);
			}else if(menu_edit != null){
					menu_edit.setVisible(true);
			}
		}else{
			if(menu_edit != null){
				menu_edit.setVisible(false);
			}
		}
	    super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean bResult;
	    switch (item.getItemId())
	    {
	        case R.id.edit:
	        	bResult = startEdit();
	            break;
	        // The save item leaves edit mode through cancelEdit.
	        case R.id.save:
	        	bResult = cancelEdit();
	            break;
	        default:
	            bResult = super.onOptionsItemSelected(item);
	            break;
	    }
	    return bResult;
	}
	
	/**
	 * Switches the menus first so that isEdit is true, then installs a fresh adapter so every page
	 * and its list are rebuilt with delete rows showing. Setting an adapter resets the pager, so
	 * the current page is saved and restored. Returns false before the pager exists.
	 */
	protected boolean startEdit() 
	{
		if (mViewPager == null)
	    {
	        return false;
	    }

	    setEditMenu();


	    int pageIndex = mViewPager.getCurrentItem();

	    mVpAdapter = new ViewPagerAdapter();
	    mViewPager.setAdapter(mVpAdapter);

	    mViewPager.setCurrentItem(pageIndex);

	    mVpAdapter.notifyDataSetChanged();

	    return true;
	}

	/**
	 * Mirror of startEdit: restores the view menu and rebuilds every page so the delete rows hide
	 * again.
	 */
	private boolean cancelEdit() 
	{
		if (mViewPager == null)
	    {
	        return false;
	    }

	    setViewMenu();

	    int pageIndex = mViewPager.getCurrentItem();

	    mVpAdapter = new ViewPagerAdapter();
	    mViewPager.setAdapter(mVpAdapter);

	    mViewPager.setCurrentItem(pageIndex);

	    mVpAdapter.notifyDataSetChanged();

	    return true;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		// Slot 0 is the left button and slot 1 the right; setButtonStatus and onClick rely on this
		// order.
		mBtnCtrl = new ImageView[2];
		mBtnCtrl[0] = (ImageView) view.findViewById(R.id.btn_left);
		mBtnCtrl[0].setOnClickListener(this);
		mBtnCtrl[1] = (ImageView) view.findViewById(R.id.btn_right);
		mBtnCtrl[1].setOnClickListener(this);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		setTitle(R.string.daily_trends);
	}
	
	
	@Override
	public boolean onBackPressed() 
	{
		// In edit mode, back only leaves edit mode and returns false instead of the base result.
		boolean bResult = true;
	    if (isEdit())
		{
			cancelEdit();
			bResult = false;
		} else
		{
			bResult = super.onBackPressed();
		}
		return bResult;
	}

	protected boolean isEdit() 
	{
		// False before the options menu has been created.
		return (menu_save != null && menu_save.isVisible() == true);
	}
	
	protected void setEditMenu() 
	{
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		if(menu_save != null)
			menu_save.setVisible(true);
		if(menu_edit != null)
			menu_edit.setVisible(false);

	}

	protected void setViewMenu() 
	{
		// A null indicator makes the action bar fall back to its theme's default up icon.
		actionBar.setHomeAsUpIndicator(null);
		if(menu_save != null)
			menu_save.setVisible(false);
		if(menu_edit != null)
			menu_edit.setVisible(true);
	}
	
	/**
	 * The handler is looked up by a name built from the log type, for example
	 * Logger.Log[mLogIndex] followed by "LogDetail". If none is found the activity is sent back
	 * and no queries are started.
	 */
	private void initResources() {
		mLogDetail = LogDetailFactory.getLogDtail(Logger.Log[mLogIndex] + "LogDetail");
		if(mLogDetail==null){
			activity.onBackPressed();
		}else{
			mLogDetail.initLogDetail(activity);
			initGlobalResources();
			initDB();
		}
	}
	
	private void initGlobalResources(){
		// Each TypedArray is recycled once its ids have been copied out.
		TypedArray ta = res.obtainTypedArray(R.array.log_detail_button);
		mButtonResId = new int[ta.length()];
		for(int i=0; i<ta.length();i++){
			mButtonResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		ta = res.obtainTypedArray(R.array.log_detail_time_blue);
		mTimeBlue  = new int[ta.length()];
		for(int i =0; i<ta.length();i++){
			mTimeBlue[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
	}
	
	/**
	 * Starts one query per DAO name, tagged with its index. A class that fails to load or
	 * instantiate is printed and skipped, so no result arrives for its tag.
	 */
	private void initDB(){
		String [] clz = mLogDetail.getDaoClass();
		if(clz !=null){
			for(int i = 0; i<clz.length;i++){
				try {
					IBaseSql sql = (IBaseSql) Class.forName(DAO_PATH+clz[i]).newInstance();
					dbRequest(MSG_DB_DAO+i, sql.getClass(), DBOpType.QUERY, sql.query());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void runThreadForInitContent(){
		// The entities are flattened off the main thread; mHandler then dismisses the dialog and
		// builds the pager on the thread the Handler was created on.
		showDialog("");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				initContent();
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private void initContent(){
		// A start index above the entity count is clamped to the last entity.
		if(mStartIndex>mLogDetail.getEntitySize())
			mStartIndex = mLogDetail.getEntitySize()-1;
		mIndex = -1;
		mListData = new ArrayList<LogDetailDataItem>();
		// Only consecutive entities with equal created times share a group, because checkTime
		// compares with the last group only. For example, the times A, A, B give two groups with
		// counts 2 and 1. Each entity adds a title, its body rows, an optional picture, an
		// optional section and finally a delete row.
		for(int i=0;i<mLogDetail.getEntitySize();i++){
			LogDetailDataItem di = null;
			String createTime = mLogDetail.getCreatedTime(i);
			if(mIndex>=0)
				di = mListData.get(mIndex);
			di = checkTime(di, createTime);
			addTitle(di, i);
			addBodyItem(di, i);
			addPictureItem(di, i);
			addSectionItem(di, i);
			addDeleteItem(di);
			
		}
	}
	
	/**
	 * Opens a new group when there is none yet or the time differs; otherwise counts the entity
	 * into the current group. Each merged entity lowers mStartIndex while it still lies beyond the
	 * current group. For example, with the times A, A, B and mStartIndex 2, the second A lowers it
	 * to 1, which is B's page.
	 */
	private LogDetailDataItem checkTime(LogDetailDataItem di,String createTime){
		if(di==null||!di.createTime.equals(createTime)){
			di = new LogDetailDataItem();
			mListData.add(di);
			mIndex++;
			di.count++;
			di.icon = mLogDetail.getLogIcon();
			di.createTime = createTime;
		}else{
			di.count++;
			if(mStartIndex > mIndex) {
				mStartIndex--;
			}
		}
		return di;
	}
	
	/**
	 * Type 0 rows are the pinned headers. For log type 2, the two subtitle strings fill both
	 * values.
	 */
	private void addTitle(LogDetailDataItem di,int i){
			LogDetailDataItem.Item title = di.new Item();
			title.type = 0;
			title.itemName = mLogDetail.getTitleItemName(i);
			if(mLogIndex == 2){
				String[] sub = mLogDetail.getSubtitle(i);
				title.itemValue1 = sub[0];
				title.itemValue2 = sub[1];
			}
			di.item.add(title);
	}
	
	private void addBodyItem(LogDetailDataItem di,int i){
		// Each row is {name, value1, icon resource id, and value2 for log type 2}; a null or empty
		// array adds nothing.
		Object [][] nItem = mLogDetail.getSubItem(i,mTimeBlue);
		if(nItem != null&&nItem.length>0)
			for(int j =0; j<nItem.length;j++){
				LogDetailDataItem.Item it = di.new Item();
				it.type = 1;
				it.itemName = (String) nItem[j][0];
				it.itemValue1 = (String) nItem[j][1];
				it.imageResId = (Integer) nItem[j][2];
				if(mLogIndex == 2){
					it.itemValue2 = (String) nItem[j][3];
				}
				di.item.add(it);
			}
	}
	
	private void addPictureItem(LogDetailDataItem di,int i){
		// The picture URL is stored in itemName and later used as the file key for loading the
		// image.
		if(mLogDetail.getPictureUrl(i) != null){
			LogDetailDataItem.Item pic = di.new Item();
			pic.type = 2;
			pic.itemName = mLogDetail.getPictureUrl(i);
			di.item.add(pic);
		}
	}
	
	private void addSectionItem(LogDetailDataItem di,int i){
		// Only the first row of the section array is used.
		Object [][] nItem = mLogDetail.getSection(i);
		if(nItem != null){
			LogDetailDataItem.Item sec = di.new Item();
			sec.type = 3;
			sec.itemName = (String) nItem[0][0];
			sec.itemValue1 = (String) nItem[0][1];
			di.item.add(sec);
		}
	}
	
	
	/**
	 * Every entity ends with this row; deleteAndUpdate counts these rows to find entity
	 * boundaries.
	 */
	private void addDeleteItem(LogDetailDataItem di){
		LogDetailDataItem.Item delete = di.new Item();
		delete.type = 4;
		delete.itemName = res.getString(R.string.delete);
		di.item.add(delete);
	}
	
	/**
	 * The scroller is replaced before the adapter is set. Arrow images are set once for the start
	 * page and then updated on each page change.
	 */
	@SuppressLint("InflateParams")
	private void initViewPager() {
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		//adjust duration of viewpager transition
		setViewPagerDuration();
		mListView = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(activity);
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_item, null));
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_item, null));
		mListView.add(inflater.inflate(R.layout.log_detail_viewpager_item, null));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setButtonStatus(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mVpAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mVpAdapter);
		mViewPager.setCurrentItem(mStartIndex);
		setButtonStatus(mStartIndex);
	}
	
	/**
	 * Swaps ViewPager's private scroller by reflection for one with a fixed duration; if the field
	 * is missing or inaccessible the error is printed and the default scroller stays.
	 */
	private void setViewPagerDuration(){
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");  
			mScroller.setAccessible(true);
			ViewPagerScroller viewPagerScroller = new ViewPagerScroller(
					mViewPager.getContext(), new AccelerateDecelerateInterpolator());
			mScroller.set(mViewPager, viewPagerScroller); 
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the entity from the handler and deletes it through doDeleteLog only when the handler
	 * returned one.
	 */
	private void deleteLogger(int index){
		BaseEntityObject log = mLogDetail.removeAtIndex(index);
		if(log!=null){
			doDeleteLog(log, mLogIndex);
		}
	}

	/**
	 * Maps a tap on a delete row back to the position of its entity in mLogDetail. Each entry
	 * ends with its delete row; entries may add different numbers of rows. For example, with
	 * earlier groups of counts 2 and 1, logIndex starts at -1 + 3 = 2. A tap on the group's second
	 * delete row has one delete row before it and adds 2. That gives entity 4.
	 */
	private void deleteAndUpdate(int index,int position){
		// Starting at -1 and adding every earlier group's count gives the index of the last entity
		// before this group.
		int logIndex = -1;
		for(int i=0;i<index;i++){
			logIndex += mListData.get(i).count;
		}
		LogDetailDataItem di = mListData.get(index);
		// A single-entity group is removed as a whole page.
		if(1==di.count){
			logIndex +=1;
			mListData.remove(index);
		}else{
			int logsBefore = 0;
			int start = 0;
			// start ends one past the last delete row above the tap, which is the first row of the
			// tapped entity. Its rows through the tapped delete row are then removed backwards so
			// the remaining indexes stay valid.
			for(int i=0;i<position;i++){
				if(di.item.get(i).type == LogDetailDataItem.TYPE_DELETE){
					logsBefore++;
					start = i+1;
				}
			}
			logIndex +=logsBefore+1;
			for(int i=position;i>=start;i--){
				di.item.remove(i);
			}
			di.count--;
		}
		deleteLogger(logIndex);
		// getItemPosition returns POSITION_NONE, so notifying rebuilds every page. If nothing is
		// left, the fragment returns through goBackActivity.
		if(mListData.size()>0){
			mVpAdapter.notifyDataSetChanged();
			mViewPager.invalidate();
		} else {
			goBackActivity(true, 0);
		}
	}
	
	private void setButtonStatus(int index) {
		if(index == 0){
			mBtnCtrl[0].setImageResource(mButtonResId[0]);
		}else{
			mBtnCtrl[0].setImageResource(mButtonResId[1]);
		}
		// Also true for an empty list, since size()-1 is then -1.
		if(index >= mListData.size()-1){
			mBtnCtrl[1].setImageResource(mButtonResId[2]);
		}else{
			mBtnCtrl[1].setImageResource(mButtonResId[3]);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if(mViewPager == null)
			return;
		int pageIndex = mViewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.btn_left:
			pageIndex--;
			break;
		case R.id.btn_right:
			pageIndex ++;
			break;
		}
		// Steps past either end are ignored; for example, left on page 0 gives -1 and nothing
		// happens.
		if(pageIndex >=0 && pageIndex <mListData.size()){
			setButtonStatus(pageIndex);
			mViewPager.setCurrentItem(pageIndex);
		}
	}
	
	/**
	 * Any message builds the pager; only runThreadForInitContent sends one.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			initViewPager();
			mVpAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void onDbResult(SqlResult sqlResult) {
		// Failed results are ignored. The result whose tag equals the last DAO index starts the
		// content build.
		if(sqlResult.isResult()){		
			mLogDetail.setEntities(sqlResult.getTag() - MSG_DB_DAO,
					sqlResult.getList());
			if(mLogDetail.getDaoClass().length-1 == sqlResult.getTag())
				runThreadForInitContent();
				
		}
		
	}
	
	/**
	 * Only rows of type 4 react. Confirming deletes in the current page, using the tapped row's
	 * list position.
	 */
	protected void setCancel(){
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int position, long id) {
				if(adapterView.getAdapter().getItemViewType(position) == 4){
					MobclickAgent.onEvent(activity, getDeleteTrackingId());
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(res.getString(R.string.deleteTitle));
					builder.setTitle(null);
					builder.setCancelable(true);
					builder.setPositiveButton(res.getString(R.string.logoutSure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteAndUpdate(mViewPager.getCurrentItem(),position);
						}
					});
					builder.setNegativeButton(res.getString(R.string.cancel), null);
					builder.create().show();
				}
			}
		};
		view.setOnItemClickListener(listener);
	}
	/**
	 * Event id sent to analytics each time a delete row is tapped.
	 */
	public abstract String getDeleteTrackingId();
	
	public class ViewPagerAdapter extends PagerAdapter{
		
		@Override
        public void notifyDataSetChanged() {
			bRefreshVpAdapter = true;
			super.notifyDataSetChanged();
        }
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE whenever pages exist makes the pager destroy and
			// re-instantiate all pages on every notify.
			if(getCount()>0)
				return POSITION_NONE;
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return mListData == null ? 0 : mListData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		/**
		 * Outside a refresh, views stay attached; instantiateItem detaches a reused view itself
		 * before adding it again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(bRefreshVpAdapter ){
				((ViewPager)container).removeView( mListView.get( position % mListView.size()));
			}
		}

		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With the default offscreen limit of one, at most three pages are alive, so modulo
			// three gives distinct views; for example, pages 2, 3 and 4 use views 2, 0 and 1.
			int pos = position % mListView.size();
			if(mListView.get(pos).getParent() != null)
				((ViewPager)container).removeView( mListView.get(pos));
			View v = mListView.get( pos);
			RelativeLayout header = (RelativeLayout) v.findViewById(R.id.header);
			ImageView ivLog = null;
			TextView tv = null;
			ivLog = (ImageView) header.findViewById(R.id.ivLog);
			ivLog.setImageResource(mListData.get(position).icon);
			tv = (TextView) header.findViewById(R.id.tvLogCreate);
			tv.setText(mListData.get(position).createTime);
			// Each page gets a new adapter bound to its position, and the delete listener is
			// attached to this list.
			view = (PinnedSectionListView)v.findViewById(R.id.listview);
			view.setAdapter(new ListViewAdapter(position));
			setCancel();
			((ViewPager)container).addView( v);
			bRefreshVpAdapter = false;
			return v;
		}
		
	}
	
	public class ListViewAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

		/**
		 * Page index into mListData whose rows this list shows.
		 */
		private int idx = 0;
		public ListViewAdapter(int index) {
			idx = index;
		}
		
		@Override
		public int getCount() {
			LogDetailDataItem item = mListData.get(idx);
			return item.item.size();
		}

		@Override
		public Object getItem(int position) {
			LogDetailDataItem item = mListData.get(idx);
			return item.item.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * One view type per item type, 0 to 4.
		 */
		@Override
		public int getViewTypeCount() {
			return 5;
		}
		
		@Override
		public int getItemViewType(int position) {
			return ((LogDetailDataItem.Item)getItem(position)).type;
		}

		/**
		 * Title rows stay pinned at the top while their entity scrolls.
		 */
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				LayoutInflater inflater = LayoutInflater.from(activity);
				// Views are inflated by item type, so a recycled convertView always matches its
				// row's type.
				switch (getItemViewType(position)) {
				case 0:
					if(mLogIndex == 2) {
						convertView = inflater.inflate(R.layout.log_detail_vp_list_item_subitem_pinned_dose, parent, false);
						break;
					}
					// other logs render their title like a body item
				case 1:
					if(mLogIndex == 2)
						convertView = inflater.inflate(R.layout.log_detail_vp_list_item_subitem_dose, parent, false);
					else
					convertView = inflater.inflate(R.layout.log_detail_vp_list_item_subitem, parent, false);
				
					break;
				case 2:
					convertView = inflater.inflate(R.layout.log_detail_vp_list_item_image, parent, false);
					break;
				case 3:
					convertView = inflater.inflate(R.layout.log_detail_vp_list_item_section, parent, false);
					break;
				case 4:
					convertView = inflater.inflate(R.layout.log_detail_vp_list_item_delete, parent, false);
					break;
				default:
					break;
				}
				// Only new views get layout params and a holder; recycled views reuse the holder
				// stored in their tag.
				this.setConvertViewLayoutParams(convertView);
				holder = this.setViewHolder(convertView);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			this.setViewItemValue(position, holder, convertView);
			
			return convertView;
		}
		
		/**
		 * Gives the row a full-width, wrap-content size when it has no params of its own.
		 */
		private void setConvertViewLayoutParams(View convertView) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			if(params == null){
				AbsListView.LayoutParams newParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(newParams);
			}
		}
		
		private ViewHolder setViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
			holder.tvItemValue1 = (TextView) convertView.findViewById(R.id.tvItemValue1);
			holder.tvItemValue2 = (TextView) convertView.findViewById(R.id.tvItemValue2);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			convertView.setTag(holder);
			return holder;
		}

		/**
		 * Shows or hides all four child views together.
		 */
		private void switchVisible(ViewHolder holder, boolean bVisible){
			if(bVisible){
				holder.tvItemName.setVisibility(View.VISIBLE);
				holder.tvItemValue1.setVisibility(View.VISIBLE);
				holder.tvItemValue2.setVisibility(View.VISIBLE);
				holder.ivIcon.setVisibility(View.VISIBLE);
			}else{
				holder.tvItemName.setVisibility(View.GONE);
				holder.tvItemValue1.setVisibility(View.GONE);
				holder.tvItemValue2.setVisibility(View.GONE);
				holder.ivIcon.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Visibility is reset on every bind because rows are recycled. Delete rows render their
		 * text only in edit mode, which is why toggling edit rebuilds the adapters.
		 */
		private void setViewItemValue(int position, ViewHolder holder, View convertView) {
			LogDetailDataItem.Item item = (LogDetailDataItem.Item) getItem(position);
			if(item.type == 2){
				switchVisible(holder, false);
				// Only the icon is shown; the picture is loaded by file key, passing
				// meal_opt_carbs as the third argument.
				if(item.itemName != null) {
					holder.ivIcon.setVisibility(View.VISIBLE);
			  		GetBinaryFileDataByFileKey pic = new GetBinaryFileDataByFileKey();
		  			pic.setKey(item.itemName);
		  			baseCompatActivity.loadBitmap(holder.ivIcon, pic, R.drawable.meal_opt_carbs);
				}
			}else if(item.type == 3){
				holder.tvItemName.setText(item.itemName);
				holder.tvItemValue1.setText(item.itemValue1);
			}else{
				switchVisible(holder, true);
				holder.tvItemName.setText(item.itemName);
				if(item.type == 0){
					convertView.setBackgroundColor(Color.LTGRAY);
				}else{
					convertView.setBackgroundColor(Color.TRANSPARENT);
				}
				if(item.type != 4){
					holder.tvItemValue1.setText(item.itemValue1);
					holder.tvItemValue2.setText(item.itemValue2);
					// INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
					if(item.imageResId == 0)
						holder.ivIcon.setVisibility(View.INVISIBLE);
					else{
						holder.ivIcon.setVisibility(View.VISIBLE);
						holder.ivIcon.setImageResource(item.imageResId);
					}
				}else{
					switchVisible(holder, false);
					if(isEdit())
						holder.tvItemName.setVisibility(View.VISIBLE);
					else
						holder.tvItemName.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	public class ViewHolder{
		public TextView tvItemName;
		public TextView tvItemValue1;
		public TextView tvItemValue2;
		public ImageView ivIcon;
	}
	
	/**
	 * Makes every pager scroll take mDuration milliseconds, whatever duration the caller requests.
	 */
	public class ViewPagerScroller extends Scroller {
		private int mDuration = 300; 

	    /**
	     * The one-argument constructor passes a null interpolator to Scroller.
	     */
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
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	        super.startScroll(startX, startY, dx, dy, mDuration);
	    }
	    
	    public void setDuration(int duration) {
	    	mDuration = duration;
	    }
	    
	}
	
	
}
