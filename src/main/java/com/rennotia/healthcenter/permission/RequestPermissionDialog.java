package com.rennotia.healthcenter.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;

/**
 * 没有权限 提示去设置的管理类
 */
public class RequestPermissionDialog {

    /**
     * 创建 手动申请权限 提示框
     * @param activity 上下文
     * @param cancelListener 取消监听
     * @param titleId 标题
     * @param messageId 提示内容
     * @return 显示的提示框，activity 正在结束时为 null
     */
    public static AlertDialog makeDialog(@NonNull final Activity activity,
                                         @Nullable DialogInterface.OnClickListener cancelListener,
                                         @StringRes int titleId,
                                         @StringRes int messageId) {

        AlertDialog dialog = null;
        AlertDialog.Builder dialogBuilder =  new AlertDialog.Builder(activity);
        // A back press or an outside tap cannot close the dialog; only the two buttons do.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(titleId);
        dialogBuilder.setMessage(messageId);
        dialogBuilder.setPositiveButton(R.string.go_to_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This opens this app's own details page in system settings, where the user can
                // grant the permission by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK starts the settings screen in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        // With a null listener the button still closes the dialog.
        dialogBuilder.setNegativeButton(R.string.cancel, cancelListener);

        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Showing a dialog on a finishing activity can fail with a bad window token, so nothing is
        // shown and null is returned.
        if (!activity.isFinishing()) {
            dialog = dialogBuilder.show();
        }
        return dialog;
    }
}
