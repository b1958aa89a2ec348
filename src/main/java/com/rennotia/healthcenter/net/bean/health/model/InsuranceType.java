/*
 * Holds an insurance type's name and parent key, both starting as empty strings, so the getters
 * return "" rather than null until set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class InsuranceType extends BaseObject {
    private String Name = "";
    private String ParentKey = "";

    public String getParentKey() {
        return ParentKey;
    }

    public void setParentKey(String parentKey) {
        ParentKey = parentKey;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
