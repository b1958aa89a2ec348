package com.rennotia.healthcenter.modules.support.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class SingleButtonDialog {

	/**
	 * Shows a message with one button. The dialog cannot be cancelled, so it closes through the
	 * button, whose listener runs on the click. Nothing is shown on a finishing activity.
	 */
	public static void makeDialog(Activity activity, DialogInterface.OnClickListener listener, int messageId,
			int buttonTextId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setMessage(messageId);
		builder.setPositiveButton(buttonTextId, listener);
		if (!activity.isFinishing()) {
			builder.show();
		}
	}
}
