/*
 * Displays a web page, usually a library article, in a scroll-aware WebView with a bottom toolbar
 * for favoriting and sharing, and tracks the device position while pages load. onCreate reads the
 * intent extras, builds the ShareAction and, when an id is present, asks the server whether the
 * article is already a favorite. Every favorite request uses this activity as its response
 * handler, so onSuccess and onError pick the branch by request tag and switch the add and remove
 * toolbar items. Each page start stops the previous location client and either starts a new one or
 * requests permission. Each page finish injects a script bridge to the "control" interface.
 */
package com.rennotia.healthcenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.rennotia.healthcenter.GBIJavaScriptInterfaces;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.modules.hospital.ui.fragments.FragmentHospitalDetail;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.HospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.Location;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.CreateLibraryFavorite;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.DeleteLibraryFavorite;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.GetLibraryFavorite;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.shareboard.ShareBoardPop;
import com.rennotia.healthcenter.ui.views.widgets.ObservableWebView;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章
 */
public class ArticleActivity extends BaseCompatActivity implements ObservableWebView.OnScrollChangedCallback, NetworkResponseInterface, ShareBoardPop.AlphaBackground, View.OnClickListener {
    /**
     * Intent extra keys that makeIntent writes and onCreate reads; the DESCRIPTION key's value is
     * "subtitle", not "description".
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "subtitle";
    public static final String URL = "URL";
    public static final String IMG_SRC = "imgSrc";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 10;
    private boolean mFavorite;
    /**
     * Substring test on the start URL; when it matches, findViews hides the bottom toolbar, so
     * favorite and share are unavailable.
     */
    public static final String URL_HOSPITAL_BY_GPS = "HospitalByGPS";//医院列表页面
    /**
     * handleDistance reports a distance of 0.0 only when both latitude and longitude equal this
     * value. The fields start at 0.0, so a match needs a location callback that stored it.
     */
    public static final double BAIDU_MAP_ERROR_LOCATION = Double.MIN_VALUE;
    /**
     * Request code shared by the get, create and delete favorite requests; responses are told
     * apart by tag, not by this code.
     */
    public static final int COMMON_REQUEST = 1;
    /**
     * Last position written by the location listener, read by getMyLocation's return value and by
     * handleDistance.
     */
    private double latitude;
    private double longitude;
    /**
     * Replaced on each getMyLocation call and stopped on each page start and in onDestroy, so at
     * most one client of this activity keeps running.
     */
    LocationClient locationClient;

