/*
 * Cancels an order on the server and reports the result to the order detail fragment. cancelOrder
 * sends the request with this object as the callback. When the JSON reply has IsSuccess true and
 * the tag "TagCancelOrder", the fragment exits. When IsSuccess is false or the network call fails,
 * the host activity's dialog is dismissed and the fragment shows an error message.
 */
package com.rennotia.healthcenter.activity;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.CancelOrderRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CancelOrderImplement implements CancelOrderPresenter, NetworkResponseInterface {
    private BaseCompatActivity baseCompatActivity;
    private FragmentOrderDetail fragmentOrderDetail;


    public CancelOrderImplement(BaseCompatActivity baseCompatActivity, FragmentOrderDetail fragmentOrderDetail) {
        this.baseCompatActivity = baseCompatActivity;
        this.fragmentOrderDetail = fragmentOrderDetail;
    }

    @Override
    public void cancelOrder(String orderKey) {
        CancelOrderRequest.cancelOrder(baseCompatActivity, this, orderKey);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        baseCompatActivity.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            // A false IsSuccess becomes code 400 and goes down the same path as a network error.
            onError(tag, dataTag, 400, null);
            return;
        }

        // Only "TagCancelOrder" has an action; any other tag just leaves the dialog dismissed.
        switch (tag) {
            case "TagCancelOrder":
                /*取消订单后直接退出*/
                fragmentOrderDetail.exit();
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError exp) {
        baseCompatActivity.dismissDialog();
        showException(responseCode);
    }

    /**
     * The response code is not used; every failure shows the same login_exception_toast_401 text.
     */
    public void showException(int responseCode) {

        fragmentOrderDetail.showError(baseCompatActivity.getString(R.string.login_exception_toast_401));
    }
}
