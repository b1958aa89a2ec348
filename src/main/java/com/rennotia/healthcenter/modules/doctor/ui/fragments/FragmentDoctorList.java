/*
 * Shows a scrollable list of doctor profiles. The list starts from a title and a serializable list
 * passed in the fragment arguments, and grows page by page as the user scrolls. onCreate builds
 * both presenters and copies the argument items into the items list, and findViews then hands that
 * list to the adapter. Scrolling near the end calls onLoadMore, which asks the list presenter for
 * a page. setDoctorList replaces the items and addDoctorsToList appends to them, and both notify
 * the adapter. Tapping a row goes through openDoctorProfile to the item-viewer presenter.
 */
package com.rennotia.healthcenter.modules.doctor.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorList;
import com.rennotia.healthcenter.modules.doctor.ui.adapters.DoctorListAdapter;
import com.rennotia.healthcenter.modules.doctor.ui.presenters.DoctorItemViewerPresenter;
import com.rennotia.healthcenter.modules.doctor.ui.presenters.DoctorItemViewerPresenterImplementation;
import com.rennotia.healthcenter.modules.doctor.ui.presenters.DoctorListPresenter;
import com.rennotia.healthcenter.modules.doctor.ui.presenters.DoctorListPresenterImplementation;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentDoctorList extends BaseCompatFragment implements DoctorItemViewer,DoctorList,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Bundle keys written by makeArguments and read back in onCreate.
     */
    public static final String ITEMS = "items";
    public static final String TITLE = "title";

    //# presenters
    protected DoctorItemViewerPresenter doctorItemViewerPresenter;
    protected DoctorListPresenter doctorListPresenter;
    //# views
    protected SwipeRefreshLayout srl_refresh_layout;
    protected RecyclerView rv_items;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;


    private DoctorListAdapter doctorListAdapter;
    private LinearLayoutManager layoutManager;

    //### Data
    private final List<DoctorProfile> items = new ArrayList<>();
    private Bundle arguments;
    private String title;


    public static Bundle makeArguments(String title,ArrayList<DoctorProfile> items){
        Bundle bundle = new Bundle();
        bundle.putString(TITLE,title);
        bundle.putSerializable(ITEMS,items);
        return bundle;
    }


    public static FragmentDoctorList makeFragment(String title,ArrayList<DoctorProfile> items){
        FragmentDoctorList fragment = new FragmentDoctorList();
        fragment.setArguments(makeArguments(title,items));
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorItemViewerPresenter = new DoctorItemViewerPresenterImplementation(activity,this);
        doctorListPresenter = new DoctorListPresenterImplementation(activity,this);

        // Missing arguments leave title null, which onResume turns into the default title, and
        // leave the list empty.
        arguments = getArguments();
        if(arguments != null){
            title = arguments.getString(TITLE);
            // This runs before findViews, so doctorListAdapter is still null and updateDoctorList
            // skips the notify. The items appear once findViews passes them to the adapter. A
            // missing ITEMS entry yields null, which addDoctorsToList ignores.
            addDoctorsToList((List) arguments.get(ITEMS));
        }
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        srl_refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.srl_refresh_layout);
        // With the layout disabled, a pull gesture cannot trigger onRefresh.
        srl_refresh_layout.setEnabled(false);
        rv_items = (RecyclerView) v.findViewById(R.id.rv_items);

        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        rv_items.setItemAnimator(new DefaultItemAnimator());
        doctorListAdapter = new DoctorListAdapter(activity,this,items,null,null);
        rv_items.setAdapter(doctorListAdapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        // setDoctorList dereferences this listener, so it must not be called before setListeners
        // has run.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Raises the listener's page number by one before loading, so a reported page 1
                // requests page 2. onRefresh likewise asks for page 1.
                FragmentDoctorList.this.onLoadMore(page+1);
            }
        };
        rv_items.addOnScrollListener(endlessRecyclerViewScrollListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A null or empty title both fall back to the add_doctor string resource.
        if(TextUtils.isEmpty(title)){
            setTitle(R.string.add_doctor);
        }else{
            setTitle(title);
        }
    }

    @Override
    public void openDoctorProfile(DoctorProfile item, String umengTrackingDescription, String umengTrackingKey) {
        // The two tracking arguments are dropped, and only the profile is forwarded.
        openDoctorProfile(item);
    }

    public void openDoctorProfile(DoctorProfile doctorProfile) {
        // A null profile does nothing, for example when getDoctor was given a position past the
        // end.
        if(doctorProfile!=null){
            doctorItemViewerPresenter.openDoctorProfile(doctorProfile,doctorProfile.getKey(),doctorProfile.getAvatarURL());
        }
    }

    @Override
    public void loadDoctors(int pageIndex) {

    }

    @Override
    public void onLoadMore(int pageIndex) {
        doctorListPresenter.loadDoctors(pageIndex);
    }

    @Override
    public void updateDoctorList() {
        if(doctorListAdapter!=null){
            doctorListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDoctorList(List<DoctorProfile> doctors) {
        items.clear();
        // Resetting the page and the previous count to 0 makes the endless listener treat the new
        // list as fresh, so it can fire load-more again from the start.
        endlessRecyclerViewScrollListener.setCurrentPage(0);
        endlessRecyclerViewScrollListener.setPreviousTotalItemCount(0);
        addDoctorsToList(doctors);
    }

    @Override
    public void addDoctorsToList(List<DoctorProfile> items) {
        // A null list appends nothing but still notifies the adapter.
        if(items != null){
            FragmentDoctorList.this.items.addAll(items);
        }

        updateDoctorList();
    }



    @Override
    public DoctorProfile getDoctor(int position) {
        // Returns null for any position at or past the end. With 3 items, position 3 gives null
        // and position 2 gives the last item.
        return (items !=null && items.size()>position)?items.get(position):null;
    }

    @Override
    public void onRefresh() {
        doctorListPresenter.loadDoctors(1);
    }
}
