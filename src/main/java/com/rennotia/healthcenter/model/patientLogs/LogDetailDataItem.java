/*
 * Holds one dated log group with its date, count, value, log id and icon resource. Its inner Item
 * rows carry a type that can take one of the TYPE_ constants.
 */
package com.rennotia.healthcenter.model.patientLogs;

import java.util.ArrayList;

public class LogDetailDataItem {
    public ArrayList<Item>item = new ArrayList<>();
    /**日期**/
    public String createTime;
    /**当所数量**/
    public int count;
    /**症状数**/
    public String value;
    /**当前日期**/
    public String logDate;
    /**symptomlogtype**/
    public int logId;
    /**图标**/
    public int icon;

    /**
     * These are the same five row kinds as the dose detail model, numbered 0 to 4. TYPE_MAX, at 5,
     * lies one past the last kind.
     */
    public static final int TYPE_PINNED = 0x000;
    public static final int TYPE_ITEM = 0x001;
    public static final int TYPE_PICTURE = 0x002;
    public static final int TYPE_SECTION = 0x003;
    public static final int TYPE_DELETE = 0x004;
    public static final int TYPE_MAX = 0x005;

    /**
     * Item is a non-static inner class, so rows need an owning instance, as in log.new Item().
     */
    public class Item{
        /**类型**/
        public int type;
        /**姓名**/
        public String itemName;
        /**量**/
        public String itemValue1;
        /**取消按标示符**/
        public int imageResId;

        public String itemValue2;
        public Item(){

        }

    }
}
