/*
 * Shows the departments of one hospital as a list and hands the tapped department back to the
 * calling activity as its result. The hospital key and name come in the argument bundle built by
 * makeArguments, and onCreate reads them and creates the presenter. The presenter then calls back
 * setDepartmentList or addDepartmentsToList, which fill the shared items list that the adapter
 * displays. setDepartmentList always puts a made-up "all departments" entry first. loadDepartments
 * forwards a page offset and the hospital key to the presenter's query.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalDepartmentItemViewer;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalDepartmentList;
import com.rennotia.healthcenter.modules.hospital.ui.adapters.HospitalDepartmentListAdapter;
import com.rennotia.healthcenter.modules.hospital.ui.presenters.HospitalDepartmentListPresenter;
import com.rennotia.healthcenter.modules.hospital.ui.presenters.HospitalDepartmentListPresenterImplementation;
import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class FragmentHospitalDepartmentSelector extends BaseCompatFragment implements View.OnClickListener,
        HospitalDepartmentList, HospitalDepartmentItemViewer {

    public static final int SELECT_HOSPITAL_DEPARTMENT = 2048;

    /**
     * Extra key under which openHospitalDepartment stores the chosen department in the returned
     * intent.
     */
    public static final String HOSPITAL_DEPARTMENT_DATA = "hospital_department_data";

    /**
     * Result code passed to setResult when a department is chosen.
     */
    public static final int HOSPITAL_DEPARTMENT_SELECTED = 1;

    /**
     * Bundle keys written by makeArguments and read back in onCreate.
     */
    public static final String HOSPITAL_KEY = "HospitalKey";

    public static final String HOSPITAL_NAME = "HospitalName";

    protected String hospitalKey;

    protected String hospitalName;

    /**
     * The same list instance is given to the adapter in findViews. After each change it must be
     * followed by updateDepartmentList so the RecyclerView redraws.
     */
    protected final List<HospitalDepartment> items = new ArrayList<HospitalDepartment>();

    private HospitalDepartmentListPresenter hospitalDepartmentListPresenter;

    /**
     * Null values are stored as they are, and onCreate then reads them back as null.
     */
    public static Bundle makeArguments(String hospitalKey, String hospitalName) {
        Bundle args = new Bundle();
        args.putString(HOSPITAL_KEY, hospitalKey);
        args.putString(HOSPITAL_NAME, hospitalName);
        return args;
    }

    public static FragmentHospitalDepartmentSelector makeFragment(String hospitalKey, String hospitalName) {
        final Bundle arguments = makeArguments(hospitalKey, hospitalName);

        final FragmentHospitalDepartmentSelector fragment = new FragmentHospitalDepartmentSelector();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.swiprefreshlayout_recyclerview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, hospitalKey and hospitalName stay null. The onResume title and every
        // presenter query then use null.
        if (args != null) {
            hospitalKey = args.getString(HOSPITAL_KEY);
            hospitalName = args.getString(HOSPITAL_NAME);
        }

        // The presenter gets the host activity, its main layout and this fragment as the callback
        // for list updates. Its onCreate runs right after construction.
        hospitalDepartmentListPresenter = new HospitalDepartmentListPresenterImplementation(
                baseCompatActivity, baseCompatActivity.getMain_layout(),
                this);
        hospitalDepartmentListPresenter.onCreate();
    }

    private SwipeRefreshLayout srl_refresh_layout;

    private RecyclerView rv_items;

    private LinearLayoutManager layoutManager;

    private HospitalDepartmentListAdapter adapter;

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);

        srl_refresh_layout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.srl_refresh_layout);
        // Swiping is turned off, so the presenter registered as refresh listener in setListeners
        // gets no pull-to-refresh gestures from the user.
        srl_refresh_layout.setEnabled(false);

        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);

        layoutManager = new LinearLayoutManager(activity);

        rv_items.setLayoutManager(layoutManager);

        // Passing this as the item viewer routes taps on rows back to openHospitalDepartment.
        adapter = new HospitalDepartmentListAdapter(activity, items, this);
        rv_items.setAdapter(adapter);

    }

    @Override
    public void setListeners() {
        super.setListeners();
        // This needs srl_refresh_layout from findViews and the presenter from onCreate, so both
        // must already have run.
        srl_refresh_layout.setOnRefreshListener(hospitalDepartmentListPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(hospitalName);
    }

    @Override
    public void openHospitalDepartment(HospitalDepartment hospitalDepartment) {
        if (hospitalDepartment != null) {
            Intent intent = activity.getIntent();
            intent.putExtra(HOSPITAL_DEPARTMENT_DATA, hospitalDepartment);
            activity.setResult(HOSPITAL_DEPARTMENT_SELECTED, intent);
            activity.finish();
        }
    }

    @Override
    public String getHospitalKey() {
        return hospitalKey;
    }

    @Override
    public void updateDepartmentList() {
        // Before findViews the adapter is null, so earlier calls only change items and draw
        // nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearDepartmentList() {
        items.clear();
        updateDepartmentList();
    }

    @Override
    public void setDepartmentList(List<HospitalDepartment> items) {
        this.items.clear();

        HospitalDepartment allDepartmentsObject = new HospitalDepartment();
        allDepartmentsObject.setDepartmentName(res.getString(R.string.allDepartment));
        this.items.add(allDepartmentsObject);

        addDepartmentsToList(items);
    }

    @Override
    public void addDepartmentsToList(List<HospitalDepartment> items) {
        // A null list adds nothing, but the adapter is still told to refresh.
        if (items != null) {
            this.items.addAll(items);
        }
        updateDepartmentList();
    }

    @Override
    public HospitalDepartment getDepartment(int position) {
        // Reads through the adapter, so this works only after findViews.
        return adapter.getItem(position);
    }

    @Override
    public void loadDepartments(int start) {
        // The start offset goes to the presenter unchanged, together with the hospital key from
        // the arguments.
        hospitalDepartmentListPresenter.queryDepartments(hospitalKey, start);
    }

    public void onLoadMore(int start) {
        loadDepartments(start);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the NBS event tracer before any id is checked.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

        }
    }
}
