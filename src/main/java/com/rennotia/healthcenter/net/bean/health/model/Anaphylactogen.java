/*
 * Adds an integer Type to the key/name item it extends; Type starts at 0 until set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class Anaphylactogen extends ThirdPartyKeyNameItem {

    private static final long serialVersionUID = -5109584017236893535L;

    private int Type = 0;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
