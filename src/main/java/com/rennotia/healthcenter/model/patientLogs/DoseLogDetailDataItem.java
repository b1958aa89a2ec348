/*
 * Holds one dated group of dose log entries as public fields. Each entry is an inner Item whose
 * type field can take one of the TYPE_ row-kind constants declared here.
 */
package com.rennotia.healthcenter.model.patientLogs;

import java.util.ArrayList;

public class DoseLogDetailDataItem {
    public ArrayList<Item>item = new ArrayList<>();
    /**日期**/
    public String createTime;
    /**当所数量**/
    public int count;
    /**
     * Row kinds run from 0 to 4, and TYPE_MAX is 5, one past the last. With five kinds, TYPE_MAX
     * equals their count.
     */
    public static final int TYPE_PINNED = 0x000;
    public static final int TYPE_ITEM = 0x001;
    public static final int TYPE_PICTURE = 0x002;
    public static final int TYPE_SECTION = 0x003;
    public static final int TYPE_DELETE = 0x004;
    public static final int TYPE_MAX = 0x005;

    /**
     * Item is a non-static inner class, so creating one needs an enclosing instance, as in
     * detail.new Item().
     */
    public class Item{
        /**类型**/
        public int type;
        /**姓名**/
        public String dosename;

        public String dosetime;
        /**量**/
        public String dosemeasurev1;

        public String dosemeasurev2;
        /**是否服用**/
        public String dosetakingstate;

        public int notake = 0; //未提交总数    taken &未提交 = 未提交总数
        public int havetake = 0;
        public Item(){

        }

    }
}
