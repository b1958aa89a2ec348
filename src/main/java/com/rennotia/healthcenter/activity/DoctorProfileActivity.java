/*
 * Shows one doctor's profile screen. It reads a profile, a key and an avatar path from the
 * launching intent and fills the views at once from any profile that came with it. It then asks
 * "HealthService" for a fresh profile and fills the views again when the reply arrives. onResult
 * sorts replies by tag: tag 1 refreshes the profile and its service list, and tags 2, 4 and 5
 * handle connection-removal and accept/reject replies by setting a result code, broadcasting on
 * removal, and finishing. Tapping a service that has stock opens a detail screen for that one
 * product.
 */
package com.rennotia.healthcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.DoctorMonitorAdapter;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.bean.health.model.ProviderInventory;
import com.rennotia.healthcenter.net.bean.health.model.RelationshipResponse;
import com.rennotia.healthcenter.net.bean.health.req.GetDoctorProfile;
import com.rennotia.healthcenter.net.bean.health.resp.GetDoctorProfileResponse;
import com.rennotia.healthcenter.net.bean.health.resp.RemoveUserConnectionResponse;
import com.rennotia.healthcenter.net.bean.health.resp.ResponseDoctorConnectionRequestResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.ui.ListViewForScrollView;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Constant;
import com.rennotia.healthcenter.util.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Views are bound once in initLayout, and setupDoctorProfile only writes into them, so initLayout
 * has to run before any profile is shown.
 */
