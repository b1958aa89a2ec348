/*
 * Holds a banner list and a hospital list, both null until their setters are called; the class has
 * no parsing code of its own.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.modle.Banners;
import com.rennotia.healthcenter.net.bean.health.model.HospitalInfo;

import java.util.List;

public class GetItemsWrapperResponse extends BaseParser {
	private List<Banners> Banners = null;
	private List<HospitalInfo> Hospitals = null;

	public List<Banners> getBanners() {
		return Banners;
	}

	public void setBanners(List<Banners> banners) {
		Banners = banners;
	}

	public List<HospitalInfo> getHospitals() {
		return Hospitals;
	}

	public void setHospitals(List<HospitalInfo> hospitals) {
		Hospitals = hospitals;
	}
}
