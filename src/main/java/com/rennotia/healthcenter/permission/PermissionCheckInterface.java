package com.rennotia.healthcenter.permission;

import android.content.Context;

/**
 * 权限检查接口
 */
public interface PermissionCheckInterface {
    /**
     * This supplies the context used for checkSelfPermission.
     */
    Context getContext();
    /**
     * Each check calls exactly one of these two methods.
     */
    void onHasPermission(int requestCode);
    void onHasNotPermission(int requestCode);
}
