/*
 * Holds the display state of one log entry: title and image ids, a checked flag, a clock flag and
 * an index, all kept in a serializable object.
 */
package com.rennotia.healthcenter.net.bean;

import java.io.Serializable;

public class CustomLogger implements Serializable{
    private static final long serialVersionUID = 3835475579183505795L;

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    private int titleId = 0;

    public int getLogIndex() {
        return LogIndex;
    }

    public void setLogIndex(int logIndex) {
        LogIndex = logIndex;
    }

    /**
     * Starts at -1, so an entry that has not been given an index can be told apart from index 0.
     */
    private int LogIndex = -1;


    private boolean isCheck = false;
    private int imageId = 0;

    public boolean isShowClock() {
        return isShowClock;
    }

    public void setIsShowClock(boolean isShowClock) {
        this.isShowClock = isShowClock;
    }

    /**
     * The clock shows by default, while entries start unchecked with title and image ids of 0.
     */
    private boolean isShowClock = true;

}
