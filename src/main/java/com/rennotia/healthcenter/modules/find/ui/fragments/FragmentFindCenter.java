/*
 * Shows the find screen: four search entry points plus two horizontal, swipe-refreshable rows of
 * recommended doctors, each inside its own card. User actions such as clicks, pull-to-refresh and
 * scrolling past the end of a row are passed to a FindCenterPresenter. That presenter calls back
 * through the FindCenter methods to fill the rows, set their headers and open other screens. Each
 * row's doctors live in a final list that this fragment owns and hands to that row's adapter. The
 * setters replace the list contents and then tell the adapter to redraw. Both presenters are
 * created in onCreate, so every listener that reaches them assumes onCreate has already run.
 */
package com.rennotia.healthcenter.modules.find.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentSearchDoctor;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.modules.doctor.ui.presenters.DoctorItemViewerPresenter;
import com.rennotia.healthcenter.modules.doctor.ui.presenters.DoctorItemViewerPresenterImplementation;
import com.rennotia.healthcenter.modules.find.ui.FindCenter;
import com.rennotia.healthcenter.modules.find.ui.adapters.RecommendedDoctorsAdapter;
import com.rennotia.healthcenter.modules.find.ui.adapters.RecommendedDoctorsByDiseaseAdapter;
import com.rennotia.healthcenter.modules.find.ui.adapters.RecommendedDoctorsByHCAdapter;
import com.rennotia.healthcenter.modules.find.ui.presenters.FindCenterPresenter;
import com.rennotia.healthcenter.modules.find.ui.presenters.FindCenterPresenterImplementation;
import com.rennotia.healthcenter.modules.hospital.ui.fragments.FragmentHospitalSelectorForDoctorSearch;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询中心
 */
