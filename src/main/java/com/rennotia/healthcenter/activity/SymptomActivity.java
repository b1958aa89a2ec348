/*
 * Lets the user log a symptom by choosing an ICD entry, a strength, a trigger and a duration.
 * onCreate starts two database queries, one for ICD entries and one for trigger resources, and
 * onDbResult caches their lists; the UI is built only when the trigger query succeeds. Three
 * stacked views share one screen and changeView keeps exactly one visible: a grid of the first
 * entries, a search result list, and a detail panel. Picking an entry from the grid or the list
 * records its position in mSymptomSearchIndex and opens the details, and onSaveLogger turns the
 * selections into a CreateOrUpdateSymptomLog. One touch listener serves several views and clears
 * search focus when the user touches outside the search box.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.ICDDao;
import com.rennotia.healthcenter.db.dao.SymptomResDao;
import com.rennotia.healthcenter.db.entity.ICDEntity;
import com.rennotia.healthcenter.db.entity.SymptomResEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateSymptomLog;
import com.rennotia.healthcenter.ui.wheel.HorizontalWheelView;
import com.rennotia.healthcenter.ui.wheel.OnWheelScrollListener;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class SymptomActivity extends BaseLoggerActivity implements
		View.OnTouchListener {

	/**
	 * Tags passed to dbRequest and checked in onDbResult to tell the two query results apart.
	 */
	private final int MSG_DB_REQ_ICD = 0;
	private final int MSG_DB_REQ_RES = 1;
	/**
	 * Added to grid positions stored in mSymptomSearchIndex so getICDKey can tell grid picks
	 * (value 4096 or more) from search list picks (below 4096); search list positions must stay
	 * below this value for that to work.
	 */
	private final int SYMPTOM_SEARCH_INDEX_OFFSET = 4096;

	// View index
	private static final int VIEW_GRID_INDEX = 0;
	/**
	 * These indices select entries in mViewCache and match the order initCacheView stores the
	 * views in.
	 */
	private static final int VIEW_SEARCH_INDEX = 1;
	private static final int VIEW_DETAILS_INDEX = 2;

	// search layout
	private RelativeLayout search_layout = null;
	private EditText etSearch = null;

	// first grid view
	private GridView gvSymptom = null;
	private GridApdater mGridAdapter = null;
	private ArrayList<ICDEntity> mGridData = null;

	// second list view
	private ListView lvSymptomSearch = null;
	private ListAdapter mListAdapter = null;
	private ArrayList<ICDEntity> mListData = null;

	/**
	 * Holds the full ICD query result; the grid shows only its first part, while the search scans
	 * all of it.
	 */
	private ArrayList<BaseEntityObject> mCacheICD = null;
	private int mSymptomSearchIndex = 0;

	// third details layout
	private ScrollView svDetailsLayout = null;

	// details
	private RelativeLayout details_layout = null;
	/**
	 * Index 0 to 2 of the selected strength switcher; onSaveLogger sends it plus one.
	 */
	private int mSwitchIndex = 0;
	private TextView[] switcher = new TextView[3];
	/**
	 * Holds two drawables per switcher: even indices are the unselected backgrounds and odd
	 * indices the selected ones.
	 */
	private int[] switcherBgResId = null;
	private TextView tvTriggerName = null;
	private HorizontalWheelView hTrigger = null;
	private TriggerAdapter mTriggerAdapter = null;
	private int[] mTriggerResId = null;
	private ArrayList<SymptomResEntity> mSymptomRes = null;

	private TextView tvDurationName = null;
	private HorizontalWheelView hDuration = null;
	private DurationAdapter mDurationAdapter = null;
	private String[] mDuration = null;

	private int mCurrentViewIndex = VIEW_GRID_INDEX;
	private View[] mViewCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_symptom);

		// Views are not set up here; init runs from onDbResult once the trigger resources have
		// loaded.
		getCacheList();
	}

	private void getCacheList() {
		IBaseSql sql = new ICDDao();
		dbRequest(MSG_DB_REQ_ICD, sql.getClass(), DBOpType.QUERY, sql.query());

		sql = new SymptomResDao();
		dbRequest(MSG_DB_REQ_RES, sql.getClass(), DBOpType.QUERY, sql.query());
	}

	/**
	 * Order matters: the resource arrays must load before the wheel adapters read them, the grid,
	 * list and detail views must be found before initCacheView stores them, and the trigger wheel
	 * reset reads mSymptomRes, so that list must already be filled.
	 */
	private void init() {
		initResources();

		initSearchView();

		initGridView();

		initListView();

		initDetailLayout();

		initCacheView();

		initSwitcher();

		initTriggerWheel();

		initDurationWheel();
	}

	@Override
	protected void cancelAction() {
		if (mCurrentViewIndex == VIEW_DETAILS_INDEX) {
			MobclickAgent.onEvent(this, "symptoms_logger_detail_cancel");
		} else {
			MobclickAgent.onEvent(this, "symptoms_logger_cancel");
		}
	}

	@Override
	protected void submitData() {
		super.submitData();

		if (mCurrentViewIndex == VIEW_DETAILS_INDEX) {
			MobclickAgent.onEvent(this, "symptoms_logger_detail_save");
		}
	}

	/**
	 * Shows the target view and hides the current one, and does nothing if the target is already
	 * shown; saving is allowed only while the detail panel is visible.
	 */
	private void changeView(int viewIndex) {
		if (mCurrentViewIndex != viewIndex) {
			mViewCache[viewIndex].setVisibility(View.VISIBLE);
			mViewCache[mCurrentViewIndex].setVisibility(View.GONE);
			mCurrentViewIndex = viewIndex;
			if (mCurrentViewIndex == VIEW_DETAILS_INDEX) {
				enableSave(true);
			} else {
				enableSave(false);
			}
		}
	}

	private void initResources() {
		int i;
		// Copies the icon resource ids out of the typed array; an entry that is not a resource
		// reference gives 0.
		TypedArray ta = getResources().obtainTypedArray(R.array.symptom_icon);
		mTriggerResId = new int[ta.length()];
		for (i = 0; i < ta.length(); i++) {
			mTriggerResId[i] = ta.getResourceId(i, 0);
		}
		// Recycled before the array is reused for the next resource.
		ta.recycle();

		ta = getResources().obtainTypedArray(R.array.symptom_strength_drawable);
		switcherBgResId = new int[ta.length()];
		for (i = 0; i < ta.length(); i++) {
			switcherBgResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		// Labels for the duration wheel; wheel position i is saved as (i + 1) * 30.
		mDuration = getResources().getStringArray(R.array.symptom_duration);
	}

	private void initSearchView() {
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		etSearch = (EditText) findViewById(R.id.et_search_input);
		etSearch.setHint(null);
		etSearch.setOnTouchListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reacts only while the box has focus, so text set from code after focus is
				// cleared does not reopen the search list. Grid taps clear focus on ACTION_DOWN in
				// onTouch, and list taps clear it through clearSearchFocus.
				if (etSearch.hasFocus()) {
					changeView(VIEW_SEARCH_INDEX);
					mCurrentViewIndex = VIEW_SEARCH_INDEX;

					if (mListData != null) {
						// Matches are rebuilt from scratch on every edit, because
						// getICDSymptomWithName only appends.
						mListData.clear();
					}

					// An empty query matches every cached entry, because any string contains the
					// empty string.
					getICDSymptomWithName(s.toString().toLowerCase(
							Locale.getDefault()));

					mListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void clearSearchFocus() {
		// Moves focus to the container first so the edit text can actually give up focus.
		search_layout.requestFocus();
		etSearch.clearFocus();
		etSearch.clearComposingText();
		etSearch.setCursorVisible(false);

		hideSoftInput();
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
	}

	private void initGridView() {
		mGridAdapter = new GridApdater();
		gvSymptom = (GridView) findViewById(R.id.gvSymptom);
		gvSymptom.setAdapter(mGridAdapter);
		gvSymptom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(SymptomActivity.this,
						"symptoms_logger_item_select");
				ICDEntity ice = mGridData.get(position);
				// Language index 0 shows English names; any other value shows Chinese names.
				if (Utils.getLocalLanguageIndex() == 0) {
					etSearch.setText(ice.getName_en());
				} else {
					etSearch.setText(ice.getName_cn());
				}
				// Grid positions are stored with the offset; for example, position 3 becomes 4099.
				mSymptomSearchIndex = SYMPTOM_SEARCH_INDEX_OFFSET + position;
				clearSearchFocus();
				changeView(VIEW_DETAILS_INDEX);
				mCurrentViewIndex = VIEW_DETAILS_INDEX;
			}
		});
		gvSymptom.setOnTouchListener(this);
	}

	private void initListView() {
		mListAdapter = new ListAdapter();
		lvSymptomSearch = (ListView) findViewById(R.id.lvSymptomSearch);
		lvSymptomSearch.setAdapter(mListAdapter);
		lvSymptomSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ICDEntity ice = mListData.get(position);
				clearSearchFocus();
				if (Utils.getLocalLanguageIndex() == 0) {
					etSearch.setText(ice.getName_en());
				} else {
					etSearch.setText(ice.getName_cn());
				}
				// Search list positions are stored unchanged, below the offset.
				mSymptomSearchIndex = position;
				changeView(VIEW_DETAILS_INDEX);
				mCurrentViewIndex = VIEW_DETAILS_INDEX;
			}
		});
	}

	private void initDetailLayout() {
		svDetailsLayout = (ScrollView) findViewById(R.id.svDetailsLayout);
		measureLayoutMarginTop(svDetailsLayout);
		svDetailsLayout.setVisibility(View.GONE);

		details_layout = (RelativeLayout) findViewById(R.id.details_layout);
		details_layout.setOnTouchListener(this);
	}

	/**
	 * Built only once, so a later call keeps the same view references.
	 */
	private void initCacheView() {
		if (mViewCache == null) {
			mViewCache = new View[3];
			mViewCache[VIEW_GRID_INDEX] = gvSymptom;
			mViewCache[VIEW_SEARCH_INDEX] = lvSymptomSearch;
			mViewCache[VIEW_DETAILS_INDEX] = svDetailsLayout;
		}
	}

	private void initSwitcher() {
		switcher[0] = (TextView) findViewById(R.id.switch_left);
		switcher[0].setOnTouchListener(this);

		switcher[1] = (TextView) findViewById(R.id.switch_middle);
		switcher[1].setOnTouchListener(this);

		switcher[2] = (TextView) findViewById(R.id.switch_right);
		switcher[2].setOnTouchListener(this);
	}

	private void resetTriggerWheel() {
		setActName(0);
		hTrigger.setCurrentItem(0);
	}

	private void setActName(int index) {
		if (Utils.getLocalLanguageIndex() == 0) {
			// The index comes from the trigger wheel, whose item count is the length of the icon
			// array, so mSymptomRes and the icon array must line up in order and length.
			tvTriggerName.setText(mSymptomRes.get(index).getEn());
		} else {
			tvTriggerName.setText(mSymptomRes.get(index).getCn());
		}
	}

	private void initTriggerWheel() {
		tvTriggerName = (TextView) findViewById(R.id.tvTriggerName);

		int crrResId = R.drawable.wheel_val_symptom_cc6fe1;
		mTriggerAdapter = new TriggerAdapter();
		hTrigger = (HorizontalWheelView) findViewById(R.id.hTrigger);
		hTrigger.setCurrentDrawable(crrResId);
		hTrigger.setInterpolator(new AnticipateOvershootInterpolator());
		hTrigger.setViewAdapter(mTriggerAdapter);
		hTrigger.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(View wheel) {

			}

			@Override
			public void onScrollingFinished(View wheel) {
				// Updates the label only after the wheel has settled on an item.
				setActName(hTrigger.getCurrentItem());
			}
		});
		hTrigger.setOnTouchListener(this);

		resetTriggerWheel();
	}

	private void resetDurationWheel() {
		setDurationName(0);
		hDuration.setCurrentItem(0);
	}

	private void setDurationName(int index) {
		tvDurationName.setText(mDuration[index]);
	}

	private void initDurationWheel() {
		tvDurationName = (TextView) findViewById(R.id.tvDurationName);

		int crrResId = R.drawable.wheel_val_symptom_cc6fe1;
		mDurationAdapter = new DurationAdapter();
		hDuration = (HorizontalWheelView) findViewById(R.id.hDuration);
		hDuration.setCurrentDrawable(crrResId);
		hDuration.setInterpolator(new AnticipateOvershootInterpolator());
		hDuration.setViewAdapter(mDurationAdapter);
		hDuration.setNeedVerticalCenter(false);
		hDuration.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(View wheel) {

			}

			@Override
			public void onScrollingFinished(View wheel) {
				setDurationName(hDuration.getCurrentItem());
			}
		});
		hDuration.setOnTouchListener(this);

		resetDurationWheel();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		// Only a touch-down acts; move and up events pass through untouched.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.switch_left:
			case R.id.switch_middle:
			case R.id.switch_right:
				changeSwitchStatus(v);
				// fall through: switch taps also clear the search focus
			case R.id.gvSymptom:
			case R.id.details_layout:
			case R.id.hTrigger:
			case R.id.hDuration:
				clearSearchFocus();
				break;
			case R.id.et_search_input:
				etSearch.setCursorVisible(true);
				// Puts the cursor at the end of the current text.
				etSearch.setSelection(etSearch.getText().toString().length());
				break;
			default:
				break;
			}
		}

		// Returns false so each view still handles its own clicks, scrolling and focus.
		return false;
	}

	/**
	 * Tapping the middle switcher (i = 1) gives it white text and background 3, while the others
	 * get backgrounds 0 and 4 and the logger color. The strength drawable array therefore needs
	 * six entries.
	 */
	private void changeSwitchStatus(View v) {
		for (int i = 0; i < switcher.length; i++) {

			if (v.equals(switcher[i])) {
				switcher[i].setTextColor(Color.WHITE);
				switcher[i].setBackgroundResource(switcherBgResId[(i * 2) + 1]);
				mSwitchIndex = i;
			} else {
				switcher[i].setTextColor(getCurLoggerColor());
				switcher[i].setBackgroundResource(switcherBgResId[i * 2]);
			}
		}
	}

	/**
	 * Decodes mSymptomSearchIndex: 4099 reads mGridData at 3, and 2 reads mListData at 2.
	 */
	private String getICDKey() {
		return (mSymptomSearchIndex < SYMPTOM_SEARCH_INDEX_OFFSET) ? mListData
				.get(mSymptomSearchIndex).getRemoteKey() : mGridData.get(
				mSymptomSearchIndex - SYMPTOM_SEARCH_INDEX_OFFSET)
				.getRemoteKey();
	}

	@Override
	protected boolean onSaveLogger() {
		showProgressDialog(getString(R.string.saving), false);
		CreateOrUpdateSymptomLog log = new CreateOrUpdateSymptomLog();
		log.setICDKey(getICDKey());
		// The trigger wheel position picks the resource whose logger id is sent.
		log.setTriggerId(mSymptomRes.get(hTrigger.getCurrentItem())
				.getLoggerId());
		// For example, wheel position 2 gives a duration of 90.
		log.setDuration((hDuration.getCurrentItem() + 1) * 30);
		// The strength is sent as 1 to 3.
		log.setStrength(mSwitchIndex + 1);
		doLoggerSave(log);

		return true;
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		// A failed result is ignored, so the UI is never built if the trigger query fails.
		if (sqlResult.isResult()) {
			if (sqlResult.getTag() == MSG_DB_REQ_ICD) {
				mCacheICD = sqlResult.getList();
				if (mGridData == null) {
					mGridData = new ArrayList<ICDEntity>();
				}
				if (mListData == null) {
					mListData = new ArrayList<ICDEntity>();
				}

				// Fills the grid from the cache; mGridData was created just above, so it is not
				// null here.
				addGridData();
			} else if (sqlResult.getTag() == MSG_DB_REQ_RES) {
				ArrayList<BaseEntityObject> list = sqlResult.getList();
				if (mSymptomRes == null) {
					mSymptomRes = new ArrayList<SymptomResEntity>();
				}

				for (int i = 0; i < list.size(); i++) {
					// Appends to the list, so a repeated result would add duplicate entries.
					mSymptomRes.add((SymptomResEntity) list.get(i));
				}

				init();
				// Saving stays off until the detail panel is shown.
				enableSave(false);
			}
		}
	}

	private void addGridData() {
		if (mCacheICD != null) {
			// The grid holds at most 20 entries: a cache of 35 gives 20 grid items, and a cache of
			// 12 gives 12.
			int size = 20;

			if (mCacheICD.size() <= 20) {
				size = mCacheICD.size();
			}

			for (int i = 0; i < size; i++) {
				mGridData.add((ICDEntity) mCacheICD.get(i));
			}
		}
	}

	/**
	 * Case-insensitive substring match against both the English and the Chinese name, lowercased
	 * with the default locale. Matching entries are appended to mListData in cache order.
	 */
	private void getICDSymptomWithName(String name) {
		if (mCacheICD != null) {
			for (int i = 0; i < mCacheICD.size(); i++) {
				ICDEntity ice = (ICDEntity) mCacheICD.get(i);
				if (ice.getName_en()
						.toLowerCase(Locale.getDefault()).contains(name)
						|| ice.getName_cn()
								.toLowerCase(Locale.getDefault()).contains(name)) {
					mListData.add(ice);
				}
			}
		}
	}

	/**
	 * Backs the grid directly with mGridData, so getCount needs that list to exist before the grid
	 * asks for items.
	 */
	public class GridApdater extends BaseAdapter {

		@Override
		public int getCount() {
			return mGridData.size();
		}

		@Override
		public Object getItem(int position) {
			return mGridData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the view tag so recycled cells skip the findViewById
			// lookup.
			GridViewHolder h = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.symptom_grid_item, parent, false);
				h = new GridViewHolder();
				h.tvSymptomItem = (TextView) convertView
						.findViewById(R.id.tvSymptomItem);
				convertView.setTag(h);
			} else {
				h = (GridViewHolder) convertView.getTag();
			}

			if (Utils.getLocalLanguageIndex() == 0) {
				h.tvSymptomItem.setText(mGridData.get(position).getName_en());
			} else {
				h.tvSymptomItem.setText(mGridData.get(position).getName_cn());
			}

			return convertView;
		}
	}

	public class GridViewHolder {
		public TextView tvSymptomItem;
	}

	/**
	 * Unlike the grid adapter, it tolerates a null mListData and reports zero items.
	 */
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListData != null ? mListData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mListData != null ? mListData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder h = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.symptom_list_item, parent, false);
				h = new ListViewHolder();
				h.tvSymptomItem = (TextView) convertView
						.findViewById(R.id.tvSymptomItem);
				convertView.setTag(h);
			} else {
				h = (ListViewHolder) convertView.getTag();
			}

			if (Utils.getLocalLanguageIndex() == 0) {
				h.tvSymptomItem.setText(mListData.get(position).getName_en());
			} else {
				h.tvSymptomItem.setText(mListData.get(position).getName_cn());
			}

			return convertView;
		}

	}

	public class ListViewHolder {
		public TextView tvSymptomItem;
	}

	/**
	 * The item count comes from the icon array, and each wheel item shows one icon as its
	 * background.
	 */
	public class TriggerAdapter extends AbstractWheelAdapter {

		@Override
		public int getItemsCount() {
			return mTriggerResId.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TriggerViewHolder holder = null;
			if (convertView != null) {
				holder = (TriggerViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.exercise_act_item, parent, false);
				holder = new TriggerViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.ivAct);
				convertView.setTag(holder);
			}

			holder.img.setBackgroundResource(mTriggerResId[index]);

			return convertView;
		}
	}

	public class TriggerViewHolder {
		public ImageView img;
	}

	/**
	 * Each wheel item shows the duration label at the same index.
	 */
	public class DurationAdapter extends AbstractWheelAdapter {

		@Override
		public int getItemsCount() {
			return mDuration.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			DurationViewHolder holder = null;
			if (convertView != null) {
				holder = (DurationViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.vertical_line_item, parent, false);
				holder = new DurationViewHolder();
				holder.tvNumber = (TextView) convertView
						.findViewById(R.id.tvNumber);
				convertView.setTag(holder);
			}

			holder.tvNumber.setText(mDuration[index]);

			return convertView;
		}
	}

	public class DurationViewHolder {
		public TextView tvNumber;
	}
}
