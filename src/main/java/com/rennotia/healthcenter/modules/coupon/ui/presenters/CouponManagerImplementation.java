/*
 * Connects the coupon screen's view (CouponManager) to two network requests: one loads the coupon
 * history and one submits a coupon code. Each request is given this object as its listener, so
 * results come back through onSuccess and onError. A JSON object response is first checked for its
 * IsSuccess flag. A failure is passed to onError and may show a toast chosen by
 * ExceptionInfo.Code. A success parses Data according to the request tag and pushes the coupons to
 * the view. The context and view are set once in the constructor and shared by every request,
 * toast and view update.
 */
package com.rennotia.healthcenter.modules.coupon.ui.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.coupon.ui.CouponManager;
import com.rennotia.healthcenter.net.bean.health.model.Coupon;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.CouponParser;
import com.rennotia.healthcenter.network.requests.coupons.AddCoupon;
import com.rennotia.healthcenter.network.requests.coupons.GetCoupons;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of the CouponManagerPresenter interface.
 */
public class CouponManagerImplementation implements CouponManagerPresenter, NetworkResponseInterface {

    /**
     * The context this belongs to.
     */
    private Context context;

    /**
     * The coupon manager.
     */
    private CouponManager couponManager;

    /**
     * Constructor.
     *
     * @param context       The context this belongs to.
     * @param couponManager The coupon manager.
     */
    public CouponManagerImplementation(Context context, CouponManager couponManager) {
        // Used both to build the network requests and to show toasts, so it must stay valid for as
        // long as responses can arrive.
        this.context = context;
        this.couponManager = couponManager;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // The history request is issued first; its result reaches the view only through the
        // onSuccess or onError callbacks.
        refreshCouponHistory();
        updateBlankListIndicator();
    }

    @Override
    public void refreshCouponHistory() {
        // Responses tagged "GetCoupons" replace the whole displayed list in onSuccess.
        GetCoupons.makeRequest(context, this);
    }

    @Override
    public void validateCoupon(String couponCode) {
        // Responses tagged "AddCoupon" append the single returned coupon to the view.
        AddCoupon.makeRequest(context, this, couponCode);
    }

    @Override
    public void setCouponList(Collection<Coupon> newItems) {
        // Replaces the view's list, unlike addCouponList, which appends.
        couponManager.setCouponList(newItems);
    }

    /**
     * add coupon list
     *
     * @param newCoupons Coupons to be added.
     */
    @Override
    public void addCouponList(Collection<Coupon> newCoupons) {
        couponManager.addCoupons(newCoupons);
    }

    @Override
    public void addCoupon(Coupon coupon) {
        couponManager.addCoupon(coupon);
    }

    /**
     * Shows a toast.
     *
     * @param info Info string ID.
     */
    private void showToast(int info) {
        // Takes a string resource ID, not literal text.
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateBlankListIndicator() {
        couponManager.updateBlankListIndicator();

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {

        boolean isSuccessful = JsonUtils.getBoolean(response, "IsSuccess");

        JSONObject exceptionInfo = JsonUtils.getJsonObject(response, "ExceptionInfo");
        // The code is read on every response but only used when IsSuccess is false.
        int code = JsonUtils.getInt(exceptionInfo, "Code");

        if (!isSuccessful) {
            // For example, code 404 first goes through onError, which shows no toast for it but
            // passes null to the view for the tag, and then the switch below shows the
            // invalid-coupon toast.
            onError(tag, dataTag, code, null); // error is null, handle with code

            // Codes not listed here, such as 500, show no toast in this method.
            switch (code) {
                case 102:
                    showToast(R.string.login_exception_toast_102);
                    break;
                case 404:
                    showToast(R.string.coupon_InvalidCoupon);
                    break;
                case 409:
                    showToast(R.string.coupon_CouponAlreadyUsed);
                    break;
                case 410:
                    showToast(R.string.coupon_CouponExpired);
                    break;
            }
        } else {
            switch (tag) {
                case "GetCoupons": {
                    JSONArray jsonArray = JsonUtils.getJsonArray(response, "Data");

                    if (jsonArray == null) {
                        // A missing Data array is reported as 400, which shows no toast but still
                        // notifies the view with null.
                        onError(tag, dataTag, 400, null);
                        return;
                    }
                    Collection<Coupon> coupons = CouponParser.parseList(jsonArray);
                    setCouponList(coupons);

                }
                break;

                case "AddCoupon": {
                    JSONObject couponData = JsonUtils.getJsonObject(response, "Data");

                    if (couponData == null) {
                        onError(tag, dataTag, 400, null);
                        return;
                    }

                    Coupon coupon = CouponParser.parseItem(couponData);
                    addCoupon(coupon);
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
        // Both -1 and 0 show the same toast; any other code shows nothing here.
        switch (responseCode) {
            case -1:
                showToast(R.string.login_exception_toast_401);
                break;
            case 0:
                showToast(R.string.login_exception_toast_401);
                break;
        }

        // Guards the string switch, which would throw NullPointerException on a null tag.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "GetCoupons":
                    // The view receives null rather than an empty collection when the history load
                    // fails.
                    couponManager.addCoupons(null);
                    break;
                case "AddCoupon":
                    couponManager.addCoupon(null);
                    break;
            }
        }
    }
}
