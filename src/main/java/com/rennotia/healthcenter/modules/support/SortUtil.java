/*
 * Orders FriendInfo rows by latest message stamp, ascending with UP and descending with DOWM;
 * empty stamps compare equal.
 */
package com.rennotia.healthcenter.modules.support;

import android.text.TextUtils;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;

import java.util.Comparator;

public class SortUtil implements Comparator<FriendInfo> {

    public static final int DOWM = -1;
    public static final int UP = 1;

    private String sortKey = "";
    /**
     * Set only by the int constructor; the no-argument one leaves 0, for which compare returns 0
     * on every pair.
     */
    private int sortVal;

    public SortUtil(){}

    public SortUtil(int order){
        this.sortVal = order;
    }

    @Override
    public int compare(FriendInfo lhs, FriendInfo rhs) {

        // sortDown takes UserIconInfo, so the FriendInfo arguments are passed to it as that type.
        return sortVal == UP ? sortUp(lhs,rhs) : (sortVal == DOWM ? sortDown(lhs,rhs) : 0);
    }

    private  int sortUp(FriendInfo lhs,FriendInfo rhs){
        String v1 = lhs.getLatestMessageStamp();
        String v2 = rhs.getLatestMessageStamp();
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2))
            return 0;
        // Example: stamps "a" and "b" give -1, so the smaller string sorts first.
        return v1.compareTo(v2) < 0 ? -1 :
                v1.compareTo(v2) > 0 ? 1 : 0;
    }

    private int sortDown(UserIconInfo lhs,UserIconInfo rhs){
        int ret =0;
        String v1 = lhs.getLatestMessageStamp();
        String v2 = rhs.getLatestMessageStamp();
        // Reverses sortUp's sign so the larger stamp comes first; an empty stamp on either side
        // returns 0.
        if(!TextUtils.isEmpty(v1)&& !TextUtils.isEmpty(v2)){

            if(v1.compareTo(v2) > 0)
                ret = -1;
            else  if( v1.compareTo(v2) < 0)
                ret = 1;

        }
        return  ret;
    }
}
