/*
 * Carries one city's name, with a plain getter and setter, on top of whatever the extended
 * BaseObject holds.
 */
package com.rennotia.healthcenter.modle;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

/**
 * 查询城市：定位到或选中的城市，Key 为城市的键
 */
public class QueryCityInfo extends BaseObject {

	private static final long serialVersionUID = 4715139180522834036L;

	private String Name;//城市名

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
