/*
 * Shows a city-scoped list of banners, hospitals and pharmacies in a swipe-to-refresh
 * RecyclerView, and keeps the chosen city in step with the device location. onCreate restores the
 * saved city from SharedPreferencesUtil, and onStart asks GetLocation for a fix. The fix comes
 * back through setLocation or setLocationWithNoGPS, which pass coordinates to the presenter's
 * getLocation. The FindFragmentManger overrides setQueryCity and setItems take the resolved city
 * and the loaded lists back from there. latitude/longitude, cityName/cityKey and location_success
 * are the shared state read by every request and by the city chooser.
 */
package com.rennotia.healthcenter.modules.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.GetLocation;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.activity.FragmentNormalSearch;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modle.Banners;
import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.modules.center.adapters.FindAdapter;
import com.rennotia.healthcenter.modules.center.fragments.FindFragmentManger;
import com.rennotia.healthcenter.modules.center.presenters.FindImplementation;
import com.rennotia.healthcenter.modules.center.presenters.FindPresenter;
import com.rennotia.healthcenter.modules.selectors.geography.fragments.FragmentChooseCity;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Date;

public class FindFragment extends BaseCompatFragment implements FindFragmentManger, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, GetLocation.LocationCallBack {

    //BaiDuMap false location
    public static final double BAIDU_MAP_ERROR_LOCATION = Double.MIN_VALUE;

    /**
     * 1000*60*60*24 = 86,400,000 ms still fits in an int, so the product does not overflow before
     * widening to long.
     */
    private static final long   ONE_DAY                 = 1000 * 60 * 60 * 24;                      //一天的时间戳

    private SwipeRefreshLayout srl_refresh_layout;
    private MenuItem           menu_serach ;
    private FindPresenter      findImplementation;
    private TextView           leftTv, tv_title;

