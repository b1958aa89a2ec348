/*
 * Loads a doctor's details and product list and hands the results to a ServiceManager. Requests go
 * out through request helpers with this object as the callback. JSON object responses are checked
 * for IsSuccess and Data, parsed, and routed by tag. For a TCM match, setTag and setProductKey
 * must be set before the product response arrives; otherwise the first product is used. Failures
 * dismiss the dialog and show one error message.
 */
package com.rennotia.healthcenter.fragment;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.parsers.ProductParser;
import com.rennotia.healthcenter.network.requests.GetUserDetailsRequest;
import com.rennotia.healthcenter.network.requests.ProductRequests;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceManagerDetailImplement implements ServiceManagerDetailPresenter,NetworkResponseInterface {
	public final static String NORMAL_TAG = "NormalTag";
	public final static String TCM_TAG = "TCMTag";

	private BaseCompatActivity baseCompatActivity;
	private ServiceManager serviceManager;
	private String mProductKey;
	private String doctorKey;
	/**
	 * Empty by default, so unless setTag is called with TCM_TAG the first product is chosen.
	 */
	private String mTag ="";
	
	public ServiceManagerDetailImplement (BaseCompatActivity baseCompatActivity,ServiceManager serviceManager,String doctorKey) {
		this.baseCompatActivity = baseCompatActivity;
		this.serviceManager = serviceManager;
		this.doctorKey = doctorKey;
	}
	@Override
	public void getUserDetail() {
		// onSuccess matches the "GetUserDetails" tag passed here when it parses friend info.
		GetUserDetailsRequest.getUserDetail(
				this.baseCompatActivity, this, doctorKey,
				"GetUserDetails");
	}

	@Override
	public void getProduct() {
		ProductRequests.queryProduct(baseCompatActivity,this,
				doctorKey);
	}

	@Override
	public void setProductKey(String productKey) {
		mProductKey = productKey;
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		// The dialog is dismissed on every object response, before success is checked.
		baseCompatActivity.dismissDialog();
		Log.i("devtag", "response " + response);
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		// When IsSuccess is false, or Data is missing further down, the failure is reported as
		// code 400 with no VolleyError.
		if (!isSuccess){
			onError(tag,dataTag,400,null);
		} else {
			if (TextUtils.equals(tag, "GetUserDetails")) {
				JSONObject data = JsonUtils.getJsonObject(response, "Data");
				if (data == null) {
					onError(tag, dataTag, 400, null);
				} else {
					FriendInfo friendInfo = FriendInfoParser.parseFriendInfo(data);
					serviceManager.setFriendInfo(friendInfo);
				}
			} else if (TextUtils.equals(tag, "TAG_QUERY_PRODUCT")) {
				Log.d("QUERY_PRODUCT",response.toString());
				JSONArray jsonArray = JsonUtils.getJsonArray(response,"Data");
				if (jsonArray == null) {
					onError(tag, dataTag, 400, null);
				} else {
					List<Product> products = ProductParser.parseProducts(jsonArray);
					int size = CollectionUtils.size(products);
					if (size > 0) {
						// TCM services pick the product matching the requested key; others take the first one
						if (TextUtils.equals(mTag,TCM_TAG)) {
							for (int i =0;i<size;i++) {
								Product product = products.get(i);
								String productId = product.getKey();
								if (TextUtils.equals(productId,mProductKey)) {
									serviceManager.setProduct(products.get(i));
									break;
								}
							}
						} else {
							Product product = products.get(0);
							serviceManager.setProduct(product);
						}
					}
				}

			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {
		
	}

	@Override
	public void onError(String tag, Object dataTag, int code, VolleyError error) {
		baseCompatActivity.dismissDialog();
		// The same string resource is shown whatever the code is.
		showException(code);
	}

	public void setTag(String tag) {
		this.mTag = tag;
	}

	public void showException(int retCode) {
		String str = baseCompatActivity.getString(R.string.login_exception_toast_401);
		serviceManager.showError(str);
	}
}
