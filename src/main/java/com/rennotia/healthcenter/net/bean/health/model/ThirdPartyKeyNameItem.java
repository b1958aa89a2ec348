/*
 * Holds one name record from a third party: the name, its culture info, the third-party identity
 * and a main-entry flag.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * 姓名第三方数据
 */
public class ThirdPartyKeyNameItem extends BaseObject {
	private static final long serialVersionUID = -2686666794236312524L;
	/**
	 * The string fields start empty, so the getters return "" rather than null unless a setter is
	 * passed null.
	 */
	private String CultureInfo = "";
	private String Name = "";
	private String ThirdPartyIdentity = "";

	/**
	 * Kept as an int rather than a boolean; it starts at 0 and nothing here limits it to 0 or 1.
	 */
	private int isMain;
	
	public String getCultureInfo() {
		return CultureInfo;
	}
	public void setCultureInfo(String cultureInfo) {
		CultureInfo = cultureInfo;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getThirdPartyIdentity() {
		return ThirdPartyIdentity;
	}
	public void setThirdPartyIdentity(String thirdPartyIdentity) {
		ThirdPartyIdentity = thirdPartyIdentity;
	}
	public int getIsMain() {
		return isMain;
	}
	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}
}