    private RecyclerView recyclerView;
    private FindAdapter  findAdapter;
    /**
     * These three lists are handed to each new FindAdapter; setItems replaces them and onRefresh
     * clears them in place.
     */
    private ArrayList<Banners>                 bannerses           = new ArrayList<>();
    private ArrayList<DetailedHospitalInfo>    hospitals           = new ArrayList<>();
    ArrayList<DetailedPharmacyInfo> pharmacyInfos = new ArrayList<>();
    /**
     * cityName/cityKey are the city used for loading and are empty until restored, located or
     * chosen; locationCityName is set only when a valid fix resolves to a city.
     */
    private String cityName = "", cityKey = "", locationCityName;
    /**
     * 0,0 stands for "no usable fix" throughout this class.
     */
    private double latitude = 0f, longitude = 0f;
    private boolean location_success = false;
    /**
     * Set when the city chooser is launched so onStart does not relocate on return; nothing in
     * this class sets it back to false.
     */
    private boolean isResult         = false;
    /**
     * Compared with getTag() in showChangeCityDialog, so the switch prompt appears only when the
     * fragment was added under its simple class name as tag.
     */
    private String findTag = FindFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The presenter receives this fragment as its FindFragmentManger, which is how
        // setQueryCity and setItems get called.
        findImplementation = new FindImplementation(activity, this);
        // With no saved city, cityName stays empty, which later makes setQueryCity adopt the
        // located city without asking.
        QueryCityInfo queryCityInfo = SharedPreferencesUtil.getQueryCityInfo(activity);
        if (queryCityInfo != null) {
            cityName = queryCityInfo.getName();
            cityKey = queryCityInfo.getKey();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isResult) {
            GetLocation.getLocation(activity, this);
        }
    }

    public static Bundle makeArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    public static Fragment makeFragment() {
        FindFragment findFragment = new FindFragment();
        findFragment.setArguments(makeArguments());
        return findFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the shared title bar each time the fragment resumes: title, a down-arrow on the
        // left label, the city name and this fragment as its click listener.
        setTitle(R.string.find_center_title);
        if (activity instanceof MainActivity) {
            leftTv = ((MainActivity)activity).getLeftTv();
        }
        if (activity == null) {
            activity = getActivity();
        }
        if (tv_title == null) {
            tv_title = getTitleTextView();
        }
        tv_title.setVisibility(View.VISIBLE);
        setTitle(R.string.find_center_title);
        // setCompoundDrawables draws nothing unless bounds are set, hence the explicit setBounds
        // to the drawable's minimum size.
        Drawable drawable = res.getDrawable(R.drawable.white_down_arrows);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTv.setCompoundDrawables(null, null, drawable, null);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setText(cityName);
        leftTv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_center;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        srl_refresh_layout = (SwipeRefreshLayout)view.findViewById(R.id.srl_refresh_layout);
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        srl_refresh_layout.setEnabled(true);
        srl_refresh_layout.setRefreshing(true);
        setAdapter();
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not trigger onResume, so the same title-bar setup is
        // repeated here when it becomes visible.
        if (!hidden) {
            if (activity instanceof MainActivity) {
                    leftTv = ((MainActivity)activity).getLeftTv();
            }
            if (activity == null) {
                activity = getActivity();
            }
            if (tv_title == null) {
                tv_title = getTitleTextView();
            }
            tv_title.setVisibility(View.VISIBLE);
            setTitle(R.string.find_center_title);
            Drawable drawable = res.getDrawable(R.drawable.white_down_arrows);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftTv.setCompoundDrawables(null, null, drawable, null);
            leftTv.setVisibility(View.VISIBLE);
            leftTv.setText(cityName);
            leftTv.setOnClickListener(this);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or other fragments, leaving only the search
        // item.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.find_serach, menu);
        menu_serach = menu != null ? menu.findItem(R.id.find_serach) : null;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.find_serach:
                // The search screen gets the current coordinates and city, so it searches where
                // this list is loaded.
                activity.startActivity(DetailSearchActivity.makeIntent(activity, FragmentNormalSearch.class.getName(), FragmentNormalSearch.makeArguments(latitude, longitude, cityKey, cityName)));
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void setItems(ArrayList<Banners> banners, ArrayList<DetailedHospitalInfo> hospitals, ArrayList<DetailedPharmacyInfo> pharmacyInfos) {
        // Stops both the progress dialog from getItems and the swipe spinner, then rebuilds the
        // adapter around the new lists.
        dismissDialog();
        srl_refresh_layout.setRefreshing(false);
        this.bannerses = banners;
        this.hospitals = hospitals;
        this.pharmacyInfos = pharmacyInfos;
        setAdapter();
    }

    @Override
    public void setQueryCity(QueryCityInfo queryCityInfo) {
        srl_refresh_layout.setRefreshing(false);
        if (queryCityInfo != null) {
            String localCityName = queryCityInfo.getName();
            // location_success is judged from the fields setLocation stored, not from the city
            // info itself.
            if ((latitude == 0f && longitude == 0f) || latitude == BAIDU_MAP_ERROR_LOCATION || longitude == BAIDU_MAP_ERROR_LOCATION) {
                location_success = false;
            } else {
                location_success = true;
                locationCityName = localCityName;
            }
            // Loads without asking when there is no saved city, the located city equals the saved
            // one, or there is no valid fix. Example: saved "A", located "B" with a real fix, so
            // the else branch offers to switch. Only an empty saved city adopts and persists the
            // located one.
            if (TextUtils.isEmpty(cityName) || TextUtils.equals(localCityName, cityName) || (latitude == 0 && longitude == 0) || latitude == BAIDU_MAP_ERROR_LOCATION || longitude == BAIDU_MAP_ERROR_LOCATION) {
                if(TextUtils.isEmpty(cityName)) {
                    cityName = queryCityInfo.getName();
                    cityKey = queryCityInfo.getKey();
                    SharedPreferencesUtil.setQueryCityInfo(activity, queryCityInfo);
                    if(leftTv != null) {
                        leftTv.setText(cityName);
                    }
                    getItems(cityKey);
                }else{
                    getItems(cityKey);
                }
            } else {
                // Building the dialog needs an attached activity, so a detached fragment skips it.
                if (isAdded()) {
                    showChangeCityDialog(queryCityInfo);
                }
            }
        }
    }


    public void showChangeCityDialog(QueryCityInfo queryCityInfo) {
        // Rate-limits the switch prompt to once per ONE_DAY. Example: last prompt stored 8 h ago
        // gives 28,800,000 < 86,400,000, so the saved city loads silently. The stamp is written
        // before the dialog shows, so declining also counts as a prompt.
        long presentStamp = new Date().getTime();
        long changeCityStamp = SharedPreferencesUtil.getChangeCityStamp(activity);
        // A stamp of 0 means never prompted; abs keeps a clock set backwards inside the same
        // window.
        if (changeCityStamp != 0 && (Math.abs(presentStamp - changeCityStamp)) < ONE_DAY) {
            getItems(cityKey);
        } else if (TextUtils.equals(findTag, this.getTag())) {
            SharedPreferencesUtil.setChangeCityStamp(activity, presentStamp);
            changeCityDialog(queryCityInfo);
        }
    }

    private void changeCityDialog(final QueryCityInfo queryCityInfo) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setMessage(getString(R.string.get_location_change_city, queryCityInfo.getName()));
        // Cancel keeps the current city and just loads it.
        alertBuilder.setNegativeButton(R.string.get_location_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getItems(cityKey);
                dialog.dismiss();
            }
        });
        // Change adopts the located city, persists it, updates the label and reloads.
        alertBuilder.setPositiveButton(R.string.get_location_change, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cityName = queryCityInfo.getName();
                cityKey = queryCityInfo.getKey();
                SharedPreferencesUtil.setQueryCityInfo(activity, queryCityInfo);
                if (leftTv != null) {
                    leftTv.setText(cityName);
                }
                getItems(cityKey);
            }
        });
        alertBuilder.show();
    }

    @Override
    public int getScreenWidth() {
        // Reports the default display's width in pixels to whatever uses FindFragmentManger.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void setAdapter() {
        // A fresh adapter is built each time so it picks up the current lists and coordinates.
        findAdapter = new FindAdapter(activity, bannerses, hospitals, pharmacyInfos, latitude, longitude ,this);
        recyclerView.setAdapter(findAdapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ivleft:
                // Opens the city chooser with the current city, whether the fix succeeded and the
                // located city name. Request code 0; the answer arrives in onActivityResult.
                intent = DetailActivity.makeIntent(activity, FragmentChooseCity.class.getName(), FragmentChooseCity.makeArguments(cityName, cityKey, location_success, locationCityName));
                startActivityForResult(intent, 0);
                isResult = true;
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Empties the lists and notifies the adapter before reloading with the current coordinates
        // and cityKey. Unlike getItems, no sentinel reset and no progress dialog, only the
        // spinner.
        srl_refresh_layout.setRefreshing(true);
        bannerses.clear();
        hospitals.clear();
        pharmacyInfos.clear();
        findAdapter.notifyDataSetChanged();
        findImplementation.getItems(latitude, longitude, cityKey);
    }

    @Override
    public void getItems(String cityKey) {
        // Sentinel coordinates are turned into 0,0 before the request, so the presenter never sees
        // Double.MIN_VALUE from this path.
        if (latitude == BAIDU_MAP_ERROR_LOCATION || longitude == BAIDU_MAP_ERROR_LOCATION) {
            latitude = 0;
            longitude = 0;
        }
        findImplementation.getItems(latitude, longitude, cityKey);
        showDialog(null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4000 with "CityName"/"CityKey" extras carries the chooser's pick, which is
        // shown, persisted and loaded.
        if (resultCode == 4000 && data != null) {
            cityName = data.getStringExtra("CityName");
            cityKey = data.getStringExtra("CityKey");
            leftTv.setText(cityName);
            QueryCityInfo queryCityInfo = new QueryCityInfo();
            queryCityInfo.setName(cityName);
            queryCityInfo.setKey(cityKey);
            SharedPreferencesUtil.setQueryCityInfo(activity, queryCityInfo);
            getItems(cityKey);
            showDialog(null, true);
        }
    }

    @Override
    public void setLocation(double lat, double lor) {
        // An invalid fix is stored as 0,0 with location_success false, yet the raw lat/lor values,
        // not the stored fields, are passed to the presenter.
        if ((lat == 0f && lor == 0f) || lat == BAIDU_MAP_ERROR_LOCATION || lor == BAIDU_MAP_ERROR_LOCATION) {
            location_success = false;
            latitude = 0f;
            longitude = 0f;
        } else {
            location_success = true;
            latitude = lat;
            longitude = lor;
        }
        findImplementation.getLocation(lat, lor);
    }

    @Override
    public void setLocationWithNoGPS() {
        // Without GPS the presenter gets the stored coordinates, which are 0,0 unless an earlier
        // setLocation kept a real fix.
        location_success = false;
        findImplementation.getLocation(latitude, longitude);
    }
}
