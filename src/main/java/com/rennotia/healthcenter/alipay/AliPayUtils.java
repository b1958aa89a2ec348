package com.rennotia.healthcenter.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.rennotia.healthcenter.R;

/**
 * Stand-in for the Alipay payment step. Alipay is an outside billing service that is not
 * rebuilt here, so this never takes money and never reports a payment: pay() answers "not
 * paid", the order stays unpaid on the server, and the screen stays where it was so the user
 * can try again. Nothing in the app can make it answer paid.
 */
public class AliPayUtils {

	private final Activity activity;
	private final String tradeNo;

	public AliPayUtils(Activity activity, String tradeNo, double price, String productName, String productDescription) {
		this.activity = activity;
		this.tradeNo = tradeNo;
	}

	public void pay() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, activity.getString(R.string.pay_not_paid, tradeNo), Toast.LENGTH_LONG).show();
			}
		});
	}
}
