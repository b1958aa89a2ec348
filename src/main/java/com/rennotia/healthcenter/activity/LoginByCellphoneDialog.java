/*
 * Shows a dialog that cannot be cancelled, with the given message, a go-login button and a cancel
 * button bound to the caller's listeners.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;

public class LoginByCellphoneDialog {
	
	public static void makeDialog(Activity context,DialogInterface.OnClickListener postive,DialogInterface.OnClickListener negative,int messageRid){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(messageRid);
		builder.setPositiveButton(R.string.go_login, postive);
		builder.setNegativeButton(R.string.em_cancel, negative);

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		// The dialog is not shown if the activity is finishing, so a late call shows nothing.
		if(!context.isFinishing()){
			builder.show();
		}
		
	}
}
