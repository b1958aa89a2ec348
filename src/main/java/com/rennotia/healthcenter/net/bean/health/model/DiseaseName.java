/*
 * Adds no fields or methods; it only gives the key/name item it extends a separate type.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class DiseaseName extends ThirdPartyKeyNameItem {

	private static final long serialVersionUID = -633226164540490853L;

}