public class FragmentFindCenter extends
                                BaseCompatFragment
        implements FindCenter, DoctorItemViewer, View.OnClickListener
{
    /**
     * Entry points for the four search types; each one is wired to onClick in setListeners.
     */
    private View cv_find_queries;
    private View tv_search_by_hospital;
    private View tv_search_by_disease;
    private View tv_search_by_location;
    private View tv_search_by_name;

    /**
     * Card holding the first recommended row; its child views are looked up inside this card
     * rather than the root view, because both cards contain views with the same ids.
     */
    private View cv_recommended_doctors;
    private TextView recommended_doctors_tv_header;
    private TextView recommended_doctors_tv_header_right;
    private SwipeRefreshLayout recommended_doctors_srl_refresh_layout;
    private RecyclerView recommended_doctors_rv_items;
    private RecommendedDoctorsAdapter recommended_doctors_adapter;
    private LinearLayoutManager recommended_doctors_layout_manager;
    /**
     * Backing data for the first row. It is final and handed to the adapter once in findViews, so
     * setRecommendedDoctorsList replaces its contents in place instead of assigning a new list.
     */
    private final ArrayList<DoctorProfile> recommendedDoctors = new ArrayList<DoctorProfile>();

    private View cv_recommended_doctors_by_disease;
    private TextView recommended_doctors_by_disease_tv_header;
    private TextView recommended_doctors_by_disease_tv_header_right;
    private SwipeRefreshLayout recommended_doctors_by_disease_srl_refresh_layout;
    private RecyclerView recommended_doctors_by_disease_rv_items;
    private RecommendedDoctorsAdapter recommended_doctors_by_disease_adapter;
    private LinearLayoutManager recommended_doctors_by_disease_layout_manager;
    /**
     * Backing data for the second row, kept the same way as recommendedDoctors.
     */
    private final ArrayList<DoctorProfile> recommendedDoctorsByDisease = new ArrayList<DoctorProfile>();

    /**
     * findCenterPresenter drives the whole screen; doctorItemViewerPresenter is used only to open
     * a single doctor's profile from either row.
     */
    private FindCenterPresenter findCenterPresenter;
    private DoctorItemViewerPresenter doctorItemViewerPresenter;

    private String hospitalKey;
    private String hospitalName;

    /**
     * Pull-to-refresh on the first row asks the presenter to reload only that row.
     */
    private SwipeRefreshLayout.OnRefreshListener recommendedRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            findCenterPresenter.refreshRecommendedDoctorsList();
        }
    };

    /**
     * Pull-to-refresh on the second row reloads only the by-disease row.
     */
    private SwipeRefreshLayout.OnRefreshListener recommendedByDiseaseRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            findCenterPresenter.refreshRecommendedDoctorsByDiseaseList();
        }


    };

    /**
     * Logs an analytics event on each back press, then leaves the back handling and its return
     * value to the base class.
     */
    @Override
    public boolean onBackPressed() {
		
		 MobclickAgent.onEvent(activity, "hospital_not_select_city");
		
		 
        return super.onBackPressed();
    }
    
    /**
     * Restores this screen's title each time the fragment is shown again after being hidden;
     * nothing is done when it is hidden.
     */
    @Override
   	public void onHiddenChanged(boolean hidden) {
   		super.onHiddenChanged(hidden);
   		
   		if (!hidden) {
   			setTitle(R.string.find_center_title);
   		}

   	}

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_find_center;
    }

    /**
     * The presenters are built here, before any views exist, with the host activity and this
     * fragment as their view; findCenterPresenter.onCreate runs only after both are assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        findCenterPresenter = new FindCenterPresenterImplementation(activity, this);
        doctorItemViewerPresenter = new DoctorItemViewerPresenterImplementation(activity, this);
        findCenterPresenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Opts into the options menu before the base class builds the layout, so that
        // onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears any items already in the menu and then inflates a shared empty menu resource, so
        // entries added by other screens are not shown here.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.em_common_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View view)
    {
        super.findViews(view);

        cv_find_queries = view.findViewById(R.id.cv_find_queries);
        tv_search_by_hospital = view.findViewById(R.id.tv_search_by_hospital);
        tv_search_by_disease = view.findViewById(R.id.tv_search_by_disease);
        tv_search_by_location = view.findViewById(R.id.tv_search_by_location);
        tv_search_by_name = view.findViewById(R.id.tv_search_by_name);

        cv_recommended_doctors = view.findViewById(R.id.cv_recommended_doctors);
        // Lookups go through the card, not the root view: both cards contain tv_header,
        // srl_refresh_layout and rv_items, and a search from the root would return only the first
        // match.
        recommended_doctors_tv_header = (TextView) cv_recommended_doctors.findViewById(R.id.tv_header);
        recommended_doctors_tv_header_right = (TextView) cv_recommended_doctors.findViewById(R.id.tv_header_right);
        recommended_doctors_srl_refresh_layout = (SwipeRefreshLayout) cv_recommended_doctors.findViewById(R.id.srl_refresh_layout);
        recommended_doctors_rv_items = (RecyclerView) cv_recommended_doctors.findViewById(R.id.rv_items);
        // Horizontal, non-reversed layout; the scroll listeners in setListeners depend on this
        // because they test dx, the horizontal delta.
        recommended_doctors_layout_manager = new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false);
        recommended_doctors_rv_items.setLayoutManager(recommended_doctors_layout_manager);
        // The field is typed RecommendedDoctorsAdapter but holds a RecommendedDoctorsByHCAdapter
        // over the same final list that setRecommendedDoctorsList later refills.
        recommended_doctors_adapter = new RecommendedDoctorsByHCAdapter(activity, this, recommendedDoctors, null);
        recommended_doctors_rv_items.setAdapter(recommended_doctors_adapter);
        recommended_doctors_rv_items.setItemAnimator(new DefaultItemAnimator());

        cv_recommended_doctors_by_disease = view.findViewById(R.id.cv_recommended_doctors_by_disease);
        recommended_doctors_by_disease_tv_header = (TextView) cv_recommended_doctors_by_disease.findViewById(R.id.tv_header);
        recommended_doctors_by_disease_tv_header_right = (TextView) cv_recommended_doctors_by_disease.findViewById(R.id.tv_header_right);
        recommended_doctors_by_disease_srl_refresh_layout = (SwipeRefreshLayout) cv_recommended_doctors_by_disease.findViewById(R.id.srl_refresh_layout);
        recommended_doctors_by_disease_rv_items = (RecyclerView) cv_recommended_doctors_by_disease.findViewById(R.id.rv_items);
        recommended_doctors_by_disease_layout_manager = new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false);
        recommended_doctors_by_disease_rv_items.setLayoutManager(recommended_doctors_by_disease_layout_manager);
        // Same setup as the first row, with the disease adapter over recommendedDoctorsByDisease.
        recommended_doctors_by_disease_adapter = new RecommendedDoctorsByDiseaseAdapter(activity, this, recommendedDoctorsByDisease, null);
        recommended_doctors_by_disease_rv_items.setAdapter(recommended_doctors_by_disease_adapter);
        recommended_doctors_by_disease_rv_items.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setListeners()
    {
        super.setListeners();
        tv_search_by_hospital.setOnClickListener(this);
        tv_search_by_disease.setOnClickListener(this);
        tv_search_by_location.setOnClickListener(this);
        tv_search_by_name.setOnClickListener(this);

        // Tapping either card itself opens the full list for that row through onClick.
        cv_recommended_doctors.setOnClickListener(this);
        cv_recommended_doctors_by_disease.setOnClickListener(this);

        recommended_doctors_srl_refresh_layout.setOnRefreshListener(recommendedRefreshListener);
        recommended_doctors_by_disease_srl_refresh_layout.setOnRefreshListener(recommendedByDiseaseRefreshListener);

        // Opens the full recommended list when the user drags the row past its last item. lastDx
        // keeps only the most recent onScrolled delta, not a running total. Example: 8 items,
        // findLastVisibleItemPosition returns 7 and the last dx was 30; 30 >= 25 and 7 >= 7, so
        // openRecommendedDoctors is called. If the last dx was 10, or the row is empty, nothing
        // happens.
        recommended_doctors_rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDx;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDx = dx;
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                int totalItemCount = recommended_doctors_layout_manager.getItemCount();
                int lastVisibleItem = recommended_doctors_layout_manager.findLastVisibleItemPosition();

                if (totalItemCount != 0 && lastDx >= 25) {
                    // 判断是否滚动到底部，并且是向右滚动
                    if (lastVisibleItem >= totalItemCount - 1) {
                        // Resetting keeps the next state change after the same gesture, such as
                        // settling to idle, from opening the list a second time unless a new
                        // scroll of 25 or more arrives first.
                        lastDx = 0;
                        findCenterPresenter.openRecommendedDoctors();
                    }
                }
            }
        });

        // Same end-of-row rule for the second row, opening the by-disease list instead.
        recommended_doctors_by_disease_rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDx;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDx = dx;
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                int totalItemCount = recommended_doctors_by_disease_layout_manager.getItemCount();
                int lastVisibleItem = recommended_doctors_by_disease_layout_manager.findLastVisibleItemPosition();

                if (totalItemCount != 0 && lastDx >= 25) {
                    // 判断是否滚动到底部，并且是向右滚动
                    if (lastVisibleItem >= totalItemCount - 1 ) {
                        lastDx = 0;
                        findCenterPresenter.openRecommendedDoctorsByDisease();
                    }
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Lets the presenter react each time the screen returns to the foreground.
        findCenterPresenter.onResume();
    }

    @Override
    public void updateLists()
    {
        updateRecommendedDoctors();
        updateRecommendedDoctorsByDisease();
    }

    @Override
    public void updateRecommendedDoctors()
    {
        // The adapter is null until findViews has run, so a presenter call made before the views
        // exist is ignored instead of failing.
        if (recommended_doctors_adapter != null) {
            recommended_doctors_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateRecommendedDoctorsByDisease()
    {
        if (recommended_doctors_by_disease_adapter != null) {
            recommended_doctors_by_disease_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRecommendedDoctorsList(List<DoctorProfile> newItems)
    {
        // Clearing first and treating null as empty means a null result leaves the row empty
        // rather than still showing the old doctors.
        recommendedDoctors.clear();
        if (newItems != null) {
            recommendedDoctors.addAll(newItems);
        }
        updateRecommendedDoctors();
    }

    @Override
    public void setRecommendedDoctorsHeader(String header)
    {
        recommended_doctors_tv_header.setText(header);
    }

    @Override
    public DoctorProfile getRecommendedDoctor(int position)
    {
        // A position equal to or past the end yields null instead of throwing; with 3 doctors,
        // position 3 returns null, and openDoctorProfile ignores null.
        return position >= recommendedDoctors.size() ? null : recommendedDoctors.get(position);
    }

    @Override
    public void setRecommendedByDiseaseDoctorsList(List<DoctorProfile> newItems)
    {
        recommendedDoctorsByDisease.clear();
        if (newItems != null) {
            recommendedDoctorsByDisease.addAll(newItems);
        }
        updateRecommendedDoctorsByDisease();
    }

    @Override
    public void setRecommendedByDiseaseDoctorsHeader(String header)
    {
        recommended_doctors_by_disease_tv_header.setText(header);
    }

    @Override
    public DoctorProfile getRecommendedDoctorByDisase(int position)
    {
        // Same bounds rule as getRecommendedDoctor, applied to the by-disease list.
        return position >= recommendedDoctorsByDisease.size() ? null : recommendedDoctorsByDisease.get(position);
    }

    @Override
    public void openSearchByHospital()
    {
        // Opens the hospital selector in a detail screen with no arguments; its result is
        // delivered to this fragment under request code 1280.
        Intent intent = DetailActivity.makeIntent(
                activity,
                FragmentHospitalSelectorForDoctorSearch.class.getName(),
                null);
        startActivityForResult(intent,1280);
    }

    @Override
    public void openSearchByDisease()
    {
    	
    	MobclickAgent.onEvent(activity, "find_page_disease");
    	
        // Opens the disease selector in a detail screen without a collapsing header, using
        // arguments from its makeArguments; the result comes back under request code 100.
        Intent intent = DetailNoCollapsingActivity.makeIntent(
                activity,
                FragmentDiseaseSelectorForDoctorSearch.class.getName(),
                FragmentDiseaseSelectorForDoctorSearch.makeArguments(0, true, false, null, true));

        startActivityForResult(intent, 100);
    }

    @Override
    public void openSearchByLocation()
    {
        showToast("Search By Location");
    }

    @Override
    public void openSearchByName() {

		// Unlike the hospital and disease searches, name search is started without asking for a
		// result.
		startActivity(DetailNoCollapsingActivity.makeIntent(activity,
				FragmentSearchDoctor.class.getName(),
				FragmentSearchDoctor.makeArguments()));

    }

    @Override
    public void openRecommendedDoctorList()
    {
        // Passes the row's current header text and its loaded doctors, so the full list opens with
        // the same title and items as the row.
        Intent intent = DetailActivity.makeIntent(
                activity,
                FragmentRecommendedByHCDoctorList.class.getName(),
                FragmentRecommendedByHCDoctorList.makeArguments(recommended_doctors_tv_header.getText().toString(), recommendedDoctors));
        // Started through the activity, so no result is returned to this fragment.
        activity.startActivity(intent);
    }

    @Override
    public void openRecommendedDoctorsByDiseaseList()
    {
        Intent intent = DetailActivity.makeIntent(
                activity,
                FragmentRecommendedByDiseaseDoctorList.class.getName(),
                FragmentRecommendedByDiseaseDoctorList.makeArguments(recommended_doctors_by_disease_tv_header.getText().toString(), recommendedDoctorsByDisease));
        activity.startActivity(intent);
    }

    @Override
    public void openDoctorProfile(DoctorProfile doctorProfile)
    {
        // Null arrives when an adapter asks for a position past the end of its list, and such taps
        // are ignored. Otherwise the profile, its key and its avatar URL go to the item-viewer
        // presenter.
        if (doctorProfile != null) {
            doctorItemViewerPresenter.openDoctorProfile(doctorProfile, doctorProfile.getKey(), doctorProfile.getAvatarURL());
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the hospital search and the two cards log an analytics event here; disease search
        // logs inside openSearchByDisease. The two card cases use the same presenter calls as the
        // end-of-row scroll.
        switch (v.getId()) {
            case R.id.tv_search_by_hospital:{
            	MobclickAgent.onEvent(activity, "find_page_hospital");
                findCenterPresenter.clickSearchByHospital();
                break;
            }
            case R.id.tv_search_by_disease:{
                findCenterPresenter.clickSearchByDisease();
                break;
            }
            case R.id.tv_search_by_location:{
                findCenterPresenter.clickSearchByLocation();
                break;
            }
            case R.id.tv_search_by_name:{
                findCenterPresenter.clickSearchByName();
                break;
            }
            case R.id.cv_recommended_doctors_by_disease:{
            	MobclickAgent.onEvent(activity, "find_page_open_disease_recommended");
                findCenterPresenter.openRecommendedDoctorsByDisease();
                break;
            }
            case R.id.cv_recommended_doctors:{
            	MobclickAgent.onEvent(activity, "find_page_open_hc_recommended");
                findCenterPresenter.openRecommendedDoctors();
                break;
            }
        }
    }
}
