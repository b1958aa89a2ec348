package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A surgery of the dictionary, named in English and Chinese.
 */
public class Surgery extends BaseObject {

	private static final long serialVersionUID = 1291113844077151062L;

	private String NameEN;
	private String NameCN;

	public String getNameEN() {
		return NameEN;
	}

	public void setNameEN(String nameEN) {
		NameEN = nameEN;
	}

	public String getNameCN() {
		return NameCN;
	}

	public void setNameCN(String nameCN) {
		NameCN = nameCN;
	}
}
