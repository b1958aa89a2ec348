/*
 * Shows meal log entries as swipeable cards in a ViewPager. onCreate loads the option label ids
 * and queries the meal log, and onDbResult copies the rows into mListData. initData then builds
 * one card per row on a worker thread and sends message 0. The handler gives the new list to the
 * adapter, refreshes it and returns to the saved page. Tapping a card opens its detail for a
 * result. A non-zero result reloads from the database, or leaves the screen once no entries
 * remain.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.TBCommon;
import com.rennotia.healthcenter.adapter.MealAdapter;
import com.rennotia.healthcenter.db.dao.MealLogDao;
import com.rennotia.healthcenter.db.entity.MealLogEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.req.GetMealBinaryByMealKey;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentMealChart extends BaseCompatFragment {

	/**
	 * No arguments are read by this fragment, so callers get null.
	 */
	public static Bundle makeArguments() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_meal_chart;
	}
	
	/**
	 * Page last tapped; the handler reapplies it after each rebuild so the pager returns to that
	 * card.
	 */
	int index=0;
	
	private ViewPager viewPager = null;

	private MealChartAdapter mAdapter = null;
	/**
	 * Null until initData runs; getCount reports 0 pages meanwhile.
	 */
	private List<View> listViews = null;

	/**
	 * Rows of the last query; card i is built from, and opens the detail of, row i.
	 */
	private final ArrayList<BaseEntityObject> mListData = new ArrayList<BaseEntityObject>();

	private int[] mLabel = null;
	private int[] mResId = null;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.setListData(listViews);
				mAdapter.notifyDataSetChanged();
				// Comes after notifyDataSetChanged so the target page exists when it is selected.
				viewPager.setCurrentItem(index);
				break;
			default:
				break;
			}
			dismissDialog();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mLabel must exist before any card is built, since setGridViewOptions sizes its option
		// array from it.
		initResource();
		initDao();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		setTitle(R.string.logger_meal);
	}
	
	/**
	 * True sets result 100 and false sets 0; every call in this class passes true.
	 */
	private void finishToBack(boolean flag){
		if(flag){
			activity.setResult(100, null);
		} else {
			activity.setResult(0, null);
		}
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		mAdapter = new MealChartAdapter(listViews);

		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		// Keeps three pages cached on each side of the current one.
		viewPager.setOffscreenPageLimit(3); // 设置向左向右最多缓存个数
		// A negative margin pulls neighbours into view: Common.width 1080 gives -162 px. With
		// clipping off they are drawn beside the current card.
		viewPager.setPageMargin((int) (-Common.width * 0.15)); // 设置间距
		viewPager.setClipChildren(false);
		viewPager.setAdapter(mAdapter);
	}

	private void initResource() {
		// getResourceId gives 0 for an entry that is not a resource; each TypedArray is recycled
		// once read.
		TypedArray ta = getResources().obtainTypedArray(R.array.meal_option_label);
		mLabel = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mLabel[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		ta = getResources().obtainTypedArray(R.array.meal_option);
		mResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
	}
	
	private void initDao() {
		IBaseSql sql = new MealLogDao();
		// Request id 0; rows arrive in onDbResult.
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
	}

	private void initData() {
		// 显示Loading下卡
		showDialog(null);
		
		// Pages are built off the main thread and reach the adapter only through message 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new list each run: the pager's adapter keeps showing the old one until the handler
				// hands this one over, so a layout pass meanwhile sees no change it was not told of.
				listViews = new ArrayList<View>();

				// Card order follows mListData, so the page position matches the row index.
				for (int i = 0; i < mListData.size(); i++) {
					MealLogEntity entity = (MealLogEntity) mListData.get(i);
					View view = setAndGetItemLayout();
				
					setTextCreateTime(view, entity);
					
					setMealImage(view, entity);
					
					setMealText(view, entity);
					
					setGridViewOptions(view, entity);
					
					listViews.add(view);
				}

				// Sent even with no rows, so the adapter gets an empty list and the dialog still
				// closes.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private View setAndGetItemLayout(){
		// Inflated without a parent, so the card's side margins are set by hand: 10% each, 108 px
		// when Common.width is 1080.
		View view = LayoutInflater.from(activity).inflate(R.layout.meal_chart_item, null);
		RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (Common.width * 0.1);
		params.rightMargin = (int) (Common.width * 0.1);
		rl_bg.setLayoutParams(params);

		return view;
	}
	
	// set time
	private void setTextCreateTime(View view , MealLogEntity entity){
		TextView tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
		tv_create_time.setText(DateTime.getCurLogCalendarDateFormatByString(entity.getEndpointLocalCreatedStamp()));
		// The hour of the creation stamp picks an index into DayTimeIcon through getSunIconIndex.
		Drawable nav_up = getResources().getDrawable(TBCommon.DayTimeIcon[Utils.getSunIconIndex(DateTime.getHour(entity.getEndpointLocalCreatedStamp()))]);
	    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());     
	  //if not set it will not display
	    tv_create_time.setCompoundDrawables(null, null, nav_up, null);
	}
	
	private void setMealImage(View view , MealLogEntity entity){
		ImageView iv_mealimg = (ImageView) view.findViewById(R.id.iv_mealimg);
		// An image is requested only when a binary key exists, using the entry's own key, with
		// meal_opt_carbs as placeholder.
		if (entity.getBinaryKey() != null){
			GetMealBinaryByMealKey log = new GetMealBinaryByMealKey();
			log.setKey(entity.getKey());
			baseCompatActivity.loadBitmap(iv_mealimg, log, R.drawable.meal_opt_carbs);
		}
	}
	
	// 文字信息
	private void setMealText(View view , MealLogEntity entity){
		TextView tv_meal_text = (TextView) view.findViewById(R.id.tv_meal_text);
		tv_meal_text.setText(entity.getText());
		// Alpha 80 of 255 leaves the text background about 31% opaque.
		tv_meal_text.getBackground().setAlpha(80);
	}
	
	private void setGridViewOptions(View view, MealLogEntity entity){
		RecyclerView gvOption = (RecyclerView) view.findViewById(R.id.gvOption);
		
		GridLayoutManager layoutManager = new GridLayoutManager(activity , 4);
		gvOption.setLayoutManager(layoutManager);

		// each bit of the meal option marks one selected option
		int option = entity.getMealOption();
		boolean optSelect[] = new boolean[mLabel.length];
		for (int j = 0; j < mLabel.length; j++) {
			// Bits are read lowest first: option 5 (binary 101) with four labels gives true,
			// false, true, false. Bits past mLabel.length are ignored.
			optSelect[j] = (option % 2 == 1);
			option /= 2;
		}

		gvOption.setAdapter(new MealAdapter(activity, optSelect));
	}

	public class MealChartAdapter extends PagerAdapter {
		private List<View> v_list = null;

		public MealChartAdapter(List<View> v_list) {
			this.v_list = v_list;
		}

		public void setListData(List<View> v_list) {
			this.v_list = v_list;
		}

		@Override
		public int getCount() {
			// Null or empty list counts as zero pages.
			return !CollectionUtils.isEmpty(v_list) ? v_list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View item = v_list.get(position);

			// A view can have only one parent, so a card still attached from an earlier pass is
			// removed before being added again.
			if (item.getParent() != null)
				container.removeView(item);

			container.addView(item);

			v_list.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Saved so the handler restores this page after the reload that follows the
					// detail screen.
					index=position;
					MobclickAgent.onEvent(activity, "meal_trends_detail");
					Intent intent = DetailNoCollapsingActivity.makeIntent(activity,FragmentMealChartDetail.class.getName(), FragmentMealChartDetail.makeArguments((MealLogEntity) mListData.get(position)));
					// onActivityResult acts on the result code alone, not on this request id 1.
					startActivityForResult(intent, 1);
				}
			});

			return item;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so a swapped-in list is shown.
			return POSITION_NONE;
		}

		@Override
		public float getPageWidth(int position) {
			return 1f;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-zero code triggers a reload while entries exist; with none it returns 100 to the
		// caller and goes back.
		if( resultCode != 0 ){
			if(mListData.size() > 0){
				mListData.clear();
				initDao();
			} else {
				finishToBack(true);
				activity.onBackPressed();
			}
		}
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		// 没有数据，则返回上一级
		if(!sqlResult.isResult()) {
			onBackPressed();
		} else {
			mListData.clear();
			ArrayList<BaseEntityObject> list = sqlResult.getList();
			if(list != null) {
				mListData.addAll(list);
			}
			if(mListData.isEmpty()){
				finishToBack(true);
				activity.onBackPressed();
			}
			initData();
		}
	}
}
