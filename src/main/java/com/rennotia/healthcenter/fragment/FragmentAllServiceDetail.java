/*
 * Shows a product's rich-text description in a WebView for the doctor key passed in the arguments.
 * onCreate reads the keys built by makeArguments. When a doctor key is present, it asks
 * ServiceManagerDetailImplement for the product, with this fragment as the callback, and shows a
 * loading dialog. setProduct or showError later closes that dialog and shows either the page or a
 * toast.
 */
package com.rennotia.healthcenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.Product;

public class FragmentAllServiceDetail extends BaseCompatFragment implements ServiceManager {

    public static final String TRACKING_POINT_PAY = "trackingPay";
    public static final String DOCTOR_KEY = "doctorKey";
    public static final String PRODUCT_PAY = "ProductPay";

    private String doctorKey;
    private String mProductKey;
    private WebView webView;
    private ServiceManagerDetailImplement serviceManagerDetailImplement;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            doctorKey = bundle.getString(DOCTOR_KEY);
            mProductKey = bundle.getString(PRODUCT_PAY);
            Log.i("alan", "doctor " + doctorKey + "  prod  " + mProductKey);
            // With no doctor key, no request is made and no loading dialog appears, so the web
            // view stays empty.
            if (!TextUtils.isEmpty(doctorKey)) {
                serviceManagerDetailImplement = new ServiceManagerDetailImplement(baseCompatActivity, this, doctorKey);
                serviceManagerDetailImplement.setTag("TCMTag");
                serviceManagerDetailImplement.setProductKey(mProductKey);
                serviceManagerDetailImplement.getProduct();
                baseCompatActivity.showDialog(getString(R.string.toastDataLoading));
            }
        }
    }

    public static Bundle makeArguments(String doctorkey, String productKey, String trackingKey) {
        Bundle bundle = new Bundle();
        bundle.putString(DOCTOR_KEY, doctorkey);
        bundle.putString(PRODUCT_PAY, productKey);
        bundle.putString(TRACKING_POINT_PAY, trackingKey);
        return bundle;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        webView = rootView.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");

    }

    @Override
    public void setFriendInfo(FriendInfo friendInfo) {

    }

    @Override
    public void setProduct(Product product) {
        baseCompatActivity.dismissDialog();
        String str = product.getProductDescriptionRichTxt();
        // The forms with a semicolon are replaced first; otherwise "&lt;" would become "<;".
        String newStr = str.replace("&lt;", "<").replace("&gt;", ">").replace("&lt", "<").replace("&gt", ">");
        // loadData treats the text as percent-encoded, so literal percent and hash signs are
        // escaped. Percent goes first so that the "%23" produced for hashes is not escaped a
        // second time.
        webView.loadData(newStr.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);

    }

    @Override
    public void showError(String msg) {
        baseCompatActivity.dismissDialog();
        showToast(msg);
    }
}
