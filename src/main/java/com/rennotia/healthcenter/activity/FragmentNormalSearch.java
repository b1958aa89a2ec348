/*
 * Searches doctors, hospitals and pharmacies by keyword near a given location and city, and shows
 * the three result lists in one RecyclerView. Location and city arrive as fragment arguments built
 * by makeArguments; onCreate copies them and creates the presenter when arguments exist. Every
 * text change, search-key press and swipe refresh goes through sentRequest, which asks the
 * presenter for results or, for an empty keyword, clears the lists. The presenter reports back
 * through updateInfos, setRefreshing, showError and getKeyWord.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.NormalSearchListAdapter;
import com.rennotia.healthcenter.fragment.patientLogs.doseLogs.BaseSearchFragment;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * 搜索页面，用于搜索医生、医院和药店信息
 */
public class FragmentNormalSearch extends BaseSearchFragment implements View.OnClickListener, NormalSearchInterface, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys for the city; latitude and longitude use literal keys instead.
     */
    public static String CITY_KEY = "citykey";
    public static String CITY_NAME = "cityname";
    private ImageView iv_search_cancel;
    private EditText et_search_input;
    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_items;
    private NormalSearchListAdapter adapter;

    private TextView iv_bg;

    private RelativeLayout search_layout;

    private ArrayList<DoctorProfile> doctorList = new ArrayList<>();
    private ArrayList<DetailedHospitalInfo> hospitalList = new ArrayList<>();
    private ArrayList<DetailedPharmacyInfo> pharmacyList = new ArrayList<>();
    private String keyWord;
    private double latitude;
    private double longitude;
    private String cityKey;
    private String cityName;
    /**
     * Result count sent to the presenter with each search.
     */
    private static final int REQUEST_COUNT = 3;

    private NormalSearchPresenter normalSearchPresenter;

    /**
     * Latitude and longitude copied in onCreate and handed to the adapter in initData. onCreate
     * runs before findViews, so the bundle is already filled when the adapter receives it.
     */
    private Bundle location = new Bundle();

    /**
     * Pairs with makeFragment; onCreate reads back exactly these four keys.
     */
    public static Bundle makeArguments(double latitude, double longitude, String cityKey, String cityName) {
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString(CITY_KEY, cityKey);
        bundle.putString(CITY_NAME, cityName);
        return bundle;
    }

    public static Fragment makeFragment(Bundle bundle) {
        Fragment fragment = new FragmentNormalSearch();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the presenter stays null, so the fragment must be built through
        // makeFragment with arguments before any non-empty search is sent.
        if(bundle!=null){
            cityKey = bundle.getString(CITY_KEY);
            cityName = bundle.getString(CITY_NAME);
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
            location.putDouble("latitude",latitude);
            location.putDouble("longitude",longitude);
            normalSearchPresenter = new NormalSearchImplementation(activity,this);
        }
    }


    @Override
    public void onKeyboardSearch() {

    }

    @Override
    public void afterTitleTextChanged(Editable s) {
        // Same handling as the input field's own watcher: the keyword is replaced, a search is
        // sent, and the cancel icon shows only for non-empty text.
        keyWord = s.toString();
        sentRequest();
        if (TextUtils.isEmpty(s)) iv_search_cancel.setVisibility(View.GONE);
        else iv_search_cancel.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_normal;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        iv_bg = (TextView)view.findViewById(R.id.iv_bg);
        iv_search_cancel = (ImageView) view.findViewById(R.id.iv_search_cancel);
        et_search_input = (EditText) view.findViewById(R.id.et_search_input);
        et_search_input.setHint(R.string.normal_search_input);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        search_layout = (RelativeLayout) view.findViewById(R.id.search_layout);
        // When the host is DetailSearchActivity, the in-page search bar is hidden.
        if(activity instanceof DetailSearchActivity){
            search_layout.setVisibility(View.GONE);
        }
        // initData needs rv_items and the city fields, so it runs after the views are found, which
        // is after onCreate.
        initData();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        iv_search_cancel.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        srl_refresh_layout.setOnRefreshListener(this);
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or an Enter key-down. Returning true consumes
                // every editor action, including those that send no request.
                if((actionId == 3 /*EditorInfo.IME_ACTION_SEARCH*/)
                        || (event !=null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))){

                    keyWord = v.getText().toString();
                    sentRequest();

                }

                return true;
            }
        });

        // Searches on each edit, so typing a three-letter word sends three requests.
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWord = s.toString();
                sentRequest();
                if (TextUtils.isEmpty(s)) iv_search_cancel.setVisibility(View.GONE);
                else iv_search_cancel.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 请求数据
     */
    private void sentRequest() {
        // An empty keyword never reaches the presenter. The refresh spinner stops, all three lists
        // are cleared and pushed to the adapter, and a hint toast appears.
        if (!TextUtils.isEmpty(keyWord)) {
            normalSearchPresenter.GetNormalSearchContent(keyWord,latitude,longitude,cityKey,REQUEST_COUNT);
        } else {
            srl_refresh_layout.setRefreshing(false);
            doctorList.clear();
            hospitalList.clear();
            pharmacyList.clear();
            adapter.update(doctorList,hospitalList,pharmacyList);
            showToast(R.string.hint_search_input);
        }
    }

    /**
     * 初始化列表数据
     */
    private void initData() {
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(llm);
        adapter = new NormalSearchListAdapter(activity, this,cityKey,cityName,location,doctorList,hospitalList,pharmacyList);
        rv_items.setAdapter(adapter);
        setTitleHintString(R.string.normal_search_input);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_search_cancel:
                // Clearing the text triggers afterTextChanged with an empty string, which runs
                // sentRequest's empty branch and hides this icon.
                et_search_input.setText(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateInfos(ArrayList<DoctorProfile> doctorProfiles,
                            ArrayList<DetailedHospitalInfo> hospitalInfos,
                            ArrayList<DetailedPharmacyInfo> pharmacyInfos) {
        // The list fields now point at the presenter's lists, so a later empty search clears these
        // same lists.
        doctorList = doctorProfiles;
        hospitalList = hospitalInfos;
        pharmacyList = pharmacyInfos;
        // The empty-state view shows only when all three sizes are 0.
        if(CollectionUtils.size(doctorList)==0&&CollectionUtils.size(hospitalList)==0&&CollectionUtils.size(pharmacyList)==0){
            iv_bg.setVisibility(View.VISIBLE);
        }else{
            iv_bg.setVisibility(View.GONE);
        }
        rv_items.setAdapter(adapter);
        adapter.update(doctorProfiles,hospitalInfos,pharmacyInfos);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        srl_refresh_layout.setRefreshing(refreshing);
    }

    @Override
    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh resends the current keyword; with an empty keyword it only stops the
        // spinner and clears the results.
        sentRequest();
    }
}