    /**
     * Leaves ID unset, so setupListeners hides both favorite items and onCreate sends no favorite
     * lookup.
     */
    public static Intent makeIntent(Context context, String URL, String title, String description, String imgSrc) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(ArticleActivity.URL, URL);
        intent.putExtra(ArticleActivity.TITLE, title);
        intent.putExtra(ArticleActivity.DESCRIPTION, description);
        intent.putExtra(ArticleActivity.IMG_SRC, imgSrc);
        return intent;
    }

    /**
     * Sets ID, which enables the favorite lookup in onCreate and the add and remove toolbar items.
     */
    public static Intent makeIntent(Context context, String URL, String title, String description, String imgSrc, String id) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(ArticleActivity.URL, URL);
        intent.putExtra(ArticleActivity.TITLE, title);
        intent.putExtra(ArticleActivity.DESCRIPTION, description);
        intent.putExtra(ArticleActivity.IMG_SRC, imgSrc);
        intent.putExtra(ArticleActivity.ID, id);
        return intent;
    }

    protected ActionBar actionBar;
    protected Toolbar mToolbar;
    protected Toolbar toolbarBottom;

    @Override
    protected String getTitleString() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article;
    }

    private String title;
    private ViewGroup rootView;
    private TextView backView;

    private String url = null;
    private String description;
    private String imgSrc;

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A share to email gives no success toast; errors and cancels always give one.
            if (platform != SHARE_MEDIA.EMAIL) {
                showToast(R.string.umeng_share_succeed);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(R.string.umeng_share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(R.string.umeng_share_canceled);
        }
    };
    private ShareAction shareAction;
    /**
     * Platforms offered by the share popup; each one has a matching click id in onClick.
     */
    final SHARE_MEDIA[] displayList = new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL
            };
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            description = intent.getStringExtra(DESCRIPTION);
            imgSrc = intent.getStringExtra(IMG_SRC);
            id = intent.getStringExtra(ID);
        }
        // The extras are read before this call so url, title and id hold their values before the
        // base setup runs. findViews calls url.contains, which throws on a null url.
        super.onCreate(savedInstanceState);
        // The share text is the library share string followed directly by the page URL.
        shareAction = new ShareAction(this)
                .setCallback(umShareListener)
                .withTitle(title)
                .withText(getResources().getString(R.string.library_share_text) + url);
        if (!TextUtils.isEmpty(id)) {
            MobclickAgent.onEvent(this, "Plib_library_articledetailpage_showingup");
            // The progress dialog is shown only when a request object came back. The
            // GetLibraryFavoriteV3 branch of onSuccess or onError dismisses it.
            JsonObjectRequest jor = GetLibraryFavorite.makeRequest(this, this, id, COMMON_REQUEST);
            if (jor != null) {
                showDialog(null);
            }
        }
    }

    /**
     * 获取当前位置
     *
     * @return
     */
    public LatLng getMyLocation() {
        // Any earlier client is stopped before it is replaced, so its listener stops writing the
        // position fields.
        if (null != locationClient) {
            locationClient.stop();
        }
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("gcj02");          //可选gcj02
        // A 1000 ms scan span keeps delivering fixes into latitude and longitude until the client
        // is stopped.
        option.setScanSpan(1000);//定位时间间隔
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                }
            }
        });
        locationClient.start();
        // The result is built from whatever the fields hold when start() returns. Fixes that reach
        // the listener later update the fields, not this value, so a first call can return 0,0.
        return new LatLng(latitude, longitude);

    }


    /**
     * 求两个点之间的坐标，然后计算距离
     */
    public final void handleDistance(Map<String, HospitalInfo> map) {
        if (map != null) {
            for (Map.Entry<String, HospitalInfo> entry : map.entrySet()) {
                HospitalInfo hospitalInfo = entry.getValue();
                if ((!hospitalInfo.getGeo().get(0).isEmpty()) && (!hospitalInfo.getGeo().get(1).isEmpty())) {
                    LatLng hospitalLatLng = new LatLng(Double.parseDouble(hospitalInfo.getGeo().get(0)), Double.parseDouble(hospitalInfo.getGeo().get(1)));
                    if (latitude == BAIDU_MAP_ERROR_LOCATION && longitude == BAIDU_MAP_ERROR_LOCATION) {
                        hospitalInfo.setDistance(0.0);
                    } else {
                        LatLng latLng = new LatLng(latitude, longitude);
                        double distance = getDistance(latLng, hospitalLatLng);
                        // DecimalFormat rounds half-even, so 3.14159 becomes "3.1" and 2.25
                        // becomes "2.2". Locale.US forces a '.' separator so parseDouble can read
                        // the text back in locales that use a comma.
                        NumberFormat numberFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//保留1位小数
                        double formatDis = Double.parseDouble(numberFormat.format(distance));
                        hospitalInfo.setDistance(formatDis);
                    }

                }
            }
        }
    }

    /**
     * 求两个经纬度之间的距离
     */
    public double getDistance(LatLng p1, LatLng p2) {
        double radLat1 = p1.latitude * (Math.PI / 180d);
        double radLat2 = p2.latitude * (Math.PI / 180d);
        double radLon1 = p1.longitude * (Math.PI / 180d);
        double radLon2 = p2.longitude * (Math.PI / 180d);
        double EARTH_RADIUS = 6371.0;//地球半径
        return Math.acos(Math.sin(radLat1) * Math.sin(radLat2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1)) * EARTH_RADIUS;
    }

    /**
     * Returns the "id" query parameter of the URL, for example "42" for "…?id=42&x=1". Returns
     * null for an empty URL or when the parameter is absent.
     */
    public String getLibraryKey(String URL) {
        if (TextUtils.isEmpty(URL)) {
            return null;
        } else {
            Uri uri = Uri.parse(URL);
            String id = uri.getQueryParameter("id");
            return id;
        }
    }

    /**
     * Shows the remove item and hides add, or hides both when there is no id. The menu items must
     * already be found by setupListeners, or this throws.
     */
    private void favorite() {
        if (TextUtils.isEmpty(id)) {
            mItemAddFavorite.setVisible(false);
            mItemRemoveFavorite.setVisible(false);
        } else {
            mItemAddFavorite.setVisible(false);
            mItemRemoveFavorite.setVisible(true);
        }
    }

    /**
     * Mirror of favorite(): shows the add item and hides remove, or hides both when there is no
     * id.
     */
    private void notFavorite() {
        if (TextUtils.isEmpty(id)) {
            mItemAddFavorite.setVisible(false);
            mItemRemoveFavorite.setVisible(false);
        } else {
            mItemAddFavorite.setVisible(true);
            mItemRemoveFavorite.setVisible(false);
        }
    }

    @Override
    public void onScroll(int l, int t) {
        // A positive t slides the bottom toolbar out, a negative t brings it back, and zero leaves
        // it where it is.
        if (t > 0) {
            hideViews();
        } else if (t < 0) {
            showViews();
        }
    }

    private void hideViews() {
        // Translating by its own height moves the toolbar fully below its laid-out position. It
        // accelerates out here and decelerates back in showViews.
        toolbarBottom.animate().translationY(toolbarBottom.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    private void showViews() {
        toolbarBottom.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesUtil.saveLibrary(this, null);
        setTitle(title);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the client does not keep writing fields after the activity is
        // gone.
        if (null != locationClient) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void restoreActionBar() {
        super.restoreActionBar();
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        rootView = (ViewGroup) findViewById(R.id.main_layout);
        backView = (TextView) findViewById(R.id.background);
        mWebView = (ObservableWebView) findViewById(R.id.mWebView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbarBottom = (Toolbar) findViewById(R.id.toolbar_bottom);
        // The url must be non-null here. Hospital-by-GPS pages get no favorite or share toolbar.
        if (url.contains(URL_HOSPITAL_BY_GPS)) {
            toolbarBottom.setVisibility(View.GONE);
        }
        // Must run after mWebView is assigned above, because initWebView configures it and starts
        // loading.
        initWebView();
    }

    private ObservableWebView mWebView;
    GBIJavaScriptInterfaces gbiJavaScriptInterfaces;

    /**
     * Enables JavaScript, DOM storage and database storage, and exposes GBIJavaScriptInterfaces to
     * pages as window.control, which the script injected in onPageFinished calls. It then starts
     * the load and shows a dialog that onPageFinished dismisses.
     */
    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        gbiJavaScriptInterfaces = new GBIJavaScriptInterfaces(this, mWebView);
        mWebView.addJavascriptInterface(gbiJavaScriptInterfaces, "control");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation stops the running location client before deciding whether to
                // locate again.
                if (null != locationClient) {
                    locationClient.stop();
                }
                if (!TextUtils.isEmpty(url)) {
                    // Follow-up detail pages are not shown here. hosName, tel, addr and geo are
                    // taken from the query and the hospital detail screen opens. geo must be
                    // "lat,lng", so "31.2,121.4" gives latitude 31.2 and longitude 121.4. A
                    // missing geo or one without a comma throws. onPageFinished later calls goBack
                    // for the same URL.
                    if (url.contains("fllowUp_detail.html")) {
                        DetailedHospitalInfo mInfo = new DetailedHospitalInfo();
                        Uri uri = Uri.parse(url);
                        String hosName = uri.getQueryParameter("hosName");
                        String hosTel = uri.getQueryParameter("tel");
                        String hosAddress = uri.getQueryParameter("addr");
                        String hosGeo = uri.getQueryParameter("geo");
                        String hosDis = uri.getQueryParameter("dis");
                        mInfo.setName(hosName);
                        mInfo.setTelephone(hosTel);
                        mInfo.setAddress(hosAddress);
                        Location mLocation = new Location();
                        String[] strings = hosGeo.split(",");
                        mLocation.setLatitude(Double.parseDouble(strings[0]));
                        mLocation.setLongitude(Double.parseDouble(strings[1]));
                        mInfo.setLbsData(mLocation);
                        Intent intent = DetailActivity.makeIntent(ArticleActivity.this, FragmentHospitalDetail.class.getName(),
                                FragmentHospitalDetail.makeArguments(mInfo));
                        startActivity(intent);
                    } else {
                        // Every other page starts locating, but only when both fine and coarse
                        // permissions are granted. Otherwise it asks for both, and the answer
                        // arrives in onRequestPermissionsResult.
                        int accessFine_Location = ContextCompat.checkSelfPermission(ArticleActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                        int accessCoarse_Location = ContextCompat.checkSelfPermission(ArticleActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (accessFine_Location == PackageManager.PERMISSION_GRANTED && accessCoarse_Location == PackageManager.PERMISSION_GRANTED) {
                            //定位
                            getMyLocation();
                        } else {
                            ActivityCompat.requestPermissions(ArticleActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                        }
                        super.onPageStarted(view, url, favicon);
                    }
                }

            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Closes the dialog shown by initWebView and refreshes the close item, since the
                // page may have added back history.
                dismissDialog();
                updateCloseVisibility();

                // 向页面注入转发到 window.control 的 getDistanceByGPSData 函数
                String javaStr = "javascript:var newscript = document.createElement(\"script\");";
                // Runs on every finished page, so each page gets its own copy. The name "control"
                // must match the one given to addJavascriptInterface.
                javaStr += " newscript.text='function getDistanceByGPSData(json,item) {window.control.getDistanceByGPSData(json,item)}';";
                javaStr += " document.body.appendChild(newscript);";
                view.loadUrl(javaStr);

                // Pages with a province query pass the view to
                // gbiJavaScriptInterfaces.loadUrlParams on an AsyncTask background thread.
                if (url.contains("?province=")) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            gbiJavaScriptInterfaces.loadUrlParams(view);
                            return null;
                        }
                    }.execute();
                }
                else if( url.contains("fllowUp_detail.html")){
                    view.goBack();
                }

                super.onPageFinished(view, url);
            }

        });

        mWebView.loadUrl(url);
        showDialog(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Both branches call getMyLocation, so location starts whatever the answer. The check
            // expects the two permissions in the order they were requested.
            if (permissions.length >= 2 && grantResults.length >= 2 &&
                    permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    permissions[1].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //定位
                getMyLocation();
            } else {
                getMyLocation();
            }
        }
    }

    /**
     * close is null until onCreateOptionsMenu has run. The item is visible only while the web view
     * has history to go back through.
     */
    final void updateCloseVisibility() {
        if (close != null) {
            if (mWebView.canGoBack()) {
                close.setVisible(true);
            } else {
                close.setVisible(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves the activity only when none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            updateCloseVisibility();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * close is found in onCreateOptionsMenu, and the two favorite items in setupListeners.
     */
    private MenuItem close, mItemAddFavorite, mItemRemoveFavorite;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.em_common_close, menu);
        if (null != menu) {
            close = menu.findItem(R.id.close);
        }
        updateCloseVisibility();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            // Close leaves the activity at once, whatever web history remains.
            case R.id.close:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The navigation icon goes through onBackPressed, so it also steps back in web history
        // before finishing.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    onBackPressed();
                }
            });
        }
        // Add and remove send a favorite request for this id, and share toggles the popup. The
        // listener consumes every click by returning true.
        toolbarBottom.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_favorite:
                        MobclickAgent.onEvent(ArticleActivity.this, "Plib_article_favoritebutton_click");
                        JsonObjectRequest jor = CreateLibraryFavorite.makeRequest(ArticleActivity.this, ArticleActivity.this, id, COMMON_REQUEST);
                        if (null != jor) {
                            showDialog(null);
                        }
                        break;
                    case R.id.remove_favorite:
                        JsonObjectRequest jorDelete = DeleteLibraryFavorite.makeRequest(ArticleActivity.this, ArticleActivity.this, id, COMMON_REQUEST);
                        if (null != jorDelete) {
                            showDialog(null);
                        }
                        break;
                    case R.id.share:
                        MobclickAgent.onEvent(ArticleActivity.this, "Plib_articledetail_sharingbutton_click");
                        showSharePop();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        toolbarBottom.inflateMenu(R.menu.article_menu);
        Menu menu = toolbarBottom.getMenu();
        mItemAddFavorite = menu.findItem(R.id.add_favorite);
        mItemRemoveFavorite = menu.findItem(R.id.remove_favorite);
        // Without an id both items stay hidden. With one they keep their inflated visibility until
        // the favorite lookup answers.
        if (TextUtils.isEmpty(id)) {
            mItemAddFavorite.setVisible(false);
            mItemRemoveFavorite.setVisible(false);
        }
        mWebView.setOnScrollChangedCallback(this);
    }

    /**
     * The popup is created once and reused. Each call toggles it and shows or hides backView as a
     * background overlay.
     */
    private void showSharePop() {
        if (null == shareBoardPop) {
            shareBoardPop = new ShareBoardPop(this, ArticleActivity.this, this, displayList, false);
        }
        if (shareBoardPop.isShowing()) {
            shareBoardPop.dismiss();
            backView.setVisibility(View.GONE);
        } else {
            shareBoardPop.showPopupWindow(rootView);
            backView.setVisibility(View.VISIBLE);
        }
    }

    private ShareBoardPop shareBoardPop;

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    /**
     * A response with IsSuccess false is sent to onError with ExceptionInfo.Code as the error code
     * and a null VolleyError. Successful ones are routed by tag. For Get, an empty Data array
     * means not a favorite. For Create, a Data of 0 shows a toast and the item switches to
     * favorite whatever Data holds. For Delete, the item switches only when Data is true.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        JSONObject exception = JsonUtils.getJsonObject(jsonObject, "ExceptionInfo");
        int errorCode = JsonUtils.getInt(exception, "Code");
        if (!isSuccess) {
            onError(tag, dataTag, errorCode, null);
        } else {
            if ("GetLibraryFavoriteV3".equals(tag)) {
                dismissDialog();
                JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "Data");
                if (jsonArray.length() == 0) {
                    notFavorite();
                } else {
                    favorite();
                }
            } else if ("CreateLibraryFavoriteV3".equals(tag)) {
                dismissDialog();
                int format = JsonUtils.getInt(jsonObject, "Data");
                if (format == 0) {
                    showToast(R.string.favorites_add_success);
                }
                favorite();
            } else if ("DeleteLibraryFavoriteV3".equals(tag)) {
                dismissDialog();
                boolean isSuccess2 = JsonUtils.getBoolean(jsonObject, "Data");
                if (isSuccess2) {
                    notFavorite();
                    showToast(R.string.favorite_delete_success);
                } else {
                    showToast(R.string.favorite_delete_error);
                }
                mFavorite = false;
            }

        }
    }


    @Override
    public void onSuccess(String tag, Object dataTag, String jsonObject) {

    }

    /**
     * For the three favorite tags, closes the dialog and maps the code to a toast. Other tags are
     * ignored.
     */
    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError volleyError) {
        if ("GetLibraryFavoriteV3".equals(tag)) {
            dismissDialog();
            showException(errorCode);
        } else if ("CreateLibraryFavoriteV3".equals(tag)) {
            dismissDialog();
            showException(errorCode);
        } else if ("DeleteLibraryFavoriteV3".equals(tag)) {
            dismissDialog();
            showException(errorCode);
        }
    }

    /**
     * Codes 102, 103 and 401 have their own toasts, and 404 and 201 are silent. Any other code,
     * for example 500, shows the 401 text.
     */
    protected void showException(int resultCode) {
        switch (resultCode) {
            case 102:
                showToast(R.string.login_exception_toast_102);
                break;
            case 103:
                showToast(R.string.login_exception_toast_103);
                break;
            case 404:
            case 201:
                break;
            case 401:
                showToast(R.string.login_exception_toast_401);
                break;
            default:
                showToast(R.string.login_exception_toast_401);
                break;
        }
    }


    /**
     * Callback from the share popup that shows or hides the overlay behind it.
     */
    @Override
    public void setBack(boolean visibility) {
        if (visibility) {
            ViewController.setVisibility(backView, View.VISIBLE);
        } else {
            ViewController.setVisibility(backView, View.GONE);
        }
    }

    /**
     * Handles clicks from the share popup. Each item sets its platform on the same ShareAction
     * before sharing, and results arrive in umShareListener.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_share_wx:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                break;
            case R.id.ll_share_wxcircle:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                break;
            case R.id.ll_share_sina:
                shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                break;
            case R.id.ll_share_email:
                shareAction.setPlatform(SHARE_MEDIA.EMAIL).share();
                break;
            default:
                break;
        }
    }
}
