/*
 * Renders the footer row of one normal-search section and, when tapped, opens the full search
 * screen for that section's category. The type set through setFooterType picks both the input hint
 * and the target: 6 doctors, 7 hospitals, 8 pharmacies. Any other value leaves the hint unchanged
 * and makes taps do nothing. City name, city key and location are pushed in through setters before
 * a tap. The keyword is read from NormalSearchInterface at tap time, so it reflects the current
 * search text.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.activity.FragmentSearchNormalDoctors;
import com.rennotia.healthcenter.activity.NormalSearchInterface;
import com.rennotia.healthcenter.modules.hospital.ui.fragments.FragmentHospitalSelectorForHospitalDetailWithoutFilter;
import com.rennotia.healthcenter.modules.pharmacy.fragments.FragmentPharmacySelectorForPharmacyDetailWithoutFilter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SearchNormalFooterViewHolder extends BaseViewHolder{

    private TextView et_search_input;
    /**
     * Read back through getHeader_type; the default 0 matches no case.
     */
    private int footerType;
    private String cityName;
    private String cityKey;
    /**
     * Expected to hold "latitude" and "longitude" doubles. It is required for types 7 and 8, where
     * a null Bundle throws. A missing key yields 0.0 from Bundle.getDouble.
     */
    private Bundle location;
    private NormalSearchInterface normalSearchInterface;
    public SearchNormalFooterViewHolder(View rootView, Activity activity,NormalSearchInterface normalSearchInterface) {
        super(rootView, activity);
        this.normalSearchInterface=normalSearchInterface;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }
    public void setLocation(Bundle location) {
        this.location = location;
    }
    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        et_search_input=(TextView)rootView.findViewById(R.id.et_search_input);
    }
    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public int getHeader_type() {
        return footerType;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        // The hint switch only changes the hint; the text view stays a tap target and takes no
        // typed input here.
        switch (getHeader_type()) {
            case 6:
                et_search_input.setHint(res.getString(R.string.normalsearch_doctor_hint));
                break;
            case 7:
                et_search_input.setHint(res.getString(R.string.normalsearch_hospital_hint));
                break;
            case 8:
                et_search_input.setHint(res.getString(R.string.normalsearch_pharmacy_hint));
                break;
        }

    }

    @Override
    public void onClick(View view){
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        // Type 6 passes only the city key and keyword. Types 7 and 8 also pass the coordinates and
        // city name to their selector fragments.
        switch (getHeader_type()) {
            case 6:
                activity.startActivity(DetailSearchActivity.makeIntent(activity, FragmentSearchNormalDoctors.class.getName(),
                        FragmentSearchNormalDoctors.makeArguments(cityKey,normalSearchInterface.getKeyWord())));
                break;
            case 7:
                activity.startActivity(DetailSearchActivity.makeIntent(activity, FragmentHospitalSelectorForHospitalDetailWithoutFilter.class.getName(),
                        FragmentHospitalSelectorForHospitalDetailWithoutFilter.makeArguments(location.getDouble("latitude"),location.getDouble("longitude"),cityName,cityKey, normalSearchInterface.getKeyWord())));
                break;
            case 8:
                activity.startActivity(DetailSearchActivity.makeIntent(activity, FragmentPharmacySelectorForPharmacyDetailWithoutFilter.class.getName(),
                        FragmentPharmacySelectorForPharmacyDetailWithoutFilter.makeArguments(location.getDouble("latitude"),location.getDouble("longitude"),cityName,cityKey, normalSearchInterface.getKeyWord())));
                break;
        }
    }
}
