package com.rennotia.healthcenter.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionCheck
{
    /**
     * 单个权限检查
     */
    public static void checkSinglePermission(@NonNull String permission, int permissionRequestCode,
                                             @NonNull PermissionCheckInterface permissionCheckImpl) {
        // Exactly one of the two callbacks runs, synchronously, with the request code passed
        // through unchanged.
        Context context = permissionCheckImpl.getContext();
        int permissionState = ContextCompat.checkSelfPermission(context, permission);
        // Any state other than PERMISSION_GRANTED counts as missing.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            permissionCheckImpl.onHasNotPermission(permissionRequestCode);

        } else {
            permissionCheckImpl.onHasPermission(permissionRequestCode);
        }
    }


    /**
     * 多个权限检查(默认需要所有的权限)
     */
    public static void checkMultiPermission(@NonNull String[] permissions, int permissionRequestCode,
                                            @NonNull PermissionCheckInterface permissionCheckImpl) {
        // With an empty array the loop is skipped and onHasPermission fires.
        Context context = permissionCheckImpl.getContext();
        //只要有一个权限不拥有 则 返回重新获取权限
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(context, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permissionCheckImpl.onHasNotPermission(permissionRequestCode);
                // Returning at the first missing permission means onHasNotPermission fires only
                // once and later permissions go unchecked.
                return;
            }
        }

        permissionCheckImpl.onHasPermission(permissionRequestCode);
    }
}
