/*
 * Shows a user's skin rash log entries as a swipeable row of cards, each with the entry time, a
 * day-part icon, a thumbnail and the description. On resume it calls NewLogDetailImpl.getLogger
 * for "SkinRash" entries of the stored user key. updateList, the LoggerView callback, replaces the
 * cached mListData and calls initData. initData copies the list, builds one card per entry on a
 * worker thread and hands the views to mHandler, which installs them in SkinRashChartAdapter,
 * restores the page kept in index and closes the dialog that initData opened. Tapping a card opens
 * FragmentSkinRashChartDetail for that entry.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.TBCommon;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.model.SkinRashEntity;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.network.parsers.SkinRashParser;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class FragmentSkinRashChart extends BaseCompatFragment implements LoggerView {
	/**
	 * Position of the last tapped card; each rebuild returns the pager to it, so coming back from
	 * the detail screen shows the same card.
	 */
	int index = 0;
	private ViewPager viewPager = null;
	private SkinRashChartAdapter mAdapter = null;
	private List<View> listViews = null;
	/**
	 * Cards are built in list order, so page N shows entry N and the click handler can fetch the
	 * entry by page position.
	 */
	private final ArrayList<LoggerEntity> mListData = new ArrayList<LoggerEntity>();
	private int[] mLabel = null;
	private int[] mResId = null;
	private NewLogDetailImpl newLogDetailImpl;
	private String userKey;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
	        	listViews = (List<View>) msg.obj;
	        	mAdapter.setListData(listViews);
	        	mAdapter.notifyDataSetChanged();
	        	// Runs after notifyDataSetChanged, which rebuilds every page because
	        	// getItemPosition returns POSITION_NONE; ViewPager clamps an index past the last
	        	// page.
	        	viewPager.setCurrentItem(index);
				break;

			default:
				break;
			}
			dismissDialog();	
		}
	};
	public static Bundle makeArguments() {
		Bundle args = null;
		return args;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_meal_chart;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initResource();
		newLogDetailImpl = new NewLogDetailImpl(baseCompatActivity, this , 0);

		// mListData is still empty here, so this first pass hands over an empty page list; cards
		// appear after updateList.
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		this.setTitle(R.string.logger_skin_rash);
		GbiUserInfo userInfo = SharedPreferencesUtil.getUserInfo(activity);
		userKey = userInfo.getKey();
		// Requested on every resume, including after the detail screen closes.
		newLogDetailImpl.getLogger("SkinRash", userKey, 1000, null);
		
	}
	/**
	 * true gives result 100; false gives 0, the same value as Activity.RESULT_CANCELED.
	 */
	private void finishToBack(boolean flag) {
		if (flag) {
			activity.setResult(100, null);
		} else {
			activity.setResult(0, null);
		}
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
        mAdapter = new SkinRashChartAdapter(listViews);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Keeps three pages on each side attached, so the neighbours that peek in through the
        // negative margin stay laid out.
        viewPager.setOffscreenPageLimit(3);
        // negative margin lets the neighbouring pages show at the sides
        viewPager.setPageMargin((int) (-Common.width * 0.15));
        // Lets pages draw outside the pager's child bounds; with a 1080 px screen the margin is
        // -162 px, and that overlap would otherwise be clipped.
        viewPager.setClipChildren(false);
        viewPager.setAdapter(mAdapter);
	}
	
	private void initResource() {
		// getResourceId yields 0 for any entry that is not a resource reference.
		TypedArray ta = getResources().obtainTypedArray(R.array.meal_option_label);
		mLabel = new int[ta.length()];  
		for (int i = 0; i < ta.length(); i++) {
			mLabel[i] = ta.getResourceId(i, 0);
        }
        // Must be recycled before ta is reused for the second array.
        ta.recycle();
        ta = getResources().obtainTypedArray(R.array.meal_option);
		mResId = new int[ta.length()];  
		for (int i = 0; i < ta.length(); i++) {
			mResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
	}

	private void initData() {
		showDialog(null);
		// The worker reads this copy, so updateList or onActivityResult clearing mListData on the
		// main thread cannot change the list mid-loop.
		final ArrayList<LoggerEntity> data = new ArrayList<LoggerEntity>(mListData);
    	new Thread(new Runnable(){

			@Override
			public void run() {
				// A new list each run: the pager's adapter keeps showing the old one until the handler
				// hands this one over, so a layout pass meanwhile sees no change it was not told of.
				final List<View> views = new ArrayList<View>();

				for (int i = 0;i<data.size();i++) {
					LoggerEntity entity = data.get(i);
					final SkinRashEntity skinRashEntity = SkinRashParser.paserSkinRashEntity(entity.getLoggerEntity());
					
					
					final View view = setAndGetItemLayout();
					setTextCreateTime(view, entity);
					// Only the image call is posted to the UI thread; the text setters run here on
					// views that are not yet attached to any window.
					activity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							setSkinRashImage(view, skinRashEntity);
						}
					});
					setSkinRashText(view, skinRashEntity);

					views.add(view);
				}
				mHandler.obtainMessage(0, views).sendToTarget();
				
			}
    		
    	}).start();
	}

	
	private View setAndGetItemLayout() {
		// Inflated with no parent, so the root gets no layout params; the side margins are set on
		// rl_bg instead.
		View view = LayoutInflater.from(activity).inflate(R.layout.skin_rash_chart_item, null);
		final RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 10% of the screen width per side, e.g. 108 px each on a 1080 px screen.
		params.leftMargin = (int) (Common.width * 0.1);
		params.rightMargin = (int) (Common.width * 0.1);
		rl_bg.setLayoutParams(params);
		return view;

	}
	
	private void setTextCreateTime(View view, LoggerEntity entity) {
		TextView tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
		tv_create_time.setText(DateTime.getCurLogCalendarDateFormatByString(entity.getLoggerDate()));
		// The entry's hour picks the icon: Utils.getSunIconIndex maps it to an index into
		// TBCommon.DayTimeIcon.
		Drawable nav_up=getResources().getDrawable(TBCommon.DayTimeIcon[Utils.getSunIconIndex(DateTime.getHour(entity.getLoggerDate()))]);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set. Half the
		// minimum size turns a 48x48 icon into 24x24, placed right of the text.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth()/2, nav_up.getMinimumHeight()/2);
		tv_create_time.setCompoundDrawables(null,null, nav_up, null);
	}
	
	private void setSkinRashImage(View view, SkinRashEntity skinRashEntity) {
		ImageView iv_skin_rash = (ImageView) view.findViewById(R.id.iv_skin_rash);
		String imageUrl = null;
		// A path containing "http" anywhere is used as is; any other is joined to the base URL, so
		// "rash/1.jpg" becomes base + "/rash/1.jpg".
		if(skinRashEntity.getPictureUrl() != null && skinRashEntity.getPictureUrl().contains("http")){
			imageUrl = skinRashEntity.getPictureUrl();	
		}else{
			imageUrl = Protocols.getBaseUrl()+"/"+skinRashEntity.getPictureUrl();
		}
		ImageController.setImageThumbnail(iv_skin_rash, imageUrl, R.drawable.em_default_image);
	}
	
	private void setSkinRashText(View view, SkinRashEntity skinRashEntity) {
		TextView tv_skin_rash_description = (TextView) view.findViewById(R.id.tv_skin_rash_description);
		tv_skin_rash_description.setText(skinRashEntity.getDescription());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result but cancel: a non-empty list is cleared (pages stay until the next initData),
		// an empty one leaves the screen with result 100.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (mListData.size() > 0) {
				mListData.clear();
			} else {
				finishToBack(true);
				activity.onBackPressed();
			}
		}
	}

	@Override
	public void updateList(ArrayList<LoggerEntity> lists) {
		mListData.clear();
		// A null list is treated like an empty one.
		if (lists!=null) {
			mListData.addAll(lists);
		}
		if (mListData.isEmpty()) {
			finishToBack(true);
			activity.onBackPressed();
		} 
		// Runs on both paths, including right after onBackPressed.
		initData();
	}
	
	/**
	 * Pages are views built beforehand and passed in whole; a null or empty list gives zero pages.
	 */
	public class SkinRashChartAdapter extends PagerAdapter {
		private List<View> list = null;
		
		public SkinRashChartAdapter(List<View> list) {
			this.list = list;
		}

		public void setListData(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return !CollectionUtils.isEmpty(list)?list.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View item = list.get(position);
			// After a POSITION_NONE rebuild a prebuilt view can still be attached to the
			// container; removing it first keeps addView from failing on a view that already has a
			// parent.
			if (item.getParent() != null) {
				container.removeView(item);		
			}
			container.addView(item);
			list.get(position).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					index = position;
					// Relies on mListData still matching the page order built by the last
					// initData.
					Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentSkinRashChartDetail.class.getName(), FragmentSkinRashChartDetail.makeArguments(mListData.get(position)));
					startActivity(intent);
				}
				
			});
			return item;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public float getPageWidth(int position) {

			// Each page takes the full width; the side peek comes only from the negative page
			// margin.
			return 1f;
		}
		@Override
	    public int getItemPosition(Object object) {
	        // Forces notifyDataSetChanged to destroy and recreate every page, so a view list
	        // replaced through setListData takes effect.
	        return POSITION_NONE;
	    }		
	}
}
