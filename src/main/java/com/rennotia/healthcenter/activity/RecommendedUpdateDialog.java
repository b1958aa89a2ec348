package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;

public class RecommendedUpdateDialog {

	/**
	 * Offers a newer version: update downloads it, later goes on with this one. Back does
	 * nothing, so the caller always hears one of the two.
	 */
	public static void makeDialog(Activity activity, DialogInterface.OnClickListener update,
			DialogInterface.OnClickListener later) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setMessage(R.string.update_recommended_message);
		builder.setPositiveButton(R.string.update_now, update);
		builder.setNegativeButton(R.string.update_later, later);
		if (!activity.isFinishing()) {
			builder.show();
		}
	}
}
