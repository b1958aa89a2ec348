/*
 * Orders Cora items by their last-updated stamp strings, newest-first or oldest-first by the order
 * given at construction; an item with an empty stamp compares equal to any other.
 */
package com.rennotia.healthcenter.modules.support;

import android.text.TextUtils;

import com.rennotia.healthcenter.modle.Cora;

import java.util.Comparator;

public class SortCoarUtil implements Comparator<Cora> {

    /**
     * Order codes for the constructor: DOWM sorts stamps descending, UP ascending; any other
     * value, including the no-argument constructor's 0, makes every comparison return 0.
     */
    public static final int DOWM = -1;
    public static final int UP = 1;

    private String sortKey = "";
    private int sortVal;

    public SortCoarUtil() {
    }

    public SortCoarUtil(int order) {
        this.sortVal = order;
    }

    @Override
    public int compare(Cora lhs, Cora rhs) {

        return sortVal == UP ? sortUp(lhs, rhs) : (sortVal == DOWM ? sortDown(lhs, rhs) : 0);
    }

    private int sortUp(Cora lhs, Cora rhs) {
        String v1 = lhs.getLastUpdatedStamp();
        String v2 = rhs.getLastUpdatedStamp();
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2))
            return 0;
        // Plain lexicographic string comparison, so stamps sort by time only when all share one
        // fixed-width format.
        return v1.compareTo(v2) < 0 ? -1 :
                v1.compareTo(v2) > 0 ? 1 : 0;
    }

    private int sortDown(Cora lhs, Cora rhs) {
        int ret = 0;
        String v1 = lhs.getLastUpdatedStamp();
        String v2 = rhs.getLastUpdatedStamp();
        // Example: v1 "b" and v2 "a" give -1, putting lhs first; an empty or null stamp on either
        // side leaves 0.
        if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {

            if (v1.compareTo(v2) > 0)
                ret = -1;
            else if (v1.compareTo(v2) < 0)
                ret = 1;

        }
        return ret;
    }
}
