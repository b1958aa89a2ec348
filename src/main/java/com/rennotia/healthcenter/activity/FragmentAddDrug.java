/*
 * Drug picker screen that lists drug names and filters them by typed text. onCreate turns on the
 * options menu and queries all drug products. onDbResult copies the rows into mDataList and sorts
 * them on a background thread, then sends message 0x0111 to mHandler, which fills the list without
 * a filter and makes the search box focusable. fillSearchList rebuilds mSearchList, either as a
 * full list or as the rows whose English or Chinese name contains the key, and hands it to
 * SearchAdapter. Tapping a row, or using the add menu item after typing text, opens the editable
 * drug detail screen for a result. A non-zero result sets flag and closes the screen, so the host
 * activity receives 1000 instead of 0.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentAddDrug extends BaseCompatFragment {
    /**
     * 编辑框
     */
    private EditText mEditSearch = null;

    /**
     * 取消输入的按钮
     */
    private ImageView ivSearchCancel = null;

    private ListView lvSearch = null;
    private SearchAdapter mSearchAdapter = null;

    /**
     * 数据库返回获取到的所有数据
     */
    private final ArrayList<BaseEntityObject> mDataList = new ArrayList<BaseEntityObject>();

    /**
     * 搜索结果的列表
     */
    private ArrayList<DrugProductEntity> mSearchList = null;

    /**
     * flag=true,代表新增或编辑药品并保存成功
     */
    private boolean flag = false;

    /**
     * 添加新药品的菜单项
     */
    private MenuItem menu_addnewdrug = null;

    private ArrayList<DrugProductEntity> mLocalDrugList = null;

    /**
     * 排序交给线程去处理，完成后在此刷新列表，避免阻塞UI
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0x0111 is the only message handled here, and it is sent only by the sorting
                // thread in onDbResult once mDataList is sorted.
                case 0x0111:
                    // 如果当前Activity被销毁就什么都不做了
                    if (activity.isFinishing()) {
                        return;
                    }

                    // A null key shows the full list. The search box becomes focusable only after
                    // the sorted data has been loaded.
                    fillSearchList(null);
                    mEditSearch.setFocusable(true);
                    mEditSearch.setFocusableInTouchMode(true);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_drug;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        IBaseSql sql = new DrugProductDao();
        // onDbResult does not check the tag, so any result sent to this fragment replaces
        // mDataList.
        dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
    }

    /**
     * 填充列表
     */
    private void fillSearchList(String key) {
        // The same list instance is cleared and refilled in place, and the adapter is then given
        // it again before it is notified.
        if (mSearchList == null) {
            mSearchList = new ArrayList<DrugProductEntity>();
        } else {
            mSearchList.clear();
        }

        // 如果是普通安卓手机版则不加载本地字典
        if (TextUtils.isEmpty(key)) {
            // With no key, builds whose package name matches this one string, ignoring case, show
            // the sorted resource-backed local list. Every other build shows every database row.
            if (HCApplication.getInstance().getAppPackageName().equalsIgnoreCase("com.rennotia.tangban")) {
                for (int i = 0; i < mLocalDrugList.size(); i++) {
                    mSearchList.add(mLocalDrugList.get(i));
                }
            } else {
                for (int i = 0; i < mDataList.size(); i++) {
                    mSearchList.add((DrugProductEntity) mDataList.get(i));
                }
            }
        } else {
            BaseEntityObject object = null;
            // String.contains is case-sensitive, so the key "asp" matches an English name
            // "aspirin" but not "Aspirin".
            for (int i = 0; i < mDataList.size(); i++) {
                object = mDataList.get(i);
                DrugProductEntity entity = (DrugProductEntity) object;
                if (entity.getNameEn().contains(key) || entity.getNameCn().contains(key)) {
                    mSearchList.add(entity);
                }
            }
        }

        // The adapter is null until findViews has run, and then the list is built but not shown.
        if (mSearchAdapter != null) {
            mSearchAdapter.setList(mSearchList);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置标题
        actionBar.setTitle(R.string.add_drug);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
    }

    @Override
    protected void findViews(View rootview) {
        super.findViews(rootview);
        ivSearchCancel = (ImageView) rootview.findViewById(R.id.iv_search_cancel);
        mEditSearch = (EditText) rootview.findViewById(R.id.et_search_input);

        ivSearchCancel.setVisibility(View.GONE);

        lvSearch = (ListView) rootview.findViewById(R.id.lvSearch);

        // The adapter starts with no list, so getCount returns 0 until fillSearchList hands it
        // one.
        mSearchList = new ArrayList<DrugProductEntity>();
        mSearchAdapter = new SearchAdapter();
        lvSearch.setAdapter(mSearchAdapter);

        mLocalDrugList = new ArrayList<DrugProductEntity>();
        Resources res = getResources();
        // The three arrays are read in parallel by index. The loop runs over the PID array length,
        // so the Chinese and English arrays need at least that many entries or indexing throws.
        int[] localDrugPID = res.getIntArray(R.array.local_drug_pid);
        String[] localDrugCN = res.getStringArray(R.array.local_drug_cn);
        String[] localDrugEN = res.getStringArray(R.array.local_drug_en);
        for (int i = 0; i < localDrugPID.length; i++) {
            DrugProductEntity entity = new DrugProductEntity();
            entity.setPid(localDrugPID[i]);
            entity.setNameCn(localDrugCN[i]);
            entity.setNameEn(localDrugEN[i]);

            mLocalDrugList.add(entity);
        }

        // 排序
        if (mLocalDrugList != null && mLocalDrugList.size() > 0) {
            // Uses the same comparator that onDbResult uses for the database rows, so both sources
            // show in the same order.
            Collections.sort(mLocalDrugList, new DrugProductDao.Comparents());
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ivSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Clearing the text also runs afterTextChanged below with an empty string.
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
                // The cancel icon is visible only while there is text, and every edit filters the
                // list again.
                if (s.toString().equals("")) {
                    ivSearchCancel.setVisibility(View.GONE);
                } else {
                    ivSearchCancel.setVisibility(View.VISIBLE);
                }

                fillSearchList(s.toString());
            }
        });

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSearchList, which is the list the adapter shows. The array
                // order is English name, then Chinese name.
                String[] drug = {mSearchList.get(position).getNameEn(),
                        mSearchList.get(position).getNameCn()};
                int drugId = mSearchList.get(position).getPid();

                gotoDrugDetailActivity(drugId, drug);
            }
        });

        // 点击搜索列表时，隐藏键盘
        lvSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // Moves focus to the list and hides the soft keyboard. Returning false lets the
                // list still scroll and deliver item clicks.
                lvSearch.requestFocus();
                mEditSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);

                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_addnewdrug:
                String search = mEditSearch.getText().toString();
                if (TextUtils.isEmpty(search)) {
                    showToast(R.string.drug_no_medication);
                } else {
                    // The typed text is used as both the English and the Chinese name, and the id
                    // 0 is passed where picked rows pass their pid.
                    String[] drug = {search, search};
                    int drugId = 0;

                    gotoDrugDetailActivity(drugId, drug);
                }
                // The item counts as handled even when only the toast is shown.
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // The menu is cleared first, so only the items inflated here remain.
            menu.clear();
        }
        inflater.inflate(R.menu.em_add_newdrug, menu);

        menu_addnewdrug = menu != null ? menu.findItem(R.id.menu_addnewdrug) : null;

        if (menu_addnewdrug != null) {
            menu_addnewdrug.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressWarnings("deprecation")
    private void gotoDrugDetailActivity(int drugId, String[] drug) {
        // Request code 0; the result comes back in onActivityResult.
        Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentEditableDrugDetail.class.getName(),
                FragmentEditableDrugDetail.makeArguments(0, null, null,
                        drugId, drug, null));
        startActivityForResult(it, 0);
    }

    @Override
    public boolean onBackPressed() {
        // flag is true only after a non-zero result from the detail screen, and then the host
        // activity receives 1000.
        if (flag) {
            activity.setResult(1000, null);
        } else {
            activity.setResult(0, null);
        }

        activity.finish();
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-zero result code counts as a saved drug, and this screen closes at once.
        if (resultCode != 0) {
            // 新增药品
            flag = true;
            onBackPressed();
        }
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);
        if (sqlResult.isResult()) {
            // The list is cleared first, so a repeated query result replaces the rows rather than
            // adding them a second time.
            mDataList.clear();
            List<BaseEntityObject> newItems = sqlResult.getList();
            if (!CollectionUtils.isEmpty(newItems)) {
                mDataList.addAll(newItems);
            }

            // Sorts off the calling thread. mHandler was created without a Looper argument, so it
            // handles the message on the thread that created the fragment.
            new Thread() {
                @Override
                public void run() {
                    // 排序
                    Collections.sort(mDataList, new DrugProductDao.Comparents());
                    mHandler.sendEmptyMessage(0x0111);
                }
            }.start();
        }
    }

    /**
     * 搜索列表视图嵌套类 ，提升listview效率
     */
    public class SearchListViewHolder {
        public TextView tvSearchItem;
    }

    public class SearchAdapter extends BaseAdapter {
        private ArrayList<DrugProductEntity> adapterList = null;

        public void setList(ArrayList<DrugProductEntity> list) {
            adapterList = list;
        }

        /**
         * With no list set, the adapter shows zero rows.
         */
        public int getCount() {
            return adapterList != null ? adapterList.size() : 0;
        }

        public Object getItem(int position) {
            return adapterList != null ? adapterList.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SearchListViewHolder holder = null;

            // A new row view is inflated only when none is passed in for recycling. Its holder is
            // stored in the view tag and reused later without another findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.drug_list_item, parent, false);

                holder = new SearchListViewHolder();
                holder.tvSearchItem = (TextView) convertView
                        .findViewById(R.id.tvSearchItem);

                convertView.setTag(holder);
            } else {
                holder = (SearchListViewHolder) convertView.getTag();
            }

            // Language index 0 shows the English name, and any other index shows the Chinese name.
            if (Utils.getLocalLanguageIndex() == 0) {
                holder.tvSearchItem.setText(adapterList.get(position).getNameEn());
            } else {
                holder.tvSearchItem.setText(adapterList.get(position).getNameCn());
            }

            return convertView;
        }
    }
}
