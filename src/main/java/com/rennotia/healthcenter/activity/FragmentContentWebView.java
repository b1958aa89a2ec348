/*
 * Shows a web page in a WebView and, for a report, fills it with report data fetched from the
 * server. onCreate reads the arguments built by makeArguments, sets up the WebView (text zoom,
 * URL, a JavaScript bridge), then posts the report-detail request. onResult passes the response
 * JSON to the page's init function, and the page calls back through the bridge to open a log chart
 * screen. The Aa menu item opens a font size dialog on the same WebView and is shown only for
 * report pages. The text zoom lives in a static field of GBIJavaScriptInterfaces shared with other
 * screens.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennotia.healthcenter.GBIJavaScriptInterfaces;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.HtmlTextZoom;
import com.rennotia.healthcenter.net.bean.health.model.ReportSummary;
import com.rennotia.healthcenter.net.bean.health.req.GetReportDetail;
import com.rennotia.healthcenter.ui.FontSizeDialog;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class FragmentContentWebView extends BaseCompatFragment {

    /**
     * The "from" value that marks a report page, which turns on per-user text zoom and the Aa menu
     * item.
     */
    private static final String REPORTLISTACTIVITY = "ReportListActivity";
    private WebView mWebView = null;
    private String[] mPath = null;
    private String mTitle = null;
    private Object mData = null;
    private boolean isReportHtml = false;
    private BaseResp<?> resp;
    public static final String TITLE = "title";
    public static final String DATA = "data";
    public static final String PATH = "path";
    public static final String FROM = "from";
    private MenuItem menu_webview_Aa = null;

    /**
     * Builds the arguments onCreate reads back; path needs at least three pieces to load a URL,
     * and a null from means a non-report page.
     */
    public static Bundle makeArguments(String title, String[] path, ReportSummary data, String from) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putStringArray(PATH, path);
        args.putSerializable(DATA, data);
        args.putString(FROM, from);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Arguments are read before super.onCreate, and initWebviewAndSettings runs right after it
     * because it dereferences mWebView, so findViews must have set it by then. isReportHtml
     * becomes true only when from equals REPORTLISTACTIVITY; null or any other value leaves it
     * false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(TITLE);
            mPath = args.getStringArray(PATH);
            mData = args.getSerializable(DATA);
            String from = args.getString(FROM);
            if (from == null) {
                isReportHtml = false;
            } else {
                if (from.equals(REPORTLISTACTIVITY)) {
                    isReportHtml = true;
                }
            }
        }
        super.onCreate(savedInstanceState);
        initWebviewAndSettings();
        doNetRequest();
    }

    /**
     * Clearing first keeps items from being added twice, and the Aa item is kept so onResume can
     * show or hide it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.em_content_webview_right_btn, menu);
        menu_webview_Aa = menu != null ? menu.findItem(R.id.webview_Aa) : null;

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The Aa item opens FontSizeDialog bound to this WebView and consumes the event by returning
     * true; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.webview_Aa:
                FontSizeDialog myDialog = new FontSizeDialog();
                myDialog.initDialog(activity, mWebView, true);
                myDialog.show();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * The null checks cover a resume that comes before onCreateOptionsMenu has stored the Aa item.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mTitle != null)
            actionBar.setTitle(mTitle);

        if (isReportHtml) {
            if (menu_webview_Aa != null) {
                menu_webview_Aa.setVisible(true);
            }
        } else {
            if (menu_webview_Aa != null) {
                menu_webview_Aa.setVisible(false);
            }
        }
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        mWebView = (WebView) rootView.findViewById(R.id.webview);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebviewAndSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        // A report page uses the stored zoom only when its key is the logged-in user's key, else
        // 100; e.g. a saved 120 under another user's key gives 100. Other pages take whatever the
        // static field already holds, such as a value left by an earlier report page.
        if (isReportHtml) {

            HtmlTextZoom htmlTextZoomEntity = SharedPreferencesUtil.getHtmlTextZoom(activity);

            if (htmlTextZoomEntity == null) {
                GBIJavaScriptInterfaces.htmlTextZoom = 100;
            } else {
                if (htmlTextZoomEntity.getKey().equals(HCApplication.getInstance().getUserKey())) {
                    GBIJavaScriptInterfaces.htmlTextZoom = htmlTextZoomEntity.getMedicalZoom();
                } else {
                    GBIJavaScriptInterfaces.htmlTextZoom = 100;
                }
            }
            webSettings.setTextZoom(GBIJavaScriptInterfaces.htmlTextZoom);
        } else {
            webSettings.setTextZoom(GBIJavaScriptInterfaces.htmlTextZoom);
        }

        // The URL is the first three pieces joined with no separator; extra pieces are ignored,
        // and a null or shorter path loads nothing.
        if (mPath != null && mPath.length >= 3) {
            mWebView.loadUrl(mPath[0] + mPath[1] + mPath[2]);
        }

        // Exposed to page scripts under the name reframe. Only tab 0 with a non-empty logType
        // opens a screen; "3" becomes index 2, the dose log list. A non-numeric logType makes
        // Integer.parseInt throw NumberFormatException.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onClickPostParam(int tab, String logType) {

                Log.d("FragmentContentWebView tab = " + tab + ", logType = " + logType);
                if (logType != null && !logType.isEmpty()) {
                    if (tab == 0) {
                        // the page sends a 1-based log type
                        doStartActivity(Integer.parseInt(logType) - 1);
                    }
                }
            }

        }, "reframe");

    }

    /**
     * Maps the 0-based index to a screen in DetailNoCollapsingActivity: 0 to 5 and 9 have their
     * own chart or list fragments, and any other index, such as 6 or -1, falls to
     * LogDetailFragment with that index.
     */
    private void doStartActivity(int log) {
        Intent intent;
        Intent intentClickData = new Intent();
        intentClickData.putExtra("logger", log);
        switch (log) {
            case 0:
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                FragmentBloodGlucoseChart.class.getName(),
                                FragmentBloodGlucoseChart.makeArguments());
                break;
            case 1:
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                FragmentBloodPressureChart.class.getName(),
                                FragmentBloodPressureChart.makeArguments());
                break;
            case 2:
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                NewDoseLogListFragment.class.getName(),
                                NewDoseLogListFragment.makeArguments(log, Integer.MAX_VALUE));
                break;
            case 3:
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentMealChart.class.getName(),
                        FragmentMealChart.makeArguments());
                break;
            case 4:

                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                FragmentExerciseChartFragment.class.getName(),
                                FragmentExerciseChartFragment.makeArguments());


                break;
            case 5:

                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                FragmentWeightChart.class.getName(),
                                FragmentWeightChart.makeArguments());
                break;
            case 9:
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                FragmentFeverChart.class.getName(),
                                FragmentFeverChart.makeArguments());
                break;
            default:
