/*
 * Lets the user find a drug by name and open its editable detail page. onCreate builds the views,
 * loads a bundled drug list from resource arrays and starts an asynchronous query through
 * dbRequest. onDbResult sorts the rows on a worker thread and posts to mHandler, which fills the
 * list and makes the search box focusable. Each text change refills mSearchList, the same list
 * object the adapter displays, so list positions map straight to entries. The detail screen's
 * result code decides whether this screen closes with 1000.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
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

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.DrugProductDao;
import com.rennotia.healthcenter.db.entity.DrugProductEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drug search screen. Tapping a row, or pressing next with typed text, opens the drug detail.
 * Any nonzero result from that screen closes this one with result 1000.
 */
public class AddDrugActivity extends BaseCommonActivity {

	private EditText mEditSearch = null;
	private ImageView ivSearchCancel = null;
	private ListView lvSearch = null;
	private SearchAdapter mSearchAdapter = null;

	/**
	 * Query result rows, each cast to DrugProductEntity when read; null until the first successful
	 * query result arrives.
	 */
	private ArrayList<BaseEntityObject> mDataList = null;
	/**
	 * Rows currently shown, in adapter order, so a clicked position indexes this list directly.
	 */
	private ArrayList<DrugProductEntity> mSearchList = null;
	/**
	 * Drugs built from resource arrays and sorted with the same comparator as the query results.
	 */
	private ArrayList<DrugProductEntity> mLocalDrugList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_drug);


		init();

		IBaseSql sql = new DrugProductDao();
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
	}

	/**
	 * Reuses one list instance rather than replacing it, because the adapter keeps a reference to
	 * it. A null or empty key keeps every candidate. Otherwise String.contains is case-sensitive:
	 * key "met" matches "metformin" but not "Metformin".
	 */
	private void fillSearchList(String key) {
		if (mSearchList == null)
			mSearchList = new ArrayList<DrugProductEntity>();
		else
			mSearchList.clear();
		
		if (TextUtils.isEmpty(key)) {
			// Without a search key the tangban build lists the bundled drugs, others list all queried drugs
			if (HCApplication.getInstance().getAppPackageName().equalsIgnoreCase("com.rennotia.tangban")) {
				for (int i = 0; i < mLocalDrugList.size(); i++) {
					mSearchList.add(mLocalDrugList.get(i));
				}
			}else {
				for (int i = 0; i < mDataList.size(); ++i) {
					mSearchList.add((DrugProductEntity) mDataList.get(i));
				}
			}

		}
		else {
			for (int i = 0; i < mDataList.size(); ++i) {
				DrugProductEntity entity = (DrugProductEntity) mDataList.get(i);

				if (entity.getNameEn().contains(key) || entity.getNameCn().contains(key)) {
					mSearchList.add(entity);
				}
			}
		}

		// The adapter must be notified after every refill so the ListView reads the new size and
		// rows.
		if (mSearchAdapter != null) {
			mSearchAdapter.setList(mSearchList);
			mSearchAdapter.notifyDataSetChanged();
		}
	}

	private void init() {
		initTitlebar();
		initLocalDrug();
		initSearchEdit();
		initSearchList();
	}
	
	/**
	 * Reads the three arrays in parallel by index, with the pid array's length driving the loop,
	 * so each name array must be at least that long.
	 */
	private void initLocalDrug() {
		mLocalDrugList = new ArrayList<DrugProductEntity>();
		Resources res = getResources();
		int [] localDrugPID = res.getIntArray(R.array.local_drug_pid);
		String [] localDrugCN = res.getStringArray(R.array.local_drug_cn);
		String [] localDrugEN = res.getStringArray(R.array.local_drug_en);
		
		for (int i = 0; i < localDrugPID.length; i++) {
			DrugProductEntity entity = new DrugProductEntity();
			entity.setPid(localDrugPID[i]);
			entity.setNameCn(localDrugCN[i]);
			entity.setNameEn(localDrugEN[i]);
			mLocalDrugList.add(entity);
		}
		
		if (mLocalDrugList != null && mLocalDrugList.size() > 0) {
			Collections.sort(mLocalDrugList, new DrugProductDao.Comparents());
		}
	}

	private void initTitlebar() {
		setTitle(R.string.add_drug);
		setLeftMenuButton(R.drawable.imageview_cancel);
		setRightMenuButton(R.drawable.textview_next, true);
	}

	private void initSearchEdit() {
		ivSearchCancel = (ImageView) findViewById(R.id.ivSearchCancel);
		mEditSearch = (EditText) findViewById(R.id.etSearch);

		// The cancel icon starts hidden and is shown only while the box holds text.
		ivSearchCancel.setVisibility(View.GONE);
		ivSearchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

				if (s.toString().equals("")) {
					ivSearchCancel.setVisibility(View.GONE);
				} else {
					ivSearchCancel.setVisibility(View.VISIBLE);
				}

				// Refilters on every edit, scanning the whole query result each time.
				fillSearchList(s.toString());
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initSearchList() {
		mSearchList = new ArrayList<DrugProductEntity>();
		// Until fillSearchList calls setList, the adapter's list is null and it reports zero rows.
		mSearchAdapter = new SearchAdapter();

		lvSearch = (ListView) findViewById(R.id.lvSearch);
		lvSearch.setAdapter(mSearchAdapter);
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked position, valid in mSearchList because the adapter shows
				// that very list.
				String drug[] = new String[2];
				drug[0] = mSearchList.get(arg2).getNameEn();
				drug[1] = mSearchList.get(arg2).getNameCn();
				int drugId = mSearchList.get(arg2).getPid();

				gotoDrugDetailActivity(drugId, drug);
			}
		});
		// Touching the list moves focus off the search box and hides the keyboard. Returning false
		// lets the same touch still scroll the list and fire item clicks.
		lvSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lvSearch.requestFocus();
				mEditSearch.clearFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);

				return false;
			}
		});
	}

	@Override
	protected void leftMenuClick() {
		finishToBack(false);
	}

	@Override
	protected void rightMenuClick() {
		String search = mEditSearch.getText().toString();
		if (search.equals(""))
			showToast(R.string.drug_no_medication);
		else {
			// Free text fills both the English and the Chinese name, and pid 0 is passed instead
			// of a catalog id.
			String drug[] = {search, search};
			gotoDrugDetailActivity(0, drug);
		}
	}
	
	/**
	 * Passes "from" 0, the pid and a two-element name array in English-then-Chinese order, then
	 * waits for a result under request code 0.
	 */
	private void gotoDrugDetailActivity(int drugId, String[] drug) {
		Bundle bundle = new Bundle();
		bundle.putInt("from", 0);
		bundle.putInt("drugId", drugId);
		bundle.putStringArray("drugName", drug);
		Intent it = DetailNoCollapsingActivity.makeIntent(AddDrugActivity.this, FragmentEditableDrugDetail.class.getName(), bundle);

		startActivityForResult(it, 0);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
	}
	
	/**
	 * The flag selects result 1000 or 0 before the activity finishes.
	 */
	private void finishToBack(boolean flag) {
		if (flag)
			setResult(1000, null);
		else
			setResult(0, null);
		this.finish();
		this.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Android's RESULT_OK is -1 and counts as nonzero, so it closes this screen.
		// RESULT_CANCELED is 0, so backing out of the detail keeps this screen open. The request
		// code is ignored.
		if (resultCode != 0)
			finishToBack(true);
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		// A failed query leaves mDataList as it was.
		if (sqlResult.isResult()) {
			mDataList = sqlResult.getList();
			// Sort off the UI thread, then signal the handler to refresh the list
			new Thread () {
				public void run () {
					if (mDataList != null && mDataList.size() > 0) {
						Collections.sort(mDataList, new DrugProductDao.Comparents());
						mHandler.sendEmptyMessage(273);
					}
				};
			}.start();
		}
	}
	
	/**
	 * Created on the main thread with the default looper, so handleMessage runs there and can
	 * touch views. It is skipped once the activity is finishing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 273 && !isFinishing()) {
				fillSearchList(null);
				// Focus on the search box is enabled only after the data is in place.
				mEditSearch.setFocusable(true);
				mEditSearch.setFocusableInTouchMode(true);
			}
		}
	};

	public class SearchListViewHolder {

		public TextView tvSearchItem;
	}

	public class SearchAdapter extends BaseAdapter {

		private ArrayList<DrugProductEntity> adapterList = null;

		public void setList(ArrayList<DrugProductEntity> data) {
			this.adapterList = data;
		}

		@Override
		public int getCount() {
			return adapterList == null ? 0 : adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList != null ? adapterList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SearchListViewHolder holder;
			// A recycled row reuses the holder stored in its tag instead of calling findViewById
			// again.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddDrugActivity.this.getApplicationContext()).inflate(R.layout.drug_list_item, parent, false);
				holder = new SearchListViewHolder();
				holder.tvSearchItem = (TextView) convertView.findViewById(R.id.tvSearchItem);
				convertView.setTag(holder);
			} else {
				holder = (SearchListViewHolder) convertView.getTag();
			}

			// Language index 0 shows the English name
			if (Utils.getLocalLanguageIndex() == 0)
				holder.tvSearchItem.setText(adapterList.get(position).getNameEn());
			else
				holder.tvSearchItem.setText(adapterList.get(position).getNameCn());

			return convertView;
		}
	}


}
