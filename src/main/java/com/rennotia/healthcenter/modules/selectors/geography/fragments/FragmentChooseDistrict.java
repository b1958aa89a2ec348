/*
 * Lets the user pick one district of a city from a plain list and returns it to the host activity.
 * The city key comes from the arguments, falls back to a default from resources, and is sent to
 * the presenter once the view is created. The list given to setGeographyTiers is shown in its
 * delivered order without headers. Tapping a row sets the activity result and finishes the
 * activity.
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

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.geography.DistrictSelector;
import com.rennotia.healthcenter.modules.selectors.geography.adapters.GeographyListAdapter;
import com.rennotia.healthcenter.modules.selectors.geography.presenters.GeographySelectorPresenter;
import com.rennotia.healthcenter.modules.selectors.geography.presenters.GeographySelectorPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.selector.fragments.FragmentChoose;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.ui.indexlistview.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class FragmentChooseDistrict extends FragmentChoose implements DistrictSelector {
    /**
     * Also the result code passed to setResult, so callers check for 3000.
     */
    public static final int REQUEST_SELECT_DISTRICT = 3000;

    private RecyclerView rv_district;
    private RecyclerView.LayoutManager layoutManager;

    private GeographyListAdapter adapter;

    private String cityKey;

    private String districtKey;
    private String districtName;

    private ArrayList<GeographyTier> districtTiers;

    private GeographySelectorPresenter geographySelectorPresenter;

    public FragmentChooseDistrict() {

    }

    public static Bundle makeArguments(String cityKey) {
        Bundle bundle = new Bundle();

        bundle.putString(CITY_KEY, cityKey);

        return bundle;
    }

    public static FragmentChooseDistrict makeFragment(String cityKey) {
        FragmentChooseDistrict fragmentChooseDistrict = new FragmentChooseDistrict();
        fragmentChooseDistrict.setArguments(makeArguments(cityKey));

        return fragmentChooseDistrict;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments cityKey stays null, and the default key is used in onCreateView.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cityKey = bundle.getString(CITY_KEY);
        }

        super.onCreate(savedInstanceState);

        geographySelectorPresenter = new GeographySelectorPresenterImplementation(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_district;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        rv_district = (RecyclerView) view.findViewById(R.id.rv_district);
        layoutManager = new LinearLayoutManager(context);
        rv_district.setLayoutManager(layoutManager);

        // districtTiers may still be null; the list arrives later through setGeographyTiers. No
        // header decoration is added, so the adapter's sticky-header callbacks are not used here.
        adapter = new GeographyListAdapter(districtTiers, activity, this);
        rv_district.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // TextUtils.isEmpty covers both null and "", so a missing or blank key falls back to the
        // resource default.
        if (TextUtils.isEmpty(cityKey)) {
            cityKey = context.getString(R.string.hospital_selector_default_city_key);
        }

        geographySelectorPresenter.queryDistrict(cityKey);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.pick_district);
    }

    @Override
    public void setGeographyTiers(ArrayList<GeographyTier> geographyTiers) {
        this.districtTiers = geographyTiers;

        // The adapter does not refresh on its own, so the notify call here is required.
        adapter.setGeographyTiers(geographyTiers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGeographySelected(String geographyName, String geographyKey) {
        this.districtName = geographyName;
        this.districtKey = geographyKey;

        // Set before finish so the result reaches the caller.
        setResult();

        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Districts need no sort letters or reordering here, since this list has no letter headers or
     * side bar.
     */
    @Override
    public void seperateLists(List<GeographyTier> list, CharacterParser characterParser) {
        // do nothing
    }

    private void setResult() {
        Intent intent = new Intent();
        // Key and name go out under the DistrictSelector keys.
        intent.putExtra(DISTRICT_KEY, districtKey);
        intent.putExtra(DISTRICT_NAME, districtName);
        activity.setResult(REQUEST_SELECT_DISTRICT, intent);
    }

}
