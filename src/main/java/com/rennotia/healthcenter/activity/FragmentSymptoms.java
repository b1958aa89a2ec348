/*
 * Lists the ICD symptom rows returned by a database query, pre-ticks those whose mark id appears
 * in the string array passed in the arguments, and hands the ticked rows back to the calling
 * activity on save. onCreate reads that array and starts the query. onDbResult sorts the rows,
 * builds a boolean flag array parallel to them and attaches the adapter. The click listener, the
 * adapter and the save handler all read or write that flag array by list position, so its indices
 * must stay aligned with mDataList.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.ICDDao;
import com.rennotia.healthcenter.db.entity.ICDEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentSymptoms extends BaseCompatFragment {

	public static final String DATA = "data";
	private static final String HIGHLITE = "highlite";
	/**
	 * Mark ids to show as already ticked; null when the fragment has no arguments, which leaves
	 * every row unticked.
	 */
	private String[] hiliteList = null;
	/**
	 * Same length and order as mDataList once onDbResult has run; null before that.
	 */
	private boolean[] mHiliteIndex = null;
	private ListView mListView = null;
	private ArrayList<BaseEntityObject> mDataList = null;
	private MenuItem menu_save;

	/**
	 * The array is stored under HIGHLITE and read back with getStringArray in onCreate.
	 */
	public static Bundle makeArguments(String[] highlite) {
		Bundle args = new Bundle();
		args.putSerializable(HIGHLITE, highlite);
		return args;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_symptom_and_allergy;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		hiliteList = null != args ? args.getStringArray(HIGHLITE) : null;

		super.onCreate(savedInstanceState);

		// Query request 0 is answered through onDbResult, which fills the list and the flags.
		initDB();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without this the save item is never inflated, so there is no way to return a selection.
		setHasOptionsMenu(true);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = false;

		switch (item.getItemId()) {
		case R.id.save:
			if (null == mHiliteIndex) {
				// The query has not returned yet, so there is nothing to save.
				ret = true;
				break;
			}
			ArrayList<BaseEntityObject> list = new ArrayList<BaseEntityObject>();
			// Flags {true, false, true} over three rows give a list holding rows 0 and 2, in the
			// sorted order the user saw.
			for (int i = 0; i < mHiliteIndex.length; i++) {
				if (mHiliteIndex[i]) {
					list.add(mDataList.get(i));
				}
			}

			Bundle mBundle = new Bundle();
			mBundle.putSerializable(DATA, list);

			// The caller reads the chosen rows from the DATA extra of the result, with result code
			// 101.
			activity.setResult(101,
					activity.getIntent().putExtras(mBundle));
			activity.onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		if (null != menu) {
			// Clearing first leaves the save item as the only entry from this fragment.
			menu.clear();
		}

		inflater.inflate(R.menu.em_common_save, menu);

		menu_save = null != menu ? menu.findItem(R.id.save) : null;
		if (null != menu_save) {
			menu_save.setVisible(true);
		}

		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();

		setTitle(R.string.com_compliants);
	}

	@Override
	protected void findViews(View rootView) {

		super.findViews(rootView);

		mListView = (ListView) rootView.findViewById(R.id.list);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {

				// The clicked row's checkbox is repainted here directly; getView repaints the
				// others from the same flags when rows are rebound.
				mHiliteIndex[postion] = !mHiliteIndex[postion];

				ViewHolder holder = (ViewHolder) view.getTag();

				if (mHiliteIndex[postion]) {
					holder.ivCheckbox
							.setBackgroundResource(R.drawable.checkbox_hilite);
				} else {
					holder.ivCheckbox
							.setBackgroundResource(R.drawable.checkbox_normal);
				}
			}
		});
	}

	private void initDB() {
		IBaseSql sql = new ICDDao();
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {

		mDataList = sqlResult.getList();

		if(mDataList != null && mDataList.size() > 0){
			// Sorting before the flags are built keeps each flag index matched to the displayed
			// row.
			Collections.sort(mDataList, new ICDDao.Comparents());
		}
		
		// One flag per row, ticked for the symptoms already chosen, whether or not the row is shown.
		mHiliteIndex = new boolean[null == mDataList ? 0 : mDataList.size()];
		// The adapter is made before the loop because isCheck is one of its methods.
		CBAdapter adapter = new CBAdapter();
		for (int i = 0; i < mHiliteIndex.length; i++) {
			mHiliteIndex[i] = adapter.isCheck(((ICDEntity) mDataList.get(i)).getMarkId());
		}
		mListView.setAdapter(adapter);
	}

	public class CBAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return null == mDataList ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A recycled row reuses the holder stored in its tag, so findViewById runs once per
			// inflated view.
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.listview_checkbox_item, parent, false);

				holder = new ViewHolder();
				holder.ivCheckbox = (ImageView) convertView
						.findViewById(R.id.ivCheckbox);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Index 0 holds the English name and 1 the Chinese one; getLocalLanguageIndex picks
			// which is shown.
			String[] name = new String[2];
			ICDEntity entity = (ICDEntity) mDataList.get(position);

			boolean bCheck = mHiliteIndex[position];

			name[0] = entity.getName_en();
			name[1] = entity.getName_cn();

			if (bCheck) {
				holder.ivCheckbox.setBackgroundResource(R.drawable.checkbox_hilite);
			} else {
				holder.ivCheckbox.setBackgroundResource(R.drawable.checkbox_normal);
			}

			holder.tvName.setText(name[Utils.getLocalLanguageIndex()]);

			return convertView;
		}
		
		/**
		 * Linear scan with exact string equality; returns false when hiliteList is null or empty.
		 */
		private boolean isCheck(String key) {
			
			boolean ret = false;
			
			if(null != hiliteList && hiliteList.length > 0) {
				for(int i = 0; i < hiliteList.length; i++) {
					if(key.equals(hiliteList[i])) {
						return true;
					}
				}
			}
			
			return ret;
		}
	}

	public class ViewHolder {
		public ImageView ivCheckbox;
		public TextView tvName;
	}
}
