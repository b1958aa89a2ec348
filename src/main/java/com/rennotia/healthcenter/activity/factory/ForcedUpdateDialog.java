package com.rennotia.healthcenter.activity.factory;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;

public class ForcedUpdateDialog {

	/**
	 * Tells the user this version is no longer supported. The only way out is the update button
	 * (update), which the caller uses to start the download and close the app.
	 */
	public static void makeDialog(Activity activity, DialogInterface.OnClickListener update) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setMessage(R.string.update_forced_message);
		builder.setPositiveButton(R.string.update_now, update);
		if (!activity.isFinishing()) {
			builder.show();
		}
	}
}
