package com.rennotia.healthcenter.modules.contacts.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;

public class DeleteFriendDialog {

	/**
	 * Asks whether to delete the friend. positive runs on Delete; negative (may be null) on
	 * Cancel, and either button closes the dialog. Nothing is shown on a finishing activity.
	 */
	public static void makeDialog(Activity activity, DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.deleteTitle);
		builder.setPositiveButton(R.string.delete, positive);
		builder.setNegativeButton(R.string.cancel, negative);
		if (!activity.isFinishing()) {
			builder.show();
		}
	}
}
