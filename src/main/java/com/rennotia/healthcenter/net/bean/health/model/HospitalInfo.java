package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.ArrayList;

/**
 * A hospital as the library pages hand it over: Geo holds latitude and longitude as text.
 */
public class HospitalInfo extends BaseBean {

	private static final long serialVersionUID = -8316480182295631609L;

	private ArrayList<String> Geo;
	private String Address;
	private double Distance = 0;

	public ArrayList<String> getGeo() {
		return Geo;
	}

	public String getAddress() {
		return Address;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}
}
