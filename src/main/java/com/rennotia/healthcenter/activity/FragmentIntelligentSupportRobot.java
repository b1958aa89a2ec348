/*
 * Lists smart-support tips read from the local database. onCreate starts the query through the DAO
 * registered as "ReportDoctorRobertTips", and onDbResult wraps the returned rows in an
 * IntelligenceSupportListViewAdapter and attaches it to the list view bound in findViews.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.IntelligenceSupportListViewAdapter;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.service.ServiceHelper;

public class FragmentIntelligentSupportRobot extends BaseCompatFragment {

    private ListView infoListView;

    public static Bundle makeArguments(){
        return null;
    }

    public FragmentIntelligentSupportRobot() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intelligent_support_robot;
    }

    @Override
    protected void findViews(View rootview) {
        super.findViews(rootview);
        infoListView = (ListView) rootview.findViewById(R.id.everydayListView);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.smartSpport);
    }

    //从本地数据库查询智能支持提示
    private  void initData(){
        // Gets the DAO by its registered name. Request id 0 is the only query this screen makes.
        IBaseSql sql	= ServiceHelper.getDaoInstance("ReportDoctorRobertTips");
        dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        // A null or failed result leaves the list without an adapter and skips the base handling.
        // The list view comes from findViews, so it must exist when the result is delivered.
        if(sqlResult != null && sqlResult.isResult()){
            IntelligenceSupportListViewAdapter listViewAdapter = new IntelligenceSupportListViewAdapter(activity, sqlResult.getList());
            infoListView.setAdapter(listViewAdapter);
            super.onDbResult(sqlResult);
        }
    }
}