public class DoctorProfileActivity extends BaseCompatActivity {
    protected ActionBar actionBar;
    private ImageView userIcon = null;
    private TextView tvInfo = null;
    private TextView tvInfo2 = null;
    private TextView tvName = null;
    private TextView tvEdu = null;
    private TextView tvAddress = null;
    private TextView tvExpr = null;
    private LinearLayout linearLayout = null;
    private LinearLayoutCompat vlinearLayout = null;
    private DoctorProfile doctorProfile;
    public static final String DOCTOR = "doctor";
    public static final String DOCTOR_KEY = "doctorKey";
    public static final String AVATAR_URL = "avatarUrl";
    public static final int DOCTOR_PROFILE_REQUEST = 1;
    private Toolbar toolbar = null;
    /**
     * Key of the doctor to fetch. It comes from the intent, or failing that from the passed
     * profile, and it is overwritten whenever a profile response succeeds.
     */
    private String userKey;
    /**
     * Relative image path; it is joined directly onto Protocols.BaseUrl with no separator added.
     */
    private String avatarUrl;
    private HashMap<String, Integer> cache;
    private CollapsingToolbarLayout collapsing_toolbar = null;
    private TextView tvInfo1;
    /**
     * The profile travels as a Serializable extra and is read back with getSerializableExtra, so
     * DoctorProfile must be Serializable. Any of the three values may be null.
     */
    public static Intent makeIntent(Context context,DoctorProfile doctorInfo,String doctorKey,String avatarUrl) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        intent.putExtra(DOCTOR, doctorInfo);
        intent.putExtra(DOCTOR_KEY,doctorKey);
        intent.putExtra(AVATAR_URL,avatarUrl);
        return intent;
    }

    @Override
    protected String getTitleString() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before content is added to the window, so it has
        // to come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it looks up the svView view with findViewById.
        setStatus();
        Intent i = getIntent();
        if (i != null) {
            userKey = i.getStringExtra(DOCTOR_KEY);
            avatarUrl = i.getStringExtra(AVATAR_URL);
            doctorProfile = (DoctorProfile) i.getSerializableExtra(DOCTOR);
        }
        // initLayout must come before initData, because initData writes into the views that
        // initLayout looks up.
        initLayout();
        initData();
    }

    private void setStatus() {
        Window window = getWindow();
        if (window != null) {
            int currentApiVersion = Build.VERSION.SDK_INT;
            // Below Lollipop, the coordinator background is painted with the toolbar colour so
            // that the translucent status bar shows that colour.
            if (currentApiVersion < Build.VERSION_CODES.LOLLIPOP) {
                coordinatorLayout = (CoordinatorLayout) findViewById(R.id.svView);
                coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * A null profile clears every text view and the verification icons, so the screen starts empty
     * instead of keeping layout defaults.
     */
    private void initData() {
        cache = new HashMap<>();
        if(doctorProfile != null){
            setupDoctorProfile(doctorProfile);
        }else{
            setupDoctorProfile(null);
        }
        // An explicit key from the intent wins. The profile's own key is only used when the intent
        // key is null or empty.
        if(TextUtils.isEmpty(userKey) && doctorProfile != null){
            userKey = doctorProfile.getUserKey();
        }

        // With no key, no request is sent and the screen keeps showing whatever was passed in,
        // possibly nothing.
        if(!TextUtils.isEmpty(userKey)){
            getDoctorProfile(userKey);
        }
        // For example, BaseUrl plus "img/a.png" gives a single concatenated URL, so the stored
        // path must carry any slash it needs.
        if(avatarUrl != null){
            getImageView(userIcon, Protocols.BaseUrl + avatarUrl);
        }

    }

    public void getImageView(ImageView imageView, String imageUrl) {
        // The male image is the placeholder avatar.
        ImageController.setImageThumbnail(imageView, imageUrl, R.drawable.male);
    }

    /**
     * A recycled bitmap can no longer be drawn, so it is treated like a miss. A defaultResId of 0
     * leaves the current image untouched.
     */
    @Override
    public void loadBitmap(ImageView imageView, Object img, int defaultResId) {
        Bitmap bm = (Bitmap) HCApplication.getInstance().loadBitmap(this, imageView, img);
        if (bm != null && !bm.isRecycled()) {
            imageView.setImageBitmap(bm);
        } else if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
    }

    private void getDoctorProfile(String id) {
        // The tag 1 sent here is what onResult matches to recognise the profile reply.
        final int DOCTOR_PROFILE = 1;
        GetDoctorProfile rq = new GetDoctorProfile();
        rq.setUserKey(id);
        postRequestWithTag("HealthService", rq, DOCTOR_PROFILE);
    }

    private ListViewForScrollView doctorMonitorListView;
    private DoctorMonitorAdapter adapter;
    private CoordinatorLayout coordinatorLayout = null;
    private void initLayout() {
        userIcon = (ImageView)findViewById(R.id.userIcon);
        tvName = (TextView) findViewById(R.id.tvName);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo1 = (TextView) findViewById(R.id.tvInfo1);
        tvInfo2 = (TextView) findViewById(R.id.tvInfo2);tvEdu = (TextView) findViewById(R.id.edu_backgroud);
        tvExpr = (TextView) findViewById(R.id.research_expr);
        tvAddress = (TextView) findViewById(R.id.address);
        linearLayout = (LinearLayout) findViewById(R.id.ll_doctorProfile);
        vlinearLayout = (LinearLayoutCompat) findViewById(R.id.verifyLayout);
        doctorMonitorListView = (ListViewForScrollView) findViewById(R.id.doctor_monitor_list);
        doctorMonitorListView.setBackgroundColor(Color.WHITE);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        collapsing_toolbar =(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        collapsing_toolbar.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        // The adapter may start with a null list when no profile was passed. onResult later fills
        // it through updateItems.
        List<Product> d =  doctorProfile != null? doctorProfile.getProductList() : null;
        adapter = new DoctorMonitorAdapter(d,this);
        doctorMonitorListView.setAdapter(adapter);
        doctorMonitorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String event_consulter = "doctor_service";
                MobclickAgent.onEvent(DoctorProfileActivity.this,event_consulter);
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof Product) {
                    Product product = (Product)obj;
                    ProviderInventory providerInventory = product.getProviderInventory();
                    // A missing inventory counts as zero stock. For example, qty 0 or a null
                    // inventory makes the tap do nothing beyond logging the analytics event.
                    int invSize = providerInventory == null ? 0 : providerInventory.getQty();
                    if (invSize <= 0)
                        return;
                    // The detail fragment takes a list, so the single product is wrapped in a new
                    // ArrayList.
                    Intent detailIntent = DetailNoCollapsingActivity.makeIntent(DoctorProfileActivity.this,FragmentDoctorService.class.getName(),FragmentDoctorService.makeArguments(new ArrayList<>(Collections.singletonList(product)), null));
                    startActivity(detailIntent);
                }
            }
        });
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }


    /**
     * The container is cleared first, so repeated calls replace the icons instead of stacking
     * them. Note that the guard checks the doctorProfile field, not a parameter, so with no stored
     * profile the row stays empty even if a list is given.
     */
    private void addVerificationImg(List<ProgramShort> list, Context context, LinearLayoutCompat linearLayout) {
        if (linearLayout == null)
            return;
        linearLayout.removeAllViews();
        if (doctorProfile == null || CollectionUtils.isEmpty(list))
            return;
        for (int i = 0; i < list.size(); i++) {
            ProgramShort programShort = list.get(i);
            ImageView imageView = (ImageView) View.inflate(context, R.layout.imageview_program_info, null);
            Resources resources = getResources();
            // Each icon is a square of program_icon_large_size pixels with a small_spacing left
            // margin, and its image is loaded from the program's icon URL with ic_default_vip as
            // the placeholder.
            int iconSize = resources.getDimensionPixelSize(R.dimen.program_icon_large_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            layoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.small_spacing), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            linearLayout.addView(imageView);
            ImageController.setImageThumbnail(imageView, programShort.getIconURL(), R.drawable.ic_default_vip);
        }
    }

    @Override
    public void onResult(Object r) {
        super.onResult(r);
        if (r != null)
            Log.d("onResult....");
        if (r == null)
            return;
        // Every non-null result is assumed to be a DataPacket, and its tag chooses which request
        // the response belongs to.
        DataPacket<?> dp = (DataPacket<?>) r;
        if(dp.getTag() == 1){
            if(dp.getResponse() instanceof GetDoctorProfileResponse){
                GetDoctorProfileResponse gdpr = (GetDoctorProfileResponse) dp.getResponse();
                // A failed response changes nothing, so the views keep their earlier content.
                if(gdpr.isIsSuccess()){
                    doctorProfile = gdpr.getData();
                    if(doctorProfile != null){
                        // Keeps userKey in step with the profile the server returned.
                        userKey = doctorProfile.getUserKey();
                    }
                    setupDoctorProfile(doctorProfile);
                    if(doctorProfile != null){
                        List<Product> d =  doctorProfile.getProductList();
                        // A null product list from the server leaves the current list unchanged
                        // rather than clearing it.
                        if(d != null){
                            if(adapter == null){
                                adapter = new DoctorMonitorAdapter(d,this);
                                doctorMonitorListView.setAdapter(adapter);
                            }else{
                                adapter.updateItems(d);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                }
            }
        }else if(dp.getTag() == 2){
            if(dp.getResponse() instanceof RemoveUserConnectionResponse){
                RemoveUserConnectionResponse rucr = (RemoveUserConnectionResponse)dp.getResponse();
                if(rucr.isIsSuccess()){
                    // A successful removal returns 4096 to the caller and broadcasts the doctor's
                    // key with the action "ConnectionDeleted" on the
                    // "com.rennotia.healthcenter.doctor" action before closing.
                    setResult(4096);
                    Bundle data = new Bundle();
                    data.putString("key", doctorProfile.getUserKey());
                    data.putString("action", "ConnectionDeleted");
                    Intent it = new Intent("com.rennotia.healthcenter.doctor");
                    it.putExtras(data);
                    sendBroadcast(it);
                    finish();
                }
            }
        }else if(dp.getTag() == 4){
            // Accept reply: on success the caller gets result 16386 with the doctor key and the
            // Accept action value. The screen closes even on failure, but only when the response
            // has the expected type.
            if(dp.getResponse() instanceof ResponseDoctorConnectionRequestResponse){
                ResponseDoctorConnectionRequestResponse rdcrr = (ResponseDoctorConnectionRequestResponse)dp.getResponse();
                if(rdcrr.isIsSuccess()){
                    Intent it = new Intent();
                    it.putExtra(Constant.DOCTORKEY, doctorProfile.getUserKey());
                    it.putExtra("action", RelationshipResponse.Accept.value());
                    setResult(16386, it);

                }
                finish();
            }
        }else if(dp.getTag() == 5){
            // Reject reply mirrors the accept branch and differs only in sending the Reject action
            // value.
            if(dp.getResponse() instanceof ResponseDoctorConnectionRequestResponse){
                ResponseDoctorConnectionRequestResponse rdcrr = (ResponseDoctorConnectionRequestResponse)dp.getResponse();
                if(rdcrr.isIsSuccess()){
                    Intent it = new Intent();
                    it.putExtra(Constant.DOCTORKEY, doctorProfile.getUserKey());
                    it.putExtra("action", RelationshipResponse.Reject.value());
                    setResult(16386, it);
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that returns 4096, the removal code, makes this screen return 256 to its
        // own caller and close, so the removal is passed up the chain. Any other result code is
        // ignored.
        if (resultCode == 4096) {
            setResult(256);
            finish();
        }
    }

    /**
     * The parameter shadows the doctorProfile field, so the null check and the reads below use the
     * argument. addVerificationImg, however, still checks the field.
     */
    private void setupDoctorProfile(DoctorProfile doctorProfile) {
        if (doctorProfile == null) {
            toolbar.setTitle(null);
            tvName.setText(null);
            toolbar.setTitle(null);
            tvInfo.setText(null);
            tvInfo1.setText(null);
            tvInfo2.setText(null);
            tvEdu.setText(null);
            tvExpr.setText(null);
            tvAddress.setText(null);
            addVerificationImg(null, this, vlinearLayout);
        } else {
            String name = "";
            // First and middle names are joined with no space, and only the last name gets a
            // leading space. For example, "Li", null, "Wei" becomes "Li Wei", and a missing last
            // name adds no trailing space.
            name += doctorProfile.getFirstName() == null ? "" : doctorProfile.getFirstName();
            name += doctorProfile.getMiddleName() == null ? "" : doctorProfile.getMiddleName();
            name += doctorProfile.getLastName() == null ? "" : " "+doctorProfile.getLastName();


            tvName.setText(name);
            toolbar.setTitle(name);

            String job = "";
            String departmentName = "";
            if(doctorProfile.getHospital() != null){
                // Hospital and department are maps. Their "Name" and "DisplayName" entries are
                // cast to String, and a missing key gives null text.
                job = (String) doctorProfile.getHospital().get("Name");
            }
            if(doctorProfile.getDepartment() != null){
                departmentName = (String) doctorProfile.getDepartment().get("DisplayName");
            }

            String jobTitle = doctorProfile.getJobTitle();
            // An empty or null job title falls back to the generic doctor string resource.
            if(TextUtils.isEmpty(jobTitle)){
                jobTitle = getString(R.string.doctor);
            }
            tvInfo.setText(jobTitle);
            tvInfo1.setText(departmentName);
            tvInfo2.setText(job);
            tvEdu.setText(doctorProfile.getBackground());
            tvExpr.setText(doctorProfile.getProfessionnalFieldDescription());

            String hospital = "";
            // The address comes from the same hospital map, under "Address", and stays empty when
            // there is no hospital.
            if(doctorProfile.getHospital() != null){
                 hospital = (String) doctorProfile.getHospital().get("Address");
            }
            tvAddress.setText(hospital);
            addVerificationImg(doctorProfile.getProgramList(), this, vlinearLayout);
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar home button behaves like the back key. The call then still falls through
            // to the superclass handler.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



}
