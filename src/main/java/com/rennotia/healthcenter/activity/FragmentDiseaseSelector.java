/*
 * A disease picker fragment: it loads disease names from the local database, shows them in a
 * searchable list and hands the chosen disease back to the host activity. onCreate sends two
 * tagged queries, top-level entries (tag 1) and leaf entries (tag 2), and onDbResult stores each
 * result by its tag. fillSearchList builds the shown list from those stores, and SearchAdapter
 * renders it. A click either returns the entity at once or queries its children (tag 3). That
 * result then opens a sub-list fragment or returns the leaf. The click and the tag-3 result share
 * myPosition, oneLevelKey and mSearchList.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.disease.DiseaseSelector;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.MLog;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FragmentDiseaseSelector extends BaseCompatFragment implements DiseaseSelector {

	/**
	 * Argument key for the flag that, when false, makes onDbResult drop the entry whose key equals
	 * diseaseKey from both loaded lists.
	 */
	protected static final String VISIBLE = "disease";
	protected static final String IS_FROM_ADD_F = "isfromAddF";
	protected static final String SELECTED_DISEASES = "selectedDisease";

	/**
	 * Прочие
	 */
	private static final String OTHERS_KEY = "2c978ecf-6667-4208-8335-072dffaadfb4";

	/**
	 * Пересадка органов
	 */
	private static final String ORGAN_TRANSPLANTATION_KEY = "614b8ca7-208c-4c2d-be78-625e0311e0c7";
	private static final String KIDNEY_TRANSPLANTATION_KEY = "e125e0ad-91ce-4be5-86c6-4705b0f4dc7d";
	private static final String LIVER_TRANSPLANTATION_KEY = "542cb968-f806-46ee-9e9d-8ba5bdbf8da7";

	/**
	 * Общий уровень жизни
	 */
	private static final String GENERAL_WELLNESS_KEY = "aede749f-65d6-4006-8c3e-4fe26b143ec0";

	/**
	 * Each key from here to STROKE_KEY is matched in addUmengTracking to choose an analytics event
	 * id.
	 */
	private static final String HIGH_BLOOD_PRESSURE_KEY = "85b11600-9765-4d17-adac-7008cfa88269";
	private static final String HIGH_CHOLESTEROL_KEY = "991e1e26-a2c2-4e55-aecb-0cd17b6d06c3";
	private static final String HEART_DISEASE_KEY = "f3531153-0edd-497c-b780-358f5bfb8a15";
	private static final String ARTHRITIS_KEY = "811aa3fd-12fb-43cb-919d-f67737acb383";
	private static final String DIABETES_KEY = "1d109605-91e3-4a53-9922-81eddde0520e";
	private static final String HEART_FAILURE_KEY = "c20a5f2d-397d-4001-a604-550353e71b26";
	private static final String CHRONIC_KIDNEY_DISEASE_KEY = "24444606-3fe7-4860-91db-a69afc7604d5";
	private static final String DEPRESSION_KEY = "6db96b0d-b26b-4122-a1c8-e13e86a54f19";
	private static final String COPD_KEY = "06c23188-3dc9-4c73-93d8-7362859be4ba";
	private static final String ALZHEIMER_KEY = "ee2a14dd-a762-44e8-be52-305efcf3b6f4";
	private static final String IRREGULAR_HEART_BEAT_KEY = "6e8e2193-b830-43c1-af66-c778be36daae";
	private static final String CANCER_KEY = "7f8bf192-9e26-4702-9392-8c72557afa96";
	private static final String OSTEOPOROSIS_KEY = "52e7c9b8-c83e-4c64-b941-06b197ce6b30";
	private static final String ASTHMA_KEY = "1e98ce18-bec6-47f2-8332-a27fb022bc78";
	private static final String STROKE_KEY = "ba552979-019f-4412-b9bd-9dfbb733e809";
	/**
	 * Same value as GENERAL_WELLNESS_KEY; it is the only entry removed from loaded lists when the
	 * visible argument is false.
	 */
	private final String diseaseKey = "aede749f-65d6-4006-8c3e-4fe26b143ec0";

	private Intent intent;
	private EditText mEditSearch = null;
	private ImageView ivSearchCancel = null;
	private ListView lvSearch = null;
	private SearchAdapter mSearchAdapter = null;
	private ArrayList<BaseEntityObject> mDataList = null;
	private ArrayList<BaseEntityObject> mLeafNodeList = null;//叶子节点集合
	private ArrayList<CommonDiseaseNameEntity> mSearchList;
	private ArrayList<CommonDiseaseNameEntity> mOneLevelList = null;
	private Bundle mBundle = null;
	protected int category = 0;

	/**
	 * Position of the last clicked row; the tag-3 result reads mSearchList at this index, so the
	 * list must not change between the click and that result.
	 */
	private int myPosition;
	private View itemView;
	private String oneLevelKey;
	/**
	 * Counts re-queries of the top-level list after an empty result; retries stop once it reaches
	 * 5.
	 */
	private int queryCount = 0;
	private TextView tv_alldisease;
	private boolean visible = true, isfromAddF = false;
	/**
	 * Static so isSelectedDisease can be called without an instance; every onCreate overwrites it,
	 * so the most recently created fragment's keys apply.
	 */
	private static ArrayList<String> selectedDiseaseKeys;
	private boolean multiLevelEnabled = true;

	/**
	 * The keys written here must match those read in onCreate; an absent multiLevelEnabled is read
	 * back as true there.
	 */
	public static Bundle makeArguments(int category, boolean enabled, boolean isFromAddF, ArrayList<String> selectedDiseaseKeys, boolean multiLevelEnabled) {
		Bundle args = new Bundle();
		args.putInt("category", category);
		args.putBoolean(VISIBLE, enabled);
		args.putBoolean(IS_FROM_ADD_F, isFromAddF);
		args.putStringArrayList(SELECTED_DISEASES, selectedDiseaseKeys);
		args.putBoolean("multiLevelEnabled", multiLevelEnabled);
		return args;
	}

	public static FragmentDiseaseSelector makeFragment(int category, boolean enabled, boolean isFromAddF, ArrayList<String> selectedDiseaseKeys, boolean multileveEnabled) {
		FragmentDiseaseSelector diseaseActivity = new FragmentDiseaseSelector();
		diseaseActivity.setArguments(makeArguments(category, enabled, isFromAddF, selectedDiseaseKeys, multileveEnabled));
		return diseaseActivity;
	}

	/**
	 * Linear scan of the static key list; a null or empty list gives false. It is called with
	 * oneLevelKey only on the multi-level leaf path.
	 */
	public static boolean isSelectedDisease(String diseaseKey) {
		boolean result = false;
		if (selectedDiseaseKeys == null || selectedDiseaseKeys.size() == 0) {
			return result;
		}
		for (int i = 0; i < selectedDiseaseKeys.size(); i++) {
			if (diseaseKey.equals(selectedDiseaseKeys.get(i))) {
				return true;
			}
		}
		return result;
	}

	@Override
	public void onDiseaseSelected(Activity activity, Serializable serializable, String disease, String diseaseKey) {
		if (activity != null) {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("entity", serializable);
			mBundle.putString("disease", disease);
			mBundle.putString("diseaseKey", diseaseKey);
			mBundle.putInt("category", category);
			activity.setResult(100, intent.putExtras(mBundle));
			activity.finish();
			activity.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
		}
	}

	@Override
	public void onDiseaseGroupSelected(ArrayList<CommonDiseaseNameEntity> subDiseaseList) {
		baseCompatActivity.navigateToFragment(FragmentSubDiseaseSelector.makeFragment(category, subDiseaseList), null, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_disease;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		category = arguments.getInt("category", category);
		visible = arguments.getBoolean(VISIBLE, visible);
		multiLevelEnabled = arguments.getBoolean("multiLevelEnabled", true);
		selectedDiseaseKeys = arguments.getStringArrayList(SELECTED_DISEASES);
		isfromAddF = arguments.getBoolean(IS_FROM_ADD_F, false);
		super.onCreate(savedInstanceState);
		intent = activity.getIntent();
		mBundle = intent.getExtras();
		dbRequest(1, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().queryOneLevel());
		dbRequest(2, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().queryAllLeaf());
	}

	/**
	 * Three modes. An empty key shows the cached top-level list, or builds it from mDataList
	 * without duplicates and caches it. A non-empty key in multi-level mode searches the leaf
	 * list. Otherwise it filters the top-level list. Each name is split on "_": the first part is
	 * matched case-insensitively and the second (or the first again if there is none) exactly. For
	 * example, "Asthma_x" with key "ast" matches because "asthma" contains "ast".
	 */
	private void fillSearchList(String searchKey) {
		if (mSearchList == null) {
			mSearchList = new ArrayList<>();
		} else {
			mSearchList.clear();
		}
		if (TextUtils.isEmpty(searchKey)) {
			if (mOneLevelList != null && mOneLevelList.size() > 0) {
				mSearchList = mOneLevelList;
			} else if (mDataList != null) {
				for (BaseEntityObject object : mDataList) {
					if (object instanceof CommonDiseaseNameEntity) {
						if (!mSearchList.contains(object)) {
							mSearchList.add((CommonDiseaseNameEntity) object);
						}
					} else {
						// An item that is not a CommonDiseaseNameEntity ends the whole fill
						// without updating the adapter.
						return;
					}
				}
				mOneLevelList = mSearchList;
			}
		} else {
			if (multiLevelEnabled) {
				if (mLeafNodeList == null || mLeafNodeList.size() == 0) {
					// Leaves not loaded yet: it asks for them again and shows a loading toast,
					// then returns without filtering. The user must type again once tag 2 arrives.
					dbRequest(2, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().queryAllLeaf());
					showToast(R.string.toastDataLoading);
					mSearchAdapter.notifyDataSetChanged();
					return;
				}
				for (BaseEntityObject object : mLeafNodeList) {
					if (object instanceof CommonDiseaseNameEntity) {
						CommonDiseaseNameEntity oneLevelEntity = (CommonDiseaseNameEntity) object;
						String diseaseName = oneLevelEntity.getDiseaseNames();
						if (!TextUtils.isEmpty(diseaseName)) {
							String[] tempName = diseaseName.split("_");
							String enName = tempName[0];
							if (!TextUtils.isEmpty(enName)) {
								String cnName;
								if (tempName.length > 1) {
									cnName = tempName[1];
								} else {
									cnName = tempName[0];
								}
								if (!TextUtils.isEmpty(cnName) && (enName.toLowerCase().contains(searchKey.toLowerCase()) || cnName.contains(searchKey))) {
									if (!mSearchList.contains(oneLevelEntity)) {
										mSearchList.add(oneLevelEntity);
									}
								}
							}
						}
					} else {
						// Same early exit as the empty-key branch when a non-entity item turns up.
						return;
					}
				}
			} else {
				if (mOneLevelList != null && mOneLevelList.size() > 0) {
					mSearchList = mOneLevelList;
				} else if (mDataList != null) {
					for (int i = 0; i < mDataList.size(); i++) {
						BaseEntityObject object = mDataList.get(i);
						if (object instanceof CommonDiseaseNameEntity) {
							CommonDiseaseNameEntity entity = (CommonDiseaseNameEntity) object;
							if (!mSearchList.contains(entity)) {
								mSearchList.add(entity);
							}
						}
					}
					mOneLevelList = mSearchList;
				}
				// Matches collect into a new list, which then replaces mSearchList.
				ArrayList<CommonDiseaseNameEntity> tempList = new ArrayList<>();
				for (int i = 0; i < mSearchList.size(); i++) {
					BaseEntityObject entityObject = mSearchList.get(i);
					if (entityObject == null)
						continue;
					CommonDiseaseNameEntity entity = (CommonDiseaseNameEntity) entityObject;
					String diseaseName = entity.getDiseaseNames();
					if (!TextUtils.isEmpty(diseaseName)) {
						String[] tempName = diseaseName.split("_");
						String enName = tempName[0];
						if (!TextUtils.isEmpty(enName)) {
							String cnName;
							if (tempName.length > 1) {
								cnName = tempName[1];
							} else {
								cnName = tempName[0];
							}
							if (!TextUtils.isEmpty(cnName) && (enName.toLowerCase().contains(searchKey.toLowerCase()) || cnName.contains(searchKey))) {
								tempList.add(entity);
							}
						}
					}
				}
				mSearchList.clear();
				mSearchList = tempList;
			}
		}
		// A fill that runs before findViews only stores mSearchList; findViews then gives that
		// list to the new adapter.
		if (mSearchAdapter != null) {
			if (CollectionUtils.isEmpty(mSearchList)) {
				showToast(R.string.find_center_nodata);
			}
			mSearchAdapter.setList(mSearchList);
			mSearchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initTitlebar();
	}

	/**
	 * Category 1, 2 and 4 each have their own title, and any other value uses the generic one. The
	 * title is set again on each resume.
	 */
	private void initTitlebar() {
		if (category == 1) {
			setTitle(R.string.ot_cond);
		} else if (category == 2) {
			setTitle(R.string.past_cond);
		} else if (category == 4) {
			setTitle(R.string.family_history);
		} else {
			setTitle(R.string.select_disease);
		}
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		ivSearchCancel = (ImageView) view.findViewById(R.id.iv_search_cancel);
		ivSearchCancel.setVisibility(View.GONE);
		mEditSearch = (EditText) view.findViewById(R.id.et_search_input);
		tv_alldisease = (TextView) view.findViewById(R.id.tv_alldisease);
		if (isfromAddF) {
			tv_alldisease.setVisibility(View.VISIBLE);
		} else {
			tv_alldisease.setVisibility(View.GONE);
		}
		mSearchAdapter = new SearchAdapter();
		if (mSearchList == null) {
			mSearchList = new ArrayList<>();
		} else {
			mSearchAdapter.setList(mSearchList);
		}
		lvSearch = (ListView) view.findViewById(R.id.lvSearch);
		lvSearch.setAdapter(mSearchAdapter);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		ivSearchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// setText also fires the TextWatcher below, which refills with an empty key, so
				// the explicit fill that follows repeats the same empty-key fill.
				mEditSearch.setText("");
				ivSearchCancel.setVisibility(View.GONE);
				fillSearchList(null);
			}
		});

		mEditSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit toggles the cancel icon and refills the list from the full current
				// text.
				if (TextUtils.isEmpty(editable)) {
					ivSearchCancel.setVisibility(View.GONE);
				} else {
					ivSearchCancel.setVisibility(View.VISIBLE);
				}
				String key = editable.toString();
				fillSearchList(key);
			}
		});
		tv_alldisease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				onDiseaseSelected(activity, null, getResources().getString(R.string.alldisease), null);
			}
		});
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With multi-level off, the row is tracked and returned at once, and there is no
				// duplicate check. With it on, the choice waits for the tag-3 child query.
				CommonDiseaseNameEntity entity = (CommonDiseaseNameEntity) parent.getItemAtPosition(position);
				myPosition = position;
				itemView = view;
				oneLevelKey = entity.getKey();
				if (!multiLevelEnabled){
					addUmengTracking(oneLevelKey);
					// The split uses limit -1 so trailing empty parts are kept. For example, "A_"
					// gives ["A", ""], so the language index always finds a slot when both names
					// are present.
					onDiseaseSelected(activity, entity, entity.getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()], oneLevelKey);
				}else {
					MLog.e("LEVEL KEY", "Key: " + oneLevelKey);
					dbRequest(3, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().querySub(oneLevelKey));
				}
			}
		});
		lvSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				// Moving focus to the list and hiding the keyboard on any touch. Returning false
				// lets the list still handle its own scrolling and clicks.
				lvSearch.requestFocus();
				mEditSearch.clearFocus();// 要用两个控件同时操作
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
				return false;
			}
		});

	}

	/**
	 * Sends one analytics event per known top-level key. Keys not listed send nothing, and the
	 * empty check keeps a null key out of the string switch.
	 */
	private void addUmengTracking(String oneLevelKey){
		if (!TextUtils.isEmpty(oneLevelKey))
		switch (oneLevelKey) {
		case GENERAL_WELLNESS_KEY:
			MobclickAgent.onEvent(activity, "100141");
			break;
		case HIGH_BLOOD_PRESSURE_KEY:
			MobclickAgent.onEvent(activity, "100060");
			break;
		case HIGH_CHOLESTEROL_KEY:
			MobclickAgent.onEvent(activity, "100061");
			break;
		case HEART_DISEASE_KEY:
			MobclickAgent.onEvent(activity, "100062");
			break;
		case ARTHRITIS_KEY:
			MobclickAgent.onEvent(activity, "100063");
			break;
		case DIABETES_KEY:
			MobclickAgent.onEvent(activity, "100064");
			break;
		case HEART_FAILURE_KEY:
			MobclickAgent.onEvent(activity, "100065");
			break;
		case CHRONIC_KIDNEY_DISEASE_KEY:
			MobclickAgent.onEvent(activity, "100066");
			break;
		case DEPRESSION_KEY:
			MobclickAgent.onEvent(activity, "100067");
			break;
		case COPD_KEY:
			MobclickAgent.onEvent(activity, "100068");
			break;
		case ALZHEIMER_KEY:
			MobclickAgent.onEvent(activity, "100069");
			break;
		case IRREGULAR_HEART_BEAT_KEY:
			MobclickAgent.onEvent(activity, "100070");
			break;
		case CANCER_KEY:
			MobclickAgent.onEvent(activity, "100071");
			break;
		case OSTEOPOROSIS_KEY:
			MobclickAgent.onEvent(activity, "100072");
			break;
		case ASTHMA_KEY:
			MobclickAgent.onEvent(activity, "100073");
			break;
		case STROKE_KEY:
			MobclickAgent.onEvent(activity, "100074");
			break;
		case OTHERS_KEY:
			MobclickAgent.onEvent(activity, "100143");
			break;
		case ORGAN_TRANSPLANTATION_KEY:
			MobclickAgent.onEvent(activity, "100075");
			break;
		}
	}
	
	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()) {
			int tag = sqlResult.getTag();
			if (tag == 1) {
				mDataList = sqlResult.getList();
				if (!visible) {
					Iterator<BaseEntityObject> iterator=mDataList.iterator();
					while (iterator.hasNext()) {
						BaseEntityObject item = iterator.next();
						if (diseaseKey.equals(((CommonDiseaseNameEntity)item).getKey())) {
							// The loop breaks right after the removal so the iterator is not
							// advanced over the changed list, and only the first matching entry is
							// removed.
							mDataList.remove(item);
							break;
						}
					}
				}

				if (mDataList == null || mDataList.size() <= 0) {
					// An empty top-level result retries after 1.5 s. Starting from a count of 0,
					// five re-queries are sent, and a sixth empty result sends the failure message
					// instead.
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (queryCount < 5) {
								dbRequest(1, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().queryOneLevel());
								queryCount++;
							} else {
								// The toast goes through mHandler so it is not shown from this
								// worker thread.
								mHandler.sendEmptyMessage(0x111);
							}
						}
					}.start();
				} else {
					// Sorted with the DAO comparator, then shown through an empty-key fill.
					Collections.sort(mDataList, new CommonDiseaseNameDao.Comparents());
					fillSearchList(null);
				}
			} else if (tag == 2) {
				mLeafNodeList = sqlResult.getList();
				if (!visible) {
					Iterator<BaseEntityObject> iterator=mLeafNodeList.iterator();
					while (iterator.hasNext()) {
						BaseEntityObject item = iterator.next();
						if (diseaseKey.equals(((CommonDiseaseNameEntity)item).getKey())) {
							mLeafNodeList.remove(item);
							break;
						}
					}
				}
				if (mLeafNodeList != null && mLeafNodeList.size() > 0) {
					new Thread() {
						@Override
						public void run() {
							Collections.sort(mLeafNodeList, new CommonDiseaseNameDao.Comparents());
						}
					}.start();
				}
			} else if (tag == 3) {
				List<BaseEntityObject> list = sqlResult.getList();
				// Children present: the row is a group and opens a sub-list. No children: the row
				// is a leaf. It is rejected with a toast if already selected, otherwise returned.
				if (multiLevelEnabled && !CollectionUtils.isEmpty(list)) {
					ArrayList<CommonDiseaseNameEntity> subDiseaseList = new ArrayList<CommonDiseaseNameEntity>();
					for (BaseEntityObject object : list) {
						subDiseaseList.add((CommonDiseaseNameEntity) object);
					}
					onDiseaseGroupSelected(subDiseaseList);
				} else {
					if (isSelectedDisease(oneLevelKey)) {
						showToast(R.string.disease_is_selected);
						return;
					}
					if (mBundle == null) {
						mBundle = new Bundle();
					}
					// Reads the clicked item by position from the current search list rather than
					// from the click itself.
					CommonDiseaseNameEntity item = mSearchList.get(myPosition);
					onDiseaseSelected(activity, item, item.getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()], oneLevelKey);
				}
			}
		}
	}

	/**
	 * Plain list adapter over the current search list; one row per entity shows the name for the
	 * current language.
	 */
	public class SearchAdapter extends BaseAdapter {
		private ArrayList<CommonDiseaseNameEntity> mList;

		/**
		 * Keeps the given list itself, not a copy, so later changes to that list show after
		 * notifyDataSetChanged.
		 */
		public void setList(ArrayList<CommonDiseaseNameEntity> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// No list yet counts as zero rows.
			int count = 0;
			if (mList != null) {
				count = mList.size();
			}
			return count;
		}

		@Override
		public CommonDiseaseNameEntity getItem(int position) {
			Object obj = null;
			if (mList != null) {
				obj = mList.get(position);
			}

			return (CommonDiseaseNameEntity) obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row's holder stored in the view tag. The arrow marks entries that have
		 * children, but only in multi-level mode.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchListViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_disease, parent, false);
				holder = new SearchListViewHolder();
				holder.tv_disease = (TextView) convertView.findViewById(R.id.tv_disease);

				convertView.setTag(holder);
			} else {
				holder = (SearchListViewHolder) convertView.getTag();
			}
			CommonDiseaseNameEntity commonDiseaseNameEntity = getItem(position);
			holder.tv_disease.setText(commonDiseaseNameEntity.getDiseaseNames().split("_", -1)[Utils.getLocalLanguageIndex()]);
			if (multiLevelEnabled && commonDiseaseNameEntity.getCount() > 0) {
				holder.tv_disease.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_medium, 0);
			} else {
				holder.tv_disease.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			return convertView;
		}
	}

	public class SearchListViewHolder {
		public TextView tv_disease;
	}

	/**
	 * Any message shows the data-loading failure toast. The tag-1 retry sends one after its
	 * retries run out.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showToast(R.string.login_exception_toast_102);
		}
	};

}
