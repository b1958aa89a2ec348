/*
 * Lets the user pick one surgery from a database list, narrowed by a search box. onCreate reads
 * the keys that are already selected and starts the SurgeryDao query. onDbResult stores the rows
 * and only then wires the search box and list through init. Each text change rebuilds mSearchList
 * and points the adapter at it. Tapping a row whose key is not already selected returns its
 * localized name and key with result code 100 on the host intent and presses back; a key that is
 * already selected shows a toast.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.SurgeryDao;
import com.rennotia.healthcenter.db.entity.SurgeryEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class FragmentSurgeryHistory extends BaseCompatFragment {

	public static final String SURGERY_NAME = "SurgeryName";
	public static final String SURGERY_KEY = "SurgeryKey";
	/**
	 * Argument key for the surgery keys the caller already holds; makeArguments must have set it,
	 * since onCreate reads it unconditionally.
	 */
	public static final String SELECTED_SURGERY_KEYS = "selectedSurgeryKeys";
	private EditText mEditSearch = null;
	private ImageView ivSearchCancel = null;
	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * mList holds every loaded row, and mSearchList is the filtered subset shown; click positions
	 * index mSearchList.
	 */
	private ArrayList<BaseEntityObject> mList = new ArrayList<>();
	private ArrayList<BaseEntityObject> mSearchList = new ArrayList<>();
	private ArrayList<String> mSelectedSurgeryKeys =
			new ArrayList<>();

	public static Bundle makeArguments(
			ArrayList<String> selectedSurgeryKeys) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(SELECTED_SURGERY_KEYS, selectedSurgeryKeys);
		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_surgery_history;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		mSelectedSurgeryKeys = args.getStringArrayList(SELECTED_SURGERY_KEYS);

		super.onCreate(savedInstanceState);

		SurgeryDao sql = new SurgeryDao();
		// The query is tagged 1, but onDbResult accepts any successful result regardless of tag.
		dbRequest(1, sql.getClass(), DBOpType.QUERY, sql.query());
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.surgery_history);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
	}

	/**
	 * Runs from onDbResult, so the views and listeners are set up only once data has arrived.
	 */
	private void init() {
		initSearchEdit();
		initSearchList();
	}

	private void initSearchEdit() {

		ivSearchCancel = (ImageView) rootView.findViewById(R.id.iv_search_cancel);
		mEditSearch = (EditText)rootView.findViewById(R.id.et_search_input);
		mEditSearch.setHint(R.string.hint_input_surgery_name);
		ivSearchCancel.setVisibility(View.GONE);

		ivSearchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				NBSEventTrace.onClickEvent(view);

				// setText("") also fires afterTextChanged, which hides the icon and refills the
				// list too.
				mEditSearch.setText("");
				ivSearchCancel.setVisibility(View.GONE);
				fillSearchList(null);
			}
		});

		mEditSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					ivSearchCancel.setVisibility(View.GONE);
				} else {
					ivSearchCancel.setVisibility(View.VISIBLE);
				}
				// The list is refiltered on every edit of the search text.
				fillSearchList(s.toString());
			}
		});
	}

	private void initSearchList() {
		mListView = (ListView) rootView.findViewById(R.id.unitslist);
		adapter = new MyAdapter();
		adapter.setList(mList);
		mListView.setAdapter(adapter);
		fillSearchList(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final SurgeryEntity surgeryEntity = (SurgeryEntity) mSearchList
						.get(position);
				if (isSurgerySelected(surgeryEntity.getKey())) {
					showToast(R.string.surgery_is_selected);
				} else {
					Bundle bundle = new Bundle();
					// Language index 1 selects the Chinese name and any other index selects the
					// English one, matching what getView displays.
					if (Utils.getLocalLanguageIndex() == 1) {
						bundle.putString(SURGERY_NAME,
								surgeryEntity.getNameCN());
					} else {
						bundle.putString(SURGERY_NAME,
								surgeryEntity.getNameEN());
					}
					bundle.putString(SURGERY_KEY, surgeryEntity.getKey());
					// The extras go on the host's own intent with result code 100, and
					// onBackPressed then closes the picker.
					activity.setResult(100, activity.getIntent().putExtras(bundle));
					activity.onBackPressed();
				}
			}
		});
	}

	private boolean isSurgerySelected(String key) {
		return mSelectedSurgeryKeys.contains(key);
	}

	/**
	 * A null or empty key shows every row. Otherwise the English name matches case-insensitively
	 * and the Chinese name as a plain substring, so "App" matches "Appendectomy" through its
	 * lowercase form.
	 */
	private void fillSearchList(String key) {
        if (mSearchList == null) {
            mSearchList = new ArrayList<>();
        } else {
            mSearchList.clear();
        }
        if (TextUtils.isEmpty(key)) {
            mSearchList.addAll(mList);
        } else {

            for (int i = 0; i < mList.size(); i++) {
                final SurgeryEntity entity = (SurgeryEntity) mList.get(i);
                if (entity.getNameEN().toLowerCase().contains(key.toLowerCase())
                        || entity.getNameCN().contains(key)) {
                    mSearchList.add(entity);
                }
            }
        }
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        // Rebinding the adapter to mSearchList keeps the displayed positions aligned with the list
        // used in onItemClick.
        adapter.setList(mSearchList);
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()) {
			mList.clear();
			// mList now refers to the result's own list rather than being filled in place.
			mList = sqlResult.getList();
			init();
		}
	}

	/**
	 * Shows whatever list setList last passed in, keeping a reference to it rather than a copy.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<BaseEntityObject> list = new ArrayList<>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_text, parent, false);
				holder.text = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final SurgeryEntity surgeryEntity = (SurgeryEntity) list.get(position);
			// Same language rule as the click handler, so the returned name is the one the user
			// saw.
			if (Utils.getLocalLanguageIndex() == 1) {
				holder.text.setText(surgeryEntity.getNameCN());
			} else {
				holder.text.setText(surgeryEntity.getNameEN());
			}
			return convertView;
		}

		public void setList(ArrayList<BaseEntityObject> list) {
			this.list = list;
		}
	}

	class ViewHolder {
		private TextView text;
	}
}
