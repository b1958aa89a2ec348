/*
 * Shows infectious diseases, read from a local database table, in a list grouped under pinned
 * category headers, and returns the one the user taps to the calling activity. The query starts in
 * onCreate. onDbResult then has initDao flatten the rows into mListData, with a header item before
 * each category run, and customSort orders the names within each run. ListViewAdapter renders
 * mListData directly, so list positions and mListData indexes match. The click handler maps a row
 * back to its database entity through Item.index and finishes with the result.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.InfectiousDiseasesDao;
import com.rennotia.healthcenter.db.entity.InfectiousDiseasesEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.ui.PinnedSectionListView;
import com.rennotia.healthcenter.util.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FragmentInfection extends BaseCompatFragment {
	/**
	 * Argument keys, used both to open this fragment and in the extras of the result it returns.
	 */
	public static final String DISEASE = "disease";
	public static final String CATEGORY = "category";
	public static final String INDEX = "index";
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_infection;
	}

	public static Bundle makeArguments(String disease, int category, int index){
		Bundle bundle = new Bundle();
		bundle.putString(DISEASE,disease);
		bundle.putInt(CATEGORY, category);
		bundle.putInt(INDEX, index);
		return bundle;
	}
	
	 
	
	private PinnedSectionListView mListView = null;
	private ArrayList<BaseEntityObject> mList = null;
	/**
	 * Headers and disease rows flattened into display order. It is only ever appended to, never
	 * cleared.
	 */
	private ArrayList<Item> mListData = new ArrayList<Item>();
	private ListViewAdapter mAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IBaseSql sql = new InfectiousDiseasesDao();
		// The query runs asynchronously, and its rows arrive in onDbResult.
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		setTitle(R.string.infections);
	}
	
	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()){
			mList = sqlResult.getList();
			initDao();
			// The adapter exists only after setListeners, so a result that arrives earlier is just
			// stored and shown once the adapter is attached.
			if (mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Backing out reports RESULT_CANCELED, so the caller can tell this apart from a selection
		// (result code 100).
		activity.setResult(Activity.RESULT_CANCELED);
		return super.onBackPressed();
	}
	
	private void initDao() {
		String sortname = null;
		for (int i = 0; i < mList.size(); i++){
			InfectiousDiseasesEntity entity = (InfectiousDiseasesEntity)mList.get(i);
			Item item = new Item();
			// A new header starts whenever the entity's category matches the current header name
			// in neither language, so consecutive rows of one category share a header.
			if(sortname == null || !(sortname.equals(entity.getSortname_cn()) || sortname.equals(entity.getSortname_en()))){
				item.type = 0;
				item.index = -1;
				if(Utils.getLocalLanguageIndex() == 0){
					item.infect = sortname = entity.getSortname_en();
				}else{
					item.infect = sortname = entity.getSortname_cn();
				}
				// 插入分类标题后重新处理当前条目
				i--;
			}else{
				item.type = 1;
				// Index into mList rather than mListData, and it stays correct after customSort
				// reorders the rows.
				item.index = i;
				if(Utils.getLocalLanguageIndex() == 0){
					item.infect = entity.getName_en();
				}else{
					item.infect = entity.getName_cn();
				}
			}
			mListData.add(item);
		}
		customSort();
	}
	
	private void customSort() {
		// Positions of every header item in mListData.
		ArrayList<Integer> classPotion = new ArrayList<Integer>();
		for (int i = 0; i < mListData.size(); i++){
			if(mListData.get(i).type == 0){
				classPotion.add(i);
			}
		}
		List<Item> subItem = new ArrayList<Item>();
		for (int i = 0; i < classPotion.size(); i++){
			if(i != classPotion.size() - 1){
				// Each range runs from just after one header up to the next header, or to the end
				// for the last category. Sorting the subList view reorders mListData in place.
				subItem = mListData.subList(classPotion.get(i) + 1, classPotion.get(i + 1));
			}else{
				subItem = mListData.subList(classPotion.get(i) + 1, mListData.size());
			}
			if(subItem != null && subItem.size() > 0){
				Collections.sort(subItem, new Comparents());
			}
		}
	}

	@Override
	protected void findViews(View rootview) {
		super.findViews(rootview);
		mListView = (PinnedSectionListView)rootview.findViewById(R.id.listview);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		mAdapter = new ListViewAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows (type 0) ignore taps. Only disease rows carry a valid mList index.
				Item item = mListData.get(position);
				if (item.type != 0){
					InfectiousDiseasesEntity entity = (InfectiousDiseasesEntity)mList.get(item.index);
					String infectionName[] = new String[]{
							entity.getName_en(), entity.getName_cn()
					};
					// Returns the disease name in the current language (the language index picks
					// English or Chinese), with category 3 and this fragment's own INDEX argument
					// echoed back.
					activity.setResult(100,activity.getIntent().putExtras(FragmentInfection.makeArguments(
							infectionName[Utils.getLocalLanguageIndex()], 3, getArguments().getInt(INDEX))));
					activity.finish();
				}
			}
		});
	}
	
	
	public class Item{
		/**
		 * type 0 is a category header and 1 a disease row. index is -1 for headers.
		 */
		public int type = 0;
		public int index = -1;
		public String infect = "";
	}
	
	public class Comparents implements Comparator<Item>{

		@Override
		public int compare(Item lhs, Item rhs) {
		    String a = lhs.infect;
		    String b = rhs.infect;
		    int ret = 0;
		    // Compares with Chinese-locale collation, so Chinese names sort by that collator's
		    // order rather than by raw char codes.
		    Collator ca =Collator.getInstance(Locale.CHINA);
		    if(ca.compare(a, b) < 0)
		    { 
		    	ret= -1;
		    }
		    else if(ca.compare(a, b)>0)
		    {
		    	ret= 1;
		    } 
		    return ret;
		}
		
	}


	public class ListViewAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two layouts: view type equals Item.type, so headers and rows are recycled
			// separately.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = null;
				switch (getItemViewType(position)) {
					case 0:
						convertView = LayoutInflater.from(activity).inflate(R.layout.log_detail_vp_list_item_subitem_pinned_dose, parent, false);
						// Headers get the pinned layout on a light gray background.
						convertView.setBackgroundColor(Color.LTGRAY);
						break;
					case 1:
							convertView = LayoutInflater.from(activity).inflate(R.layout.log_detail_vp_list_item_subitem, parent, false);
						break;
				}
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				if (params == null){
					params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
					convertView.setLayoutParams(params);
				}
				viewHolder = new ViewHolder();
				viewHolder.tvItemName = (TextView)convertView.findViewById(R.id.tvItemName);
				viewHolder.tvItemValue1 = (TextView)convertView.findViewById(R.id.tvItemValue1);
				viewHolder.tvItemValue2 = (TextView)convertView.findViewById(R.id.tvItemValue2);
				viewHolder.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
				// Only the name text is used. The value fields and the icon are hidden when the
				// view is created.
				viewHolder.tvItemValue1.setVisibility(View.GONE);
				viewHolder.tvItemValue2.setVisibility(View.GONE);
				viewHolder.ivIcon.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvItemName.setText(mListData.get(position).infect);
			return convertView;
		}
		
		@Override
		public int getItemViewType(int position) {
		    return  ((Item)getItem(position)).type;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
		    // Only headers (view type 0) stick to the top while scrolling.
		    return viewType == 0;
		}
	}
	
	public class ViewHolder{
		public TextView tvItemName;
		public TextView tvItemValue1;
		public TextView tvItemValue2;
		public ImageView ivIcon;
		
	}
}
