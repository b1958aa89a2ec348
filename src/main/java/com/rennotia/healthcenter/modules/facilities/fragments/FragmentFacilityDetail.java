/*
 * Shows one facility's name, telephone and address, read from a serialized DetailedFacilityInfo in
 * the fragment arguments that makeArguments builds. onCreate restores the info, findViews binds
 * the rows and fills them through updateInfo, and onResume puts the facility name in the title.
 * Tapping the telephone row places a call, asking for the call permission first and continuing in
 * onRequestPermissionsResult once it is granted. Tapping the address row opens a map screen when
 * the info carries coordinates. Each row is hidden when the info is null or its text is empty.
 */
package com.rennotia.healthcenter.modules.facilities.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatui.fragment.BaiduMapFragment;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.health.model.DetailedFacilityInfo;
import com.rennotia.healthcenter.net.bean.health.model.Location;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FragmentFacilityDetail extends BaseCompatFragment implements View.OnClickListener {

    /**
     * Argument key under which makeArguments stores the facility and onCreate reads it back.
     */
    public static final String FACILITY_INFO = "FacilityInfo";
    /**
     * Request code that routes the call permission result back to handleCallPermissionRequest.
     */
    public static final int REQUEST_CALL_PERMISSION = 1;
    /**
     * Null when the fragment was created without arguments; every update method then hides its
     * row.
     */
    private DetailedFacilityInfo facilityInfo;

    private View vg_name;
    private TextView tv_name;

    private View vg_telephone;
    private TextView tv_telephone;

    private View vg_location;
    private TextView tv_location;

    public static Bundle makeArguments(DetailedFacilityInfo facilityInfo) {
        Bundle args = new Bundle();
        args.putSerializable(FACILITY_INFO, facilityInfo);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate so facilityInfo is already set for any
        // base-class step that call triggers.
        Bundle args = getArguments();
        if (args != null) {
            facilityInfo = (DetailedFacilityInfo) args.getSerializable(FACILITY_INFO);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_facility_detail;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        vg_name = rootView.findViewById(R.id.vg_name);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);

        vg_telephone = rootView.findViewById(R.id.vg_telephone);
        tv_telephone = (TextView) rootView.findViewById(R.id.tv_telephone);

        vg_location = rootView.findViewById(R.id.vg_location);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);

        // The location icon is added only when real coordinates exist, which is also the only case
        // where a tap on the row opens the map.
        if (facilityInfo != null) {
            Location lbsData = facilityInfo.getLbsData();
            if (!isInvalidLocation(lbsData)) {
                tv_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location, 0, 0, 0);
            }
        }

        updateInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without facility info the title falls back to the app name.
        if (facilityInfo != null) {
            setTitle(facilityInfo.getName());
        }
        else {
            setTitle(R.string.app_name);
        }
    }

    private void updateInfo() {
        updateName(facilityInfo);
        updateTelephone(facilityInfo);
        updateLocation(facilityInfo);
    }

    /**
     * The name row is visible only when the info exists and its name is non-empty; an empty name
     * hides the row rather than showing a blank.
     */
    private void updateName(DetailedFacilityInfo facilityInfo) {
        if (facilityInfo == null) {
            ViewController.hideView(vg_name);
        }
        else {
            String name = facilityInfo.getName();
            if (TextUtils.isEmpty(name)) {
                ViewController.hideView(this.vg_name);
            }
            else {
                ViewController.showView(this.vg_name);
                ViewController.setText(tv_name, name, android.R.string.unknownName);
            }
        }
    }

    private void updateTelephone(DetailedFacilityInfo facilityInfo) {
        if (facilityInfo == null) {
            ViewController.hideView(this.vg_telephone);
        }
        else {
            String telephone = facilityInfo.getTelephone();
            if (TextUtils.isEmpty(telephone)) {
                ViewController.hideView(this.vg_telephone);
            }
            else {
                ViewController.showView(this.vg_telephone);
                ViewController.setText(tv_telephone, telephone, android.R.string.unknownName);
            }
        }
    }

    /**
     * Visibility depends on the address text alone; whether a tap opens a map is decided
     * separately from the coordinates in onClick.
     */
    private void updateLocation(DetailedFacilityInfo facilityInfo) {
        if (facilityInfo == null) {
            ViewController.hideView(this.vg_location);
        }
        else {
            String address =facilityInfo.getAddress();
            if (TextUtils.isEmpty(address)) {
                ViewController.hideView(vg_location);
            }
            else {
                ViewController.showView(vg_location);
                ViewController.setText(tv_location, address, android.R.string.unknownName);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        vg_telephone.setOnClickListener(this);
        vg_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.vg_telephone: {
                // The call needs the CALL_PHONE runtime permission; when it is missing, the call
                // waits until onRequestPermissionsResult reports a grant.
                int permissionStatus = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[] { Manifest.permission.CALL_PHONE };
                    // The fragment's own requestPermissions is used so the result comes back to
                    // this fragment's onRequestPermissionsResult.
                    requestPermissions(permissions, REQUEST_CALL_PERMISSION);
                }
                else{
                    makeCallToTelephone();
                }
                break;
            }
            case R.id.vg_location: {

                if (facilityInfo != null) {
                    Location lbsData = facilityInfo.getLbsData();
                    // Coordinates of exactly 0,0 count as missing, so such a tap does nothing.
                    if (!isInvalidLocation(lbsData)) {
                        openMapLocation(facilityInfo.getName(), facilityInfo.getAddress(), lbsData.getLatitude(), lbsData.getLongitude());
                    }
                }
                break;
            }
        }
    }

    private boolean isInvalidLocation(Location lbsData) {
        // A null location, or latitude and longitude both exactly 0, counts as missing; 0,116.4 is
        // still valid because only one of them is zero.
        return lbsData == null || (lbsData.getLatitude() == 0 && lbsData.getLongitude() == 0);
    }

    private void makeCallToTelephone() {

        // The number comes from the telephone row's text, so it is whatever updateTelephone last
        // displayed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_telephone.getText()));
        startActivity(intent);
    }

    private void openMapLocation(String name, String address, double latitude, double longitude) {
        // Opens a separate activity that hosts the map fragment, named by class, with the
        // coordinates, name and address as its arguments.
        Intent i = DetailNoCollapsingActivity.makeIntent(context
                , BaiduMapFragment.class.getName(), BaiduMapFragment.makeArguments(latitude, longitude, name, address));

        context.startActivity(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION: {
                handleCallPermissionRequest(permissions, grantResults);
                break;
            }
        }
    }

    private void handleCallPermissionRequest(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // an interrupted permission request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        int permissionStatus = grantResults[0];
        // Only the first result is checked, matching the single permission requested; a denial
        // leaves the screen as it was and places no call.
        switch (permissionStatus) {
            case PackageManager.PERMISSION_GRANTED: {
                makeCallToTelephone();
                break;
            }
        }
    }
}
