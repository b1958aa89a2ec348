/*
 * Shows a checkable list of allergies loaded from the database and hands the ticked ones back to
 * the calling activity. onCreate reads the pre-selected ids from the arguments and starts the
 * query. onDbResult sorts the rows, builds one tick flag per row and attaches the adapter. Taps
 * flip a row's flag and repaint its checkbox. The save action collects every flagged entity and
 * returns them as the activity result. mHiliteIndex and mDataList share positions, so row i's flag
 * always describes entity i.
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
import com.rennotia.healthcenter.db.dao.AllergyDao;
import com.rennotia.healthcenter.db.entity.AllergyEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentAllergies extends BaseCompatFragment {
	public static final String DATA = "data";
	private static final String HIGHLITE = "highlite";

	private String[] hiliteList = null;
	private boolean[] mHiliteIndex = null;
	private ListView mListView = null;
	private ArrayList<BaseEntityObject> mDataList = null;

	private MenuItem menu_save;

	/**
	 * Ids are matched as strings against each entity's id, so passing {"3"} pre-ticks the allergy
	 * whose id is 3.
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
		// Without arguments hiliteList stays null, and isCheck then reports every row as unticked.
		hiliteList = args != null ? args.getStringArray(HIGHLITE) : null;
		
		super.onCreate(savedInstanceState);
		initDB();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.save:
                {
                    if (mHiliteIndex == null) {
                        // The query has not returned yet, so there is nothing to save.
                        break;
                    }
                	ArrayList<BaseEntityObject> list = new ArrayList<BaseEntityObject>();
                    // The flags follow the sorted order of mDataList, so index i picks the entity
                    // shown in row i and the returned list keeps the display order.
                    for (int i = 0; i < mHiliteIndex.length; i++) {
            			if (mHiliteIndex[i]) {
            				list.add(mDataList.get(i));
            			}
            		}
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable(DATA, list);
                    // The chosen entities travel under DATA in the activity's own intent with
                    // result code 101, and the screen is then closed like a back press.
                    activity.setResult(101, activity.getIntent().putExtras(mBundle));
                    activity.onBackPressed();
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so the toolbar ends up with the
        // save action inflated below.
        if(menu!=null){
            menu.clear();
        }
        inflater.inflate(R.menu.em_common_save, menu);
        menu_save = menu!=null?menu.findItem(R.id.save):null;
        if(menu_save!=null){
            menu_save.setVisible(true);
        }
        // The close icon replaces the usual up arrow on this screen.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
	@Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.allergies);
    }
	
	/**
	 * Kept as the row view's tag, so getView and the click listener can reach the checkbox and
	 * name without calling findViewById again.
	 */
	public class ViewHolder {
		public ImageView ivCheckbox;
		public TextView tvName;
    }
	
	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		
		mListView = (ListView) rootView.findViewById(R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only the tapped row's checkbox is repainted, through its holder, rather than
				// redrawing the whole list; getView reads the same flag when rows are rebound.
				mHiliteIndex[position] = !mHiliteIndex[position];
				
				FragmentAllergies.ViewHolder holder = (FragmentAllergies.ViewHolder) view.getTag();
				if (mHiliteIndex[position]) {
					holder.ivCheckbox.setBackgroundResource(R.drawable.checkbox_hilite);
				} else {
					holder.ivCheckbox.setBackgroundResource(R.drawable.checkbox_normal);
				}
				
			}
		});
	}
	
	private void initDB(){
		IBaseSql sql = new AllergyDao();
		// Tag 0 marks this query, and its rows come back through onDbResult.
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
	}
	
	@Override
	public void onDbResult(SqlResult sqlResult) {
		mDataList = sqlResult.getList();
		// Sorting happens before the flags are built, so each flag lines up with the row order the
		// adapter shows.
		if (null != mDataList && mDataList.size() > 0)
			Collections.sort(mDataList, new AllergyDao.Comparents()); 
		// One flag per row, ticked for the allergies already chosen, whether or not the row is shown.
		mHiliteIndex = new boolean[mDataList.size()];
		CBAdapter adapter = new CBAdapter();
		for (int i = 0; i < mHiliteIndex.length; i++) {
			// The id is turned into text by concatenation to compare it with hiliteList, so id 7
			// is matched against "7".
			mHiliteIndex[i] = adapter.isCheck("" + ((AllergyEntity) mDataList.get(i)).getId());
		}
		mListView.setAdapter(adapter);
	}
	
	public class CBAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			FragmentAllergies.ViewHolder holder;
	        if (convertView == null) {
	            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_checkbox_item, parent, false);
	            
	            holder = new FragmentAllergies.ViewHolder();
	            holder.ivCheckbox = (ImageView) convertView.findViewById(R.id.ivCheckbox);
	            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

	            convertView.setTag(holder);
	        } else {
	            holder = (FragmentAllergies.ViewHolder) convertView.getTag();
	        }
	        
	        String[] name = new String[2];
	        
	        AllergyEntity entity =  (AllergyEntity)(mDataList.get(position));
        	
        	boolean bCheck = mHiliteIndex[position];
			// Slot 0 holds the English name and slot 1 the Chinese name, and
			// Utils.getLocalLanguageIndex picks which one is shown.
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
		 * A linear scan over hiliteList that stops at the first equal id; a null or empty list
		 * yields false.
		 */
		private boolean isCheck(String key) {
			boolean ret = false;
			if (hiliteList!=null && hiliteList.length>0) {
				for (int i = 0; i < hiliteList.length; i++) {
					 if (key.equals(hiliteList[i])) {
						 return true;
					 }
				}
			}
			
			return ret;
		}
	}
}
