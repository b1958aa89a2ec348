/*
 * Queries products for a key and passes any non-empty result to FragmentTCMServerManger. queryData
 * sends the request with this object as the callback. Only replies tagged "TAG_QUERY_PRODUCT" are
 * processed, and a false IsSuccess or a missing "Data" array is sent to onError with the reply's
 * Code. onError calls uploadFail on the manager, then shows a toast chosen by the code.
 */
package com.rennotia.healthcenter.modules.center.presenters;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.center.fragments.FragmentTCMServerManger;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.ProductParser;
import com.rennotia.healthcenter.network.requests.ProductRequests;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCMServerImp implements NetworkResponseInterface, TCMServerPresenter {

    private BaseCompatActivity activity;
    private FragmentTCMServerManger tcmServerManger;

    public TCMServerImp(final BaseCompatActivity activity, final FragmentTCMServerManger tcmServerManger) {
        this.activity = activity;
        this.tcmServerManger = tcmServerManger;
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, JsonUtils.getInt(jsonObject, "Code"), null);
        } else {
            // A successful reply under any other tag is ignored without calling the manager.
            if (TextUtils.equals(tag, "TAG_QUERY_PRODUCT")) {
                JSONArray data = JsonUtils.getJsonArray(jsonObject, "Data");
                if (data == null) {
                    onError(tag, dataTag, JsonUtils.getInt(jsonObject, "Code"), null);
                } else {
                    ArrayList<Product> products = ProductParser.parseProducts(data);
                    // An empty product list neither updates the manager nor calls onError, so the
                    // view keeps whatever it showed before.
                    if(!CollectionUtils.isEmpty(products)){
                        tcmServerManger.setProduct(products);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    /**
     * error is null when this is called from onSuccess; any code other than 102 or 400 shows the
     * default message.
     */
    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError error) {
        tcmServerManger.uploadFail();
        switch (errorCode) {
            case 102:
                showToast(R.string.login_exception_toast_102);
                break;

            case 400:
                showToast(R.string.toast_exception_code_400);
                break;

            default:
                showToast(R.string.dose_history_empty_data);
                break;
        }
    }

    private void showToast(int toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void queryData(String key) {
        // The reply comes back through the JSONObject onSuccess under the tag checked there.
        ProductRequests.queryProduct(activity, this, key);
    }
}
