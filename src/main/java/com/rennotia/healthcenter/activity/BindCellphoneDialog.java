/*
 * Builds and shows a non-cancelable confirm dialog whose message comes from a string resource id.
 * It has a bind button and a cancel button, wired to the two given listeners.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;

public class BindCellphoneDialog {

    public static void makeDialog(Activity activity, DialogInterface.OnClickListener lister, DialogInterface.OnClickListener listener1,int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(id);
        builder.setPositiveButton(R.string.bind, lister);
        builder.setNegativeButton(R.string.em_cancel, listener1);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Showing is skipped while the activity is finishing, so no dialog is attached to an
        // activity that is closing.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}
