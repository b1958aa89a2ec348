package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;

public class WeChatLoginDialog {

	/**
	 * Asks before opening WeChat to sign in: open goes on to WeChat's sign-in, cancel stays here.
	 */
	public static void makeDialog(Activity activity, DialogInterface.OnClickListener open,
			DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.wechat_login_message);
		builder.setPositiveButton(R.string.wechat_login_open, open);
		builder.setNegativeButton(R.string.cancel, cancel);
		if (!activity.isFinishing()) {
			builder.show();
		}
	}
}
