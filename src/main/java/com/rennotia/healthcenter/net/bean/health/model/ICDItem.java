/*
 * Adds no fields to ThirdPartyKeyNameItem and only fixes its own serialVersionUID.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class ICDItem extends ThirdPartyKeyNameItem {

    private static final long serialVersionUID = -6754725156901814587L;

}
