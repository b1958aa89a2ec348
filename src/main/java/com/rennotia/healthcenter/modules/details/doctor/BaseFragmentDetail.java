/*
 * Declares the callbacks a person-detail fragment must handle: loaded profile data, a verification
 * message, permission bit flags, error text and the current friend record.
 */
package com.rennotia.healthcenter.modules.details.doctor;

import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

public abstract class BaseFragmentDetail extends BaseCompatFragment {
    public abstract void updateDetail(FriendInfo friendInfo);

    public abstract void updateVerificationMessage(String info);

    public abstract void updatePermissionSwitchers(int permissionByOpt);

    public abstract void showError(String str);

    public abstract void setFriendInfo(FriendInfo friendInfo);
}
