/*
 * Lets the user pick a city from an alphabetical list with sticky letter headers and a letter side
 * bar, and returns the choice to the host activity. The arguments decide whether the located-city
 * banner or the location tip is shown. After the view exists the presenter is asked for cities,
 * and setGeographyTiers rebuilds the side bar letters and refreshes the adapter. A side bar touch
 * maps a letter to a position and scrolls there, sometimes in two steps coordinated through the
 * move and mIndex fields. Tapping a row stores the name and key, sets the activity result and
 * finishes the activity.
 */
package com.rennotia.healthcenter.modules.selectors.geography.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.geography.CitySelector;
import com.rennotia.healthcenter.modules.selectors.geography.adapters.GeographyListAdapter;
import com.rennotia.healthcenter.modules.selectors.geography.presenters.GeographySelectorPresenter;
import com.rennotia.healthcenter.modules.selectors.geography.presenters.GeographySelectorPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.selector.fragments.FragmentChoose;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.ui.indexlistview.CharacterParser;
import com.rennotia.healthcenter.ui.views.widgets.DividerDecoration;
import com.rennotia.healthcenter.ui.indexlistview.PinyinComparator;
import com.rennotia.healthcenter.ui.indexlistview.SideBar;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FragmentChooseCity extends FragmentChoose implements CitySelector {
    /**
     * Also used as the result code in setResult, so the caller sees 4000 rather than a standard
     * result constant.
     */
    public static final int REQUEST_SELECT_CITY = 4000;

    public static final String PARENT_KEY = "ParentKey"; // 表示该城市所属的省份的key

    public static final String LOCATION_SUCCESS = "location_success"; // 是否定位到了所在城市

    public static final String LOCATION_CITY_NAME = "location_city_name"; // 定位到城市的名称


    private StickyRecyclerHeadersDecoration headersDecor;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private View id_current_layout;
    private TextView tv_current_city; // 当前城市（定位的城市）
    private SideBar sideBar;
    private TextView tv_contact_dialog;
    private RecyclerView rv_city;
    private TextView location_tip;

    private GeographyListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private String parentKey;
    private String cityName;
    private String cityKey;
    private boolean location_success; // 是否定位到所在城市
    private String locationCityName; // 定位到的城市名称
    private ArrayList<GeographyTier> cityTiers;

    private GeographySelectorPresenter geographySelectorPresenter;

    public FragmentChooseCity() {

    }

    public static Bundle makeArguments(String cityName, String cityKey,
                                       boolean location_success, String locationCityName) {
        Bundle bundle = new Bundle();

        bundle.putString(CITY_NAME, cityName);
        bundle.putString(CITY_KEY, cityKey);
        bundle.putBoolean(LOCATION_SUCCESS, location_success);
        bundle.putString(LOCATION_CITY_NAME, locationCityName);

        return bundle;
    }

    public static FragmentChooseCity makeFragment(String cityName, String cityKey,
                                                  boolean location_success, String locationCityName) {
        Bundle bundle = makeArguments(cityName, cityKey, location_success, locationCityName);

        FragmentChooseCity fragmentChooseCity = new FragmentChooseCity();
        fragmentChooseCity.setArguments(bundle);

        return fragmentChooseCity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        geographySelectorPresenter = new GeographySelectorPresenterImplementation(activity, this);

        // Without arguments the fields keep their defaults. A missing LOCATION_SUCCESS reads as
        // false, so the location tip is shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cityName = bundle.getString(CITY_NAME);
            location_success = bundle.getBoolean(LOCATION_SUCCESS);
            locationCityName = bundle.getString(LOCATION_CITY_NAME);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_city;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        location_tip = (TextView) view.findViewById(R.id.location_tip);
        id_current_layout = view.findViewById(R.id.id_current_layout);
        tv_current_city = (TextView) view.findViewById(R.id.tv_current_city);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        tv_contact_dialog = (TextView) view.findViewById(R.id.tv_contact_dialog);
        // The side bar shows the touched letter in this text view.
        sideBar.setTextView(tv_contact_dialog);
        rv_city = (RecyclerView) view.findViewById(R.id.rv_city);

        // Runs here because initData needs the views just looked up.
        initData();
    }

    private void initData() {
        if (location_success){
            id_current_layout.setVisibility(View.VISIBLE);
            location_tip.setVisibility(View.GONE);
            tv_current_city.setText(locationCityName);
        }else {
            id_current_layout.setVisibility(View.GONE);
            location_tip.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(context);
        rv_city.setLayoutManager(layoutManager);

        // cityTiers may still be null; the real list arrives later through setGeographyTiers.
        adapter = new GeographyListAdapter(cityTiers, activity, this);
        rv_city.setAdapter(adapter);

        headersDecor = new StickyRecyclerHeadersDecoration(adapter);

        rv_city.addItemDecoration(headersDecor);
        rv_city.addItemDecoration(new DividerDecoration(activity));

        // Cached header views go stale when the list changes, so every notifyDataSetChanged clears
        // them.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        rv_city.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the second step of a jump to a row that was below the screen.
                // scrollToPosition only brings the row into view, so after that scroll the row is
                // found among the children and moved up until it sits just under the sticky
                // header. With mIndex 40 and first visible 32 it is child 8.
                if (move) {
                    move = false;
                    int n = mIndex - layoutManager.findFirstVisibleItemPosition();
                    // The row may not be laid out as a child; then no correction is made.
                    if (0 <= n && n < rv_city.getChildCount()) {
                        int top = rv_city.getChildAt(n).getTop() - headersDecor.getHeaderView(rv_city, mIndex).getMeasuredHeight();
                        rv_city.scrollBy(0, top);
                    }
                }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no rows give -1 and are ignored.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    moveToPosition(position);
                }
            }
        });
    }

    /**
     * Set only when moveToPosition needs the scroll listener to finish the jump, and cleared on
     * the next scroll event.
     */
    private boolean move;
    /**
     * Target row for that pending second step.
     */
    private int mIndex;

    //RecyclerView移动到当前位置
    private void moveToPosition(int position) {
        // Handles three cases by where the target lies against the visible range. At or above the
        // first visible row, scrollToPosition brings it to the top. Inside the range its child is
        // already laid out, so with first 10, last 20 and position 15, child 5 is scrolled up by
        // its top less the header height. Below the range the scroll is left for the listener to
        // finish.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            rv_city.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = rv_city.getChildAt(position - firstItem).getTop() - headersDecor.getHeaderView(rv_city, position).getMeasuredHeight();
            rv_city.scrollBy(0, top);
        } else {
            mIndex = position;
            rv_city.scrollToPosition(position);
            move = true;
        }
    }

    @Override
    public void seperateLists(List<GeographyTier> cityTiers, CharacterParser characterParser) {
        // 根据a-z进行排序
        for (int i = 0; i < CollectionUtils.size(cityTiers); i++) {
            GeographyTier geographyTier = cityTiers.get(i);

            // Each tier gets a one-character sort letter from the first pinyin letter of its name,
            // upper-cased. A name whose pinyin starts with b gets "B", and an empty name or a
            // start outside A-Z gets "#".
            String fullName = geographyTier.getName();
            if (!TextUtils.isEmpty(fullName)) {
                String pinyin = characterParser.getSelling(fullName);
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    geographyTier.setSortLetters(sortString.toUpperCase());
                } else {
                    geographyTier.setSortLetters("#");
                }
            } else {
                geographyTier.setSortLetters("#");
            }
        }

        // Sorts the given list in place with a fresh comparator, not the pinyinComparator field.
        sortByPinyin(cityTiers, new PinyinComparator());
    }

    public static void sortByPinyin(List<GeographyTier> cityTiers, PinyinComparator pinyinComparator) {
        Collections.sort(cityTiers, pinyinComparator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // setGeographyTiers uses sideBar and adapter, so the answer to this query must not arrive
        // before findViews has built them.
        geographySelectorPresenter.queryCity(parentKey);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.pick_city);
    }

    @Override
    public void setGeographyTiers(ArrayList<GeographyTier> cityTiers) {
        this.cityTiers = cityTiers;

        // Collects the distinct first letters in order of first appearance, so tiers sorted as A,
        // A, B, # give the side bar A, B, #. Each tier must already carry a non-empty sort letter,
        // as seperateLists assigns.
        Set<String> set = new LinkedHashSet<String>();
        for (GeographyTier geographyTier : cityTiers) {
            char c = geographyTier.getSortLetters().toUpperCase().charAt(0);
            set.add(String.valueOf(c));
        }
        String[] data = set.toArray(new String[] {});

        sideBar.setB(data);

        adapter.setGeographyTiers(cityTiers);
        // Also fires the observer added in initData, which clears the cached headers.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGeographySelected(String cityName, String cityKey) {
        this.cityName = cityName;
        this.cityKey = cityKey;

        // The result must be set before finish so the caller receives the chosen city.
        setResult();

        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setResult() {
        Intent intent = new Intent();
        // Both extras use the CitySelector keys, the same ones makeArguments writes.
        intent.putExtra(CITY_KEY, cityKey);
        intent.putExtra(CITY_NAME, cityName);
        activity.setResult(REQUEST_SELECT_CITY, intent);
    }
}
