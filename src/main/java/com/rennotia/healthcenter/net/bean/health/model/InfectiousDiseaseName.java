/*
 * Extends the key-name item with an integer class type that starts at 0 and is stored without any
 * range check.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class InfectiousDiseaseName extends ThirdPartyKeyNameItem {

    private static final long serialVersionUID = 9147562768898494556L;

    private int ClassType = 0;

    public int getClassType() {
        return ClassType;
    }

    public void setClassType(int classType) {
        ClassType = classType;
    }

}
