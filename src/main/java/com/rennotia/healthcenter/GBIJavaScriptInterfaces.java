/*
 * Bridges WebView pages and native code: once an instance is added to the WebView, pages can call
 * its @JavascriptInterface methods to hand over hospital data, open a map or article screen, read
 * the session, keep string preferences, check the network and log analytics events.
 * getDistanceByGPSData stores the hospital map sent by the page and loads the given URL. After
 * that page loads, native code calls loadUrlParams, which sends the stored map back through a
 * javascript: URL. jsonMap is the state the two share, so getDistanceByGPSData must run first or
 * loadUrlParams does nothing.
 */
package com.rennotia.healthcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.easemob.chatui.fragment.BaiduMapFragment;
import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.net.bean.health.model.HospitalInfo;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GBIJavaScriptInterfaces {

    /**
     * Injected into a page to define a global getDistanceByGPSData(json,item) that forwards to
     * window.control, so this bridge has to be registered under the name "control" for the call to
     * reach it.
     */
    public static final String GET_DISTANCE_JS = "var newscript = document.createElement(\"script\"); newscript.text='function getDistanceByGPSData(json,item) {window.control.getDistanceByGPSData(json,item)}'; document.body.appendChild(newscript);";
    public static final String  URL_NEED_MAP        = Protocols.getBaseUrl() + "/staticLibraryV3/HospitalByGPS/fllowUpsyz.html";
    /**
     * The hospital list URL is the map page with an empty province query, so callers append the
     * province name to it.
     */
    public static final String  URL_HOSPITAL_LIST   = URL_NEED_MAP + "?province=";
    public static final String  URL_FLLOW_UP_DETAIL = "fllowUp_detail.html";
    /**
     * Detail page URL ending in "?hosName=", ready for a hospital name to be appended.
     */
    public static final String  URL_HOSPITAL_DETAIL = Protocols.getBaseUrl() + "/staticLibraryV3/HospitalByGPS/" + URL_FLLOW_UP_DETAIL + "?hosName=";
    public static final String  URL_PROVINCE        = "?province=";

    public static int    htmlTextZoom = 0;
    private        WebView mWebView;
    private        Context context;
    /**
     * Hospitals keyed by name; null until getDistanceByGPSData gets non-empty json, and replaced
     * with a new map on each such call.
     */
    private HashMap<String, HospitalInfo> jsonMap;
    public static final String GBI_JAVA_INTERFACE_PREFERENCES = "GBI_JAVA_INTERFACE_PREFERENCES";

    /**
     * Returns the current map reference; a later getDistanceByGPSData swaps in a new map rather
     * than changing this one.
     */
    public HashMap<String, HospitalInfo> getJsonMap() {
        return jsonMap;
    }

    public GBIJavaScriptInterfaces(Context c, WebView webView) {
        mWebView = webView;
        context  = c;
    }

    /**
     * Empty json is ignored, which leaves jsonMap and the page unchanged. The cast relies on
     * fromJson returning a HashMap.
     */
    @JavascriptInterface
    public void getDistanceByGPSData(String json, String item) {
        if (!TextUtils.isEmpty(json)) {
            jsonMap = (HashMap<String, HospitalInfo>) JsonSerialization.fromJson(json, String.class, HospitalInfo.class);
            /* JavaScript calls arrive off the UI thread, so the page load is posted to the WebView */
            final String url = item;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    /**
     * Runs off the UI thread once a hospital list page (URL_PROVINCE) has loaded: works out how far
     * from here each hospital that the page handed to getDistanceByGPSData lies, and gives them
     * back, with their distances, to the page's loadUrlParams(json) function.
     */
    public void loadUrlParams(final WebView view) {
        // Nothing is sent back until the page has delivered hospital data.
        if (jsonMap == null) {
            return;
        }
        // The activity gets the same map before it is serialized, so whatever it changes in the
        // entries is what the page receives.
        if (context instanceof ArticleActivity) {
            ((ArticleActivity) context).handleDistance(jsonMap);
        }
        // For example, a map {"A":{...}} becomes javascript:loadUrlParams({"A":{...}}), so the
        // page receives an object literal, not a string.
        final String js = "javascript:loadUrlParams(" + new Gson().toJson(jsonMap) + ")";
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl(js);
            }
        });
    }

    /**
     * Opens the native map for a hospital the page sends as JSON keyed by name. With several
     * entries only the last one iterated is used, and at least one entry is needed to give
     * parsable coordinates. Geo index 0 is read as latitude and index 1 as longitude, both strings
     * parsed with Double.valueOf.
     */
    @JavascriptInterface
    public void callMapPageByGPSData(String json) {
        if (!TextUtils.isEmpty(json)) {
            Map<String, HospitalInfo> jsonMap = JsonSerialization.fromJson(json, String.class, HospitalInfo.class);
            String hosName = "";
            String longitude = "";
            String latitude = "";
            String address = "";
            for (Map.Entry<String, HospitalInfo> hosMap : jsonMap.entrySet()) {
                hosName = hosMap.getKey();
                HospitalInfo hos = hosMap.getValue();
                latitude = (String) hos.getGeo().get(0);
                longitude = (String) hos.getGeo().get(1);
                address = hos.getAddress();
            }
            Intent intent = DetailNoCollapsingActivity.makeIntent(context, BaiduMapFragment.class.getName(), BaiduMapFragment.makeArguments(Double.valueOf(latitude), Double.valueOf(longitude), hosName, address));
            context.startActivity(intent);
        }
    }

    /**
     * Serializes the global session with Gson; any exception is swallowed, and the page then gets
     * null.
     */
    @JavascriptInterface
    public String getUserSession() {
        String str = null;

        try {
            Gson gson = new Gson();
            str = gson.toJson(HCApplication.mSessionInfo);
        } catch (Exception e) {
        }
        return str;

    }

    /**
     * Page values go into their own preferences file, apart from the app's other settings. apply
     * writes asynchronously, and getPreference reads the same file, returning null for unknown
     * keys.
     */
    @JavascriptInterface
    public void savePreference(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GBI_JAVA_INTERFACE_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @JavascriptInterface
    public String getPreference(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GBI_JAVA_INTERFACE_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }
    @JavascriptInterface
    public boolean getNetworkStatus(){
        // Any HttpTools status above zero counts as connected.
        return  HttpTools.getNetworkStatus(context) > 0;
    }
    @JavascriptInterface
    public void openArticle(String url,String title, String description, String imgSrc){
        Intent intent = ArticleActivity.makeIntent(context, url, title, description, imgSrc);
        context.startActivity(intent);
    }

    /**
     * <p>Reports a single click event to analytics.</p>
     *@param event the event id
     */
    @JavascriptInterface
    public void onMobClickEvent(String event){
        MobclickAgent.onEvent(context,event);
    }
}
