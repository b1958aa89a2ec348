/*
 * Holds one dated group of dose list entries as public fields. Each entry is an inner Item with a
 * name, two value strings and two counters that start at zero.
 */
package com.rennotia.healthcenter.model.patientLogs;

import java.util.ArrayList;

public class DoseLogListDataItem {
    public ArrayList<Item>item = new ArrayList<>();
    /**日期**/
    public String createTime;
    /**当所数量**/
    public int count;


    /**
     * Item is a non-static inner class, so build it through an owning instance, as in group.new
     * Item().
     */
    public class Item{
        /**姓名**/
        public String itemName;
        /**量**/
        public String itemValue1;

        public String itemValue2;

        public int notake = 0; //未提交总数    taken &未提交 = 未提交总数
        public int havetake = 0;
        public Item(){

        }

    }
}