//                无表则用原来的方式
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                LogDetailFragment.class.getName(),
                                LogDetailFragment.makeArguments(log, Integer.MAX_VALUE));
                break;
        }
        startActivity(intent);
    }

    //region net request
    private void doNetRequest() {
        // Only a ReportSummary produces a request: a GetReportDetail for its key, posted to
        // "HealthService" with idReq 1. Null or other data sends nothing.
        if (mData != null) {
            BaseBean req = null;
            int idReq = 0;
            if (mData instanceof ReportSummary) {
                idReq++;
                req = new GetReportDetail();

                ((GetReportDetail) req).setReportKey(((ReportSummary) mData).getKey());
            }
            if (req != null)
                postRequestWithTag("HealthService", req, idReq);
        }
    }

    /**
     * The result is cast to DataPacket, and init is called only when the response reports success.
     */
    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (result != null) {
            DataPacket dataPacket = (DataPacket) result;
            resp = (BaseResp) dataPacket.getResponse();
            if (resp != null && resp.isIsSuccess()) {
                //use JS to pass data to html
                String json = JsonSerialization.toJson(resp.getData());
                if (json != null) {
                    // The JSON is placed in a single-quoted JS string inside a javascript: URL.
                    // Backslashes are doubled before quotes get their own backslash, and % becomes
                    // %25 so it is not read as a URL escape; e.g. it's 5% becomes it\'s 5%25. A
                    // null json turns into init('null').
                    json = json.replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
                }
                mWebView.loadUrl("javascript:init('" + json + "')");
            }
        }

    }
    //endregion
}
