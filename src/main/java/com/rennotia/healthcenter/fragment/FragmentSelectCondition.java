/*
 * Loads the one-level disease names from the local database and lists them in a vertical
 * RecyclerView. onCreate sends the query with tag 1. onDbResult gets the rows back, sorts them
 * with the DAO's comparator, removes duplicates and builds the adapter. It then attaches the
 * adapter to the list that findViews looked up and gave a LinearLayoutManager.
 */
package com.rennotia.healthcenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.ConditionAdapter;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择疾病分类界面
 *
 */
public class FragmentSelectCondition extends BaseCompatFragment{

    private RecyclerView mConditionList;

    private List<BaseEntityObject> mDataList;
    private List<CommonDiseaseNameEntity> mOneLevelDiseases;

    private ConditionAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_condition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tag 1 is the only tag that onDbResult handles, so a query sent with any other tag is
        // ignored.
        dbRequest(1, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().queryOneLevel());
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        mConditionList = (RecyclerView) view.findViewById(R.id.id_condition_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mConditionList.setLayoutManager(layoutManager);
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);
        if (sqlResult.isResult()) {
            if (sqlResult.getTag() == 1) {
                mDataList = sqlResult.getList();
                if (mDataList != null) {
                    // The rows are sorted before duplicates are removed, so the list shows them in
                    // the comparator's order.
                    Collections.sort(mDataList, new CommonDiseaseNameDao.Comparents());

                    mOneLevelDiseases = new ArrayList<>();
                    for (BaseEntityObject entity: mDataList) {
                        if (entity instanceof CommonDiseaseNameEntity) {
                            // contains compares with the entity's equals. Of several equal rows
                            // only the first in sorted order is kept.
                            if(!mOneLevelDiseases.contains(entity)){
                                mOneLevelDiseases.add((CommonDiseaseNameEntity) entity);
                            }
                        } else {
                            // A single row that is not a CommonDiseaseNameEntity ends the method
                            // before any adapter is set, so the list keeps whatever it showed
                            // before.
                            return;
                        }
                    }
                    mAdapter = new ConditionAdapter(activity, mOneLevelDiseases,null);
                    mConditionList.setAdapter(mAdapter);
                }
            }
        }
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
    }
}
