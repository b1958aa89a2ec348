/*
 * Shows a department picker: a database query loads department rows, which are grouped under
 * pinned top-level headers, filtered by typed text, and the picked one is returned to the hosting
 * activity. onCreate queues the query, and onDbResult stores the rows. It then calls initDao,
 * which splits them into parent and child maps and flattens them into title and child items, and
 * then init, which wires the list, click handler and search box. Picking a row saves "name#key" to
 * preferences, sets RESULT_OK with name and key extras, and finishes the activity.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.DepartmentsDao;
import com.rennotia.healthcenter.db.entity.DepartmentsEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.ui.PinnedSectionListView;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class FragmentSearchDepartment extends BaseCompatFragment {

    private PinnedSectionListView mListView = null;
    private ListViewAdapter mAdapter = null;
    
    /**
     * Raw rows from the query; initDao casts each one to DepartmentsEntity.
     */
    private ArrayList<BaseEntityObject> mList = null;
    /**
     * Top-level departments keyed by their own key; a row is top-level when its key equals its
     * parent key ignoring case, e.g. key "A" with parent "a".
     */
    private HashMap<String, BaseEntityObject> parent = null;
    /**
     * Sub-departments grouped by parent key, each list keeping query order.
     */
    private HashMap<String, ArrayList<BaseEntityObject>> children = null;
    /**
     * Full flattened list shown while the search box is empty; its first entry is the "all
     * departments" row, which has no entity.
     */
    private ArrayList<Item> mListData = null;
    /**
     * Reused result buffer, cleared at the start of each non-empty search.
     */
    private ArrayList<Item> mSearchData = null;
    
    private EditText searchEt;
    /**
     * Name passed in the arguments; rows whose text equals it show the check icon.
     */
    private String defaultDepartment;
    
    public static final String DEPARTMENT_NAME = "departmentName";
    public static final String DEPARTMENT_KEY = "departmentKey";
    
    /**
     * Builds the bundle read in onCreate; a null name leaves every row unmarked.
     */
    public static Bundle makeArguments(String departmentName){
        Bundle bundle = new Bundle();
        bundle.putString(DEPARTMENT_NAME, departmentName);
        return bundle;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_department;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arg =  getArguments();
        if(arg != null){
            defaultDepartment = arg.getString(DEPARTMENT_NAME);
        }
        super.onCreate(savedInstanceState);
        IBaseSql sql = new DepartmentsDao();
        // The result arrives later in onDbResult, which builds the list; request code 0 is not
        // checked there.
        dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
        initTitlebar();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.department);
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);
        // On a failed result neither initDao nor init runs, so the list and search box stay
        // unwired.
        if(sqlResult.isResult()){
            mList = sqlResult.getList();
            initDao();
            init();
        }
    }

    @Override   
    public boolean onBackPressed() {
        // Back press reports cancellation, so the caller receives no department extras.
        activity.setResult(Activity.RESULT_CANCELED);
        return super.onBackPressed();
    } 

    private void initTitlebar() {
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
    }

    private void initDao() {
        mAdapter = new ListViewAdapter();
        mListData = new ArrayList<Item>();
        mSearchData = new ArrayList<Item>();
        parent = new HashMap<String, BaseEntityObject>();
        children = new HashMap<String, ArrayList<BaseEntityObject>>();
        // Every row must be a DepartmentsEntity, or the cast throws.
        for(int i = 0; i < mList.size(); i++){
            DepartmentsEntity dep = (DepartmentsEntity)mList.get(i);
            if(dep.getKey().equalsIgnoreCase(dep.getParentKey())){
            	parent.put(dep.getKey(), dep);
            }else{
                // Creates a child list the first time a parent key appears, then appends to it.
                if(children.containsKey(dep.getParentKey())){
                    ArrayList<BaseEntityObject> deps = children.get(dep.getParentKey());
                    deps.add(dep);
                }else{
                    ArrayList<BaseEntityObject> deps = new ArrayList<BaseEntityObject>();
                    deps.add(dep);
                    children.put(dep.getParentKey(), deps);
                }
            }
        }
        // Synthetic first row with a null entity; clicking it returns the localized "all
        // departments" name and an empty key.
        Item allDepartment = new Item();
        allDepartment.type = (Item.TYPE_CHILD);
        allDepartment.infect = getResources().getString(R.string.allDepartment);
        mListData.add(allDepartment);
        // Groups follow HashMap order, not query order; a top-level department with no children
        // gets no header here.
        Iterator<Entry<String, ArrayList<BaseEntityObject>>> entries = children.entrySet().iterator(); 
        while(entries.hasNext()){
            Entry<String, ArrayList<BaseEntityObject>> entry = entries.next(); 
            DepartmentsEntity dep = (DepartmentsEntity)parent.get(entry.getKey());
            // a group whose parent key has no exact top-level match is not listed
            if(dep == null){
                continue;
            }
            Item title = new Item();
            title.type = Item.TYPE_TITLE;
            title.entity = dep;
            title.infect = dep.getDisplayName();
            mListData.add(title);
            ArrayList<BaseEntityObject> deps = entry.getValue();
            for(BaseEntityObject depObj:deps){
                Item item = new Item();
                item.type = Item.TYPE_CHILD;
                item.entity = (DepartmentsEntity)depObj;
                item.infect = item.entity.getDisplayName();
                mListData.add(item);
            }
        } 
        // The adapter holds the same list instance, so later changes to mListData show up on the
        // next refresh.
        mAdapter.setListData(mListData);
        mAdapter.notifyDataSetChanged(); 
    }

    private void init() { 

        searchEt = (EditText)rootView.findViewById(R.id.et_search_input);
        searchEt.setHint(R.string.search_by_department);
        mListView = (PinnedSectionListView)rootView.findViewById(R.id.listview); 
        // Marks the preselected name before the adapter is attached, so the first draw already
        // shows the icon.
        mAdapter.setSelected(defaultDepartment);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id) {
                Item item = mAdapter.getItem(position);
                // Header rows are not selectable; only child rows, including the "all departments"
                // row, return a result.
                if(item.type != Item.TYPE_TITLE){
                    mAdapter.changeIcon(view, position);
                    Intent intent = new Intent();
                    // A null entity means the "all departments" row, which maps to the localized
                    // name and an empty key.
                    String departmentName = item.entity != null ? item.entity.getDisplayName() : getResources().getString(R.string.allDepartment);
                    String departmentKey = item.entity != null ? item.entity.getKey() : "";
                    intent.putExtra(DEPARTMENT_NAME, departmentName);
                    intent.putExtra(DEPARTMENT_KEY, departmentKey);
                    // Stored as name, "#", key; for "all departments" the string ends with "#"
                    // because the key is empty.
                    SharedPreferencesUtil.saveDepartment(activity, departmentName+"#"+departmentKey);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } 
        });
        
        searchEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Clearing the text restores the full list on whichever adapter mAdapter currently
                // refers to, which is the one attached to the list.
                if(key.isEmpty()){
                    mAdapter.setListData(mListData);
                    mAdapter.notifyDataSetChanged(); 
                }else{
                    mSearchData.clear();
                    // First pass matches top-level names by case-sensitive substring and adds each
                    // match's header plus all its children, whatever the children's names.
                    Iterator<?> iterator = parent.entrySet().iterator();
                    while(iterator.hasNext())
                    { 
                        @SuppressWarnings("unchecked")
                        Entry<String, BaseEntityObject> entryT =(Entry<String, BaseEntityObject>) iterator.next(); 
                        DepartmentsEntity depT = (DepartmentsEntity)entryT.getValue();
                        if(depT.getDisplayName().contains(key)){
                            Item title = new Item();
                            title.type = Item.TYPE_TITLE;
                            title.entity = depT;
                            title.infect = depT.getDisplayName();
                            mSearchData.add(title);
                            ArrayList<BaseEntityObject> deps = children.get(entryT.getKey());
                            // a top-level department may have no sub-departments
                            if(deps != null){
                                for(BaseEntityObject depObj:deps){
                                    Item item = new Item();
                                    item.type = Item.TYPE_CHILD;
                                    item.entity = (DepartmentsEntity)depObj;
                                    item.infect = item.entity.getDisplayName();
                                    mSearchData.add(item);
                                }
                            }
                        } 
                    }
                    // Fallback only when no top-level name matched: scans the full list for
                    // non-header rows whose text contains the key, reusing those Item objects,
                    // which can include the "all departments" row.
                    if(mSearchData.isEmpty()){
                        for(Item item:mListData){
                            if(item.type != Item.TYPE_TITLE && item.infect.contains(key)){
                                mSearchData.add(item);
                            }
                        }
                    }
                    // A fresh adapter replaces mAdapter without a preselected name, so filtered
                    // rows show no check icon, and the click handler now reads positions from the
                    // filtered list.
                    mAdapter = new ListViewAdapter();
                    mAdapter.setListData(mSearchData);
                    mListView.setAdapter(mAdapter);
                }
            }
        });
    }
    
    /**
     * One list row: type picks the layout and pinning, entity is null only for the "all
     * departments" row, and infect is both the shown text and the text matched by search and
     * selection.
     */
    public class Item{
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_CHILD = 1;

        public  int type =  0;
        public  DepartmentsEntity entity =  null;
        public  String  infect  =   ""; 
    }

    /**
     * Cached child views of a row, stored as the row view's tag to avoid repeated findViewById
     * calls.
     */
    public class ViewHolder {
        public TextView tvItemName;
        public TextView tvItemValue1;
        public TextView tvItemValue2;
        public ImageView ivIcon;
    }

    /**
     * Adapter over a list of Items; header rows are pinned by PinnedSectionListView and child rows
     * show a check icon when selected.
     */
    public class ListViewAdapter extends BaseAdapter implements
            PinnedSectionListView.PinnedSectionListAdapter {
        private ArrayList<Item> listData;
        private String  department; 
        /**
         * Position whose icon was last shown, set by getView and changeIcon; it starts at 0.
         */
        private int oldPosition;

        @Override
        public int getCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Item getItem(int position) {
            return listData != null && (position < listData.size()) ? listData
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2; // 可直接通过监听Adapter数据变化来设置，这里固定为2。
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflates by row type; headers get a light gray background, and a recycled view
                // is assumed to match the type.
                switch (getItemViewType(position)) {
                case Item.TYPE_CHILD:// <item>
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.log_detail_vp_list_item_subitem, parent,
                            false);
                    break;
                case Item.TYPE_TITLE:// <pinned>
                    convertView = LayoutInflater
                            .from(activity)
                            .inflate(
                                    R.layout.log_detail_vp_list_item_subitem_pinned_dose,
                                    parent, false);
                    convertView.setBackgroundColor(Color.LTGRAY);
                    break;
                }
                // Gives the inflated view list layout params when it has none: full width,
                // wrapping content height.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView
                        .getLayoutParams();
                if (params == null) {
                    params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    convertView.setLayoutParams(params);
                }
                viewHolder = new ViewHolder();
                viewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                viewHolder.tvItemValue1 = (TextView) convertView.findViewById(R.id.tvItemValue1);
                viewHolder.tvItemValue2 = (TextView) convertView.findViewById(R.id.tvItemValue2);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                // Both value fields and the icon start hidden; the icon is shown per row below.
                viewHolder.tvItemValue1.setVisibility(View.GONE);
                viewHolder.tvItemValue2.setVisibility(View.GONE);
                viewHolder.ivIcon.setImageResource(R.drawable.selectedicon);
                viewHolder.ivIcon.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            if(listData.get(position) != null){         
                // Selection is matched by display text, so two rows with the same name would both
                // show the icon; the last one drawn becomes oldPosition.
                if (department != null && department.equals(listData.get(position).infect)) {
                    oldPosition = position;
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                } else { 
                    viewHolder.ivIcon.setVisibility(View.GONE);
                }  
                
                viewHolder.tvItemName.setText(listData.get(position).infect);  
            }
            
            return convertView;
        }

        @Override 
        public int getItemViewType(int position) {
            // A missing item reports type 0, the header type.
            return getItem(position) != null ? getItem(position).type : 0;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only header rows stick to the top while scrolling.
            return viewType == Item.TYPE_TITLE;
        }

        public void setListData(ArrayList<Item> listData) {
            this.listData = listData;
        }
        
        public void setSelected(String  key){
            this.department = key;
        }
        
        /**
         * Moves the check icon from oldPosition to the clicked row. The old row is cleared only
         * while on screen, at child index oldPosition minus first: with first 5 and oldPosition 7,
         * child 2 is updated.
         */
        public void changeIcon(View rootView,int newPosition)
        { 
            int first = mListView.getFirstVisiblePosition();
            int last = mListView.getLastVisiblePosition();  
            if(newPosition != oldPosition){ 
                if (oldPosition >= first && oldPosition <= last) {
                    mListView.getChildAt(oldPosition - first).findViewById(R.id.ivIcon).setVisibility(View.GONE);
                } 
                rootView.findViewById(R.id.ivIcon).setVisibility(View.VISIBLE);
                oldPosition = newPosition;//update oldPosition
            }
        }
    }
    
}
